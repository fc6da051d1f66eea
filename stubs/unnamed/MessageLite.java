// Stand-in for the protobuf lite runtime's MessageLite: the common type of lite messages.
package unnamed;

public interface MessageLite {
}
