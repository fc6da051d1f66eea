/*
 * Adapts extension handling to lite generated messages. A message counts as having extensions only
 * if it is an ExtendableMessage. Its extensions FieldSet is read directly from the message, made
 * mutable on demand, or frozen when finished. Reading one extension value is handed to the
 * Reader's findExtension.
 */
package unnamed;

import java.util.Map;

public final class GeneratedExtensionSchema extends ExtensionSchema<GeneratedMessageLite.ExtensionDescriptor> {
    @Override
    public final boolean hasExtensions(MessageLite messageLite) {
        // The other methods cast obj to ExtendableMessage without checking, so any object that
        // fails this test makes them throw ClassCastException.
        return messageLite instanceof GeneratedMessageLite.ExtendableMessage;
    }

    @Override
    public final FieldSet<GeneratedMessageLite.ExtensionDescriptor> getExtensions(Object obj) {
        return ((GeneratedMessageLite.ExtendableMessage) obj).extensions;
    }

    @Override
    public final FieldSet<GeneratedMessageLite.ExtensionDescriptor> getMutableExtensions(Object obj) {
        // Returns whatever set ensureExtensionsAreMutable gives back, so the message's extensions
        // are brought into a mutable state before they are edited.
        return ((GeneratedMessageLite.ExtendableMessage) obj).ensureExtensionsAreMutable();
    }

    @Override
    public final void finishExtensions(Object obj) {
        // Freezes whatever set getExtensions returns at this moment, so it belongs after the last
        // mutable edit.
        getExtensions(obj).makeImmutable();
    }

    @Override
    public final int getFieldNumber(Map.Entry<?, ?> entry) {
        GeneratedMessageLite.ExtensionDescriptor key = (GeneratedMessageLite.ExtensionDescriptor) entry.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final Object readExtension(Reader reader, MessageLite messageLite, int i) {
        // The field number i is passed through unchanged with the target message.
        return reader.findExtension(messageLite, i);
    }

    @Override
    public final void parseMessageSetItem(UnknownFieldReader unknownFieldReader, Object obj, Reader reader, FieldSet<GeneratedMessageLite.ExtensionDescriptor> fieldSet) {
        GeneratedMessageLite.ExtensionDefault defaultValue = (GeneratedMessageLite.ExtensionDefault) obj;
        throw new NoSuchMethodError();
    }

    @Override
    public final void parseInto(ByteString byteString, Object obj, Reader reader, FieldSet<GeneratedMessageLite.ExtensionDescriptor> fieldSet) {
        GeneratedMessageLite.ExtensionDefault defaultValue = (GeneratedMessageLite.ExtensionDefault) obj;
        throw new NoSuchMethodError();
    }

    @Override
    public final <UT, UB> UB parseUnknownField(UnknownFieldReader unknownFieldReader, Object obj, Reader reader, FieldSet<GeneratedMessageLite.ExtensionDescriptor> fieldSet, UB ub, UnknownFieldSchema<UT, UB> unknownFieldSchema) {
        GeneratedMessageLite.ExtensionDefault defaultValue = (GeneratedMessageLite.ExtensionDefault) obj;
        throw new NoSuchMethodError();
    }

    @Override
    public final void writeField(Writer writer, Map.Entry<?, ?> entry) {
        GeneratedMessageLite.ExtensionDescriptor key = (GeneratedMessageLite.ExtensionDescriptor) entry.getKey();
        throw new NoSuchMethodError();
    }
}
