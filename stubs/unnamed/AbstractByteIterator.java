// Stand-in for the protobuf runtime's AbstractByteIterator: next() boxes nextByte().
package unnamed;

public abstract class AbstractByteIterator implements ByteIterator {
    @Override
    public final Byte next() {
        return nextByte();
    }
}
