// Stand-in for the protobuf lite runtime's ExtensionSchema: reads, writes and holds a message's extensions.
package unnamed;

import java.util.Map;

/**
 * Holds no code of its own: every operation on a message's extensions is abstract and left to a
 * subclass.
 */
public abstract class ExtensionSchema<T> {
    public abstract boolean hasExtensions(MessageLite messageLite);

    public abstract FieldSet<T> getExtensions(Object message);

    public abstract FieldSet<T> getMutableExtensions(Object message);

    public abstract void finishExtensions(Object message);

    public abstract int getFieldNumber(Map.Entry<?, ?> entry);

    public abstract Object readExtension(Reader reader, MessageLite messageLite, int number);

    public abstract void parseMessageSetItem(UnknownFieldReader unknownFieldReader, Object extension, Reader reader, FieldSet<T> fieldSet);

    public abstract void parseInto(ByteString data, Object extension, Reader reader, FieldSet<T> fieldSet);

    public abstract <UT, UB> UB parseUnknownField(UnknownFieldReader unknownFieldReader, Object extension, Reader reader, FieldSet<T> fieldSet, UB unknownFields, UnknownFieldSchema<UT, UB> unknownFieldSchema);

    public abstract void writeField(Writer writer, Map.Entry<?, ?> entry);
}
