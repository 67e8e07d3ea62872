/*
 * A protobuf-lite extendable message with one optional int32 field, number 1, whose presence is
 * bit 0 of bitField0. Parsing stores tag 8 in value and hands every other tag to
 * parseUnknownField, so unknown bytes or extensions are kept. writeTo emits field 1 only when its
 * bit is set, then extensions numbered below 200, then the raw unknown bytes. The nested Builder
 * collects a value and its presence bit, and buildPartial copies them into a new message. The size
 * and the initialization result are cached in memoized fields that start at -1.
 */
package unnamed;

import java.io.IOException;

public final class IntValueMessage extends GeneratedMessageLite.ExtendableMessage<IntValueMessage> implements IntValueMessageOrBuilder {
    /**
     * Delegates to the stream constructor and does no isInitialized check, so it can return a
     * message whose extensions are not initialized.
     */
    public static Parser<IntValueMessage> PARSER = new AbstractParser<IntValueMessage>() {
        @Override
        public IntValueMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new IntValueMessage(input, extensionRegistry, null);
        }
    };
    /**
     * Built with the boolean constructor, so it has no presence bits and empty unknown fields.
     * Builders compare against it by identity to skip merging.
     */
    public static final IntValueMessage DEFAULT_INSTANCE = new IntValueMessage(true);
    /**
     * Three states: -1 not yet checked, 0 not initialized, 1 initialized.
     */
    public byte memoizedIsInitialized;
    /**
     * Set by the first getSerializedSize call and never reset in this class, so changing value
     * afterwards is not reflected in the cached size.
     */
    public int memoizedSerializedSize;
    public int bitField0;
    public final ByteString unknownFields;
    public int value;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public IntValueMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry, ProtoBufAccess access)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    public IntValueMessage(GeneratedMessageLite.ExtendableBuilder builder, ProtoBufAccess access) {
        this(builder);
    }

    /**
     * Used by Builder.buildPartial to fill a freshly built message; returns the value it stored.
     */
    public static int setValue(IntValueMessage message, int value) {
        message.value = value;
        return value;
    }

    public static ByteString getUnknownFields(IntValueMessage message) {
        return message.unknownFields;
    }

    public static int setBitField0(IntValueMessage message, int bitField0) {
        message.bitField0 = bitField0;
        return bitField0;
    }

    /**
     * Merging the default instance leaves the new builder empty, because mergeFrom returns at once
     * for it.
     */
    public static Builder builderFrom(IntValueMessage message) {
        Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(message);
        return newBuilder;
    }

    public static IntValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public IntValueMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before any bytes are written; the returned number is not
        // used here.
        getSerializedSize();
        GeneratedMessageLite.ExtendableMessage<IntValueMessage>.ExtensionWriter extensionWriter = newExtensionWriter();
        // The presence bit alone decides whether the field is written, so a value of 0 with the
        // bit set is still emitted.
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.value);
        }
        // Extensions numbered below 200 are written after field 1, which keeps the output in
        // field-number order.
        extensionWriter.writeUntil(200, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // With no required fields of its own, only the extensions decide the result, and it is
        // cached so later calls skip the check.
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public Builder toBuilder() {
        return builderFrom(this);
    }

    @Override
    public int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        if ((this.bitField0 & 1) == 1) {
            // Example: value 5 takes 2 bytes, one tag byte and one varint byte. A negative value
            // is sign-extended to a 10-byte varint, giving 11.
            size = 0 + CodedOutputStream.computeInt32Size(1, this.value);
        }
        // The total is the field bytes plus the extension bytes plus the raw unknown bytes. It is
        // cached before being returned.
        int total = size + extensionsSerializedSize() + this.unknownFields.size();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Parser<IntValueMessage> getParserForType() {
        return PARSER;
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final void initFields() {
        this.value = 0;
    }

    public IntValueMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        // Unrecognized tags are re-encoded into this buffer so they survive a parse and
        // re-serialize round trip.
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                // Tag 0 marks end of input. Tag 8 is field 1 with varint wire type, since (1 << 3)
                // | 0 = 8.
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.bitField0 |= 1;
                    this.value = input.readInt32();
                } else if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so that mergeFromStream can still merge the
            // fields read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O failures are wrapped in the same exception type, with the partial message
            // attached.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        } finally {
            // This runs on success and on failure alike, so unknownFields is always assigned.
            // Flush errors are swallowed so the assignment is not skipped.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * Only the unknown fields come from the builder here; buildPartial sets value and bitField0
     * afterwards.
     */
    public IntValueMessage(GeneratedMessageLite.ExtendableBuilder<IntValueMessage, ?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * The flag is ignored; this constructor leaves every field at its initial state for
     * DEFAULT_INSTANCE.
     */
    public IntValueMessage(boolean z) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<IntValueMessage, Builder> implements IntValueMessageOrBuilder {
        public int bitField0;
        public int value;

        public static Builder create() {
            return createBuilderInstance();
        }

        public static Builder createBuilderInstance() {
            return new Builder();
        }

        /**
         * Setting also raises the presence bit, so even setValue(0) makes hasValue true on the
         * built message.
         */
        public Builder setValue(int value) {
            this.bitField0 |= 1;
            this.value = value;
            return this;
        }

        @Override
        public Builder mergeFrom(IntValueMessage message) {
            // The identity check skips the default instance, which has nothing to merge.
            if (message == IntValueMessage.getDefaultInstance()) {
                return this;
            }
            // An unset source value never overwrites a value already in the builder.
            if (message.hasValue()) {
                setValue(message.getValue());
            }
            mergeExtensionFields(message);
            // Unknown bytes are appended rather than replaced, so merging the same message twice
            // keeps two copies of them.
            setUnknownFields(getUnknownFields().concat(IntValueMessage.getUnknownFields(message)));
            return this;
        }

        /**
         * If parsing fails, the finally block still merges the unfinished message before the
         * exception propagates. The builder therefore keeps the fields read before the error.
         */
        public Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            IntValueMessage parsedMessage = null;
            try {
                parsedMessage = IntValueMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (IntValueMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return mergeFromStream(input, extensionRegistry);
        }

        @Override
        public IntValueMessage build() {
            // Throws when isInitialized fails, which for this message depends only on its
            // extensions.
            IntValueMessage buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessageLite.Builder.newUninitializedMessageException(buildPartial);
        }

        @Override
        public Builder clone() {
            Builder createBuilderInstance = createBuilderInstance();
            // The copy goes through buildPartial and mergeFrom, so a builder value whose presence
            // bit is unset is not carried into the clone.
            createBuilderInstance.mergeFrom(buildPartial());
            return createBuilderInstance;
        }

        public IntValueMessage buildPartial() {
            IntValueMessage message = new IntValueMessage(this, (ProtoBufAccess) null);
            int fromBitField0 = this.bitField0;
            // Only bit 0 is carried over to the message; any other builder bits are dropped.
            int toBitField0 = (fromBitField0 & 1) != 1 ? 0 : 1;
            IntValueMessage.setValue(message, this.value);
            IntValueMessage.setBitField0(message, toBitField0);
            return message;
        }

        public final void maybeForceBuilderInitialization() {
        }

        public Builder() {
            maybeForceBuilderInitialization();
        }
    }
}
