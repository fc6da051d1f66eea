// Stand-in for the protobuf runtime's AbstractByteIterator: next() boxes nextByte().
package unnamed;

public abstract class ByteIterator implements ByteIterator2 {
    @Override
    public final Byte next() {
        return nextByte();
    }
}
