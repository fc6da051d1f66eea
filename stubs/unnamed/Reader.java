// Stand-in for the protobuf lite runtime's field reader.
package unnamed;

public interface Reader {
    /** The extension registered as field number for this message type, or null if none is. */
    Object findExtension(MessageLite messageLite, int number);
}
