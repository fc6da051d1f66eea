// Stand-in for the protobuf lite runtime's GeneratedMessageLite: the base of generated messages.
package unnamed;

public abstract class GeneratedMessageLite implements MessageLite {
    /** A message that carries extension fields besides its own. */
    public static class ExtendableMessage extends GeneratedMessageLite {
        public FieldSet<ExtensionDescriptor> extensions = new FieldSet<>();

        /** Gives a set that may be written; a frozen set is first replaced by a mutable copy. */
        public FieldSet<ExtensionDescriptor> ensureExtensionsAreMutable() {
            if (extensions.immutable) {
                extensions = extensions.copy();
            }
            return extensions;
        }
    }

    /** Describes one extension field; used as its key in a FieldSet. */
    public static final class ExtensionDescriptor {
    }

    /** The default instance that an extension's parsed value is built on. */
    public static final class ExtensionDefault {
    }
}
