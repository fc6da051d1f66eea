// Stand-in for the protobuf lite runtime's reader of fields the schema does not know.
package unnamed;

public interface UnknownFieldReader {
}
