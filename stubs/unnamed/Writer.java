// Stand-in for the protobuf lite runtime's field writer.
package unnamed;

public interface Writer {
}
