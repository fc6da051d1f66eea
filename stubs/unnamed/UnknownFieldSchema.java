// Stand-in for the protobuf lite runtime's UnknownFieldSchema: UT is the stored set, UB its builder.
package unnamed;

public abstract class UnknownFieldSchema<UT, UB> {
}
