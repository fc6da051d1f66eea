// Stand-in for the protobuf runtime's ByteString: an immutable run of bytes.
package unnamed;

public final class ByteString {
    public final byte[] bytes;

    /** Copies the given bytes, so later writes to the array do not show. */
    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    public int size() {
        return bytes.length;
    }
}
