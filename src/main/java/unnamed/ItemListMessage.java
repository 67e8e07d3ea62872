/*
 * Protobuf-lite message with one repeated field, number 1, of ItemMessage, plus retained unknown
 * fields. The parsing constructor fills it from a stream, Builder merges messages or streams into
 * it, and isInitialized and getSerializedSize cache their results. Lists move between builder and
 * message without copying; bit 1 of the builder's bitField0_ records whether its list is privately
 * mutable.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListMessage extends GeneratedMessageLite implements ItemListMessageOrBuilder {

    /**
     * Returns partially parsed messages without checking initialization; build does that check.
     */
    public static Parser<ItemListMessage> PARSER = new AbstractParser<ItemListMessage>() {
        @Override
        public ItemListMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ItemListMessage(input, extensionRegistry);
        }
    };

    /**
     * Built with the no-init constructor; the static block then gives it an empty list.
     */
    public static final ItemListMessage defaultInstance = new ItemListMessage(true);

    static {
        defaultInstance.initFields();
    }

    public static ItemListMessage getDefaultInstance() {
        return defaultInstance;
    }

    public List<ItemMessage> items_;

    /**
     * Bytes of unrecognized fields, written back unchanged by writeTo.
     */
    public final ByteString unknownFields;

    public ItemListMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFields = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFields, 1);
        try {
            boolean done = false;
            while (!done) {
                // Tag 0 ends the input; parseUnknownField returning false ends it at a group end.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, output, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2: (1 << 3) | 2. The list is created only
                    // on the first item.
                    case 10: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            items_ = new ArrayList<ItemMessage>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items_.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partial message goes with the exception; Builder.mergeFrom uses it.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(
                    e.getMessage());
            exception.setUnfinishedMessage(this);
            throw exception;
        } finally {
            // Runs even when parsing fails, so the unfinished message has a frozen list and its
            // unknown bytes.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items_ = Collections.unmodifiableList(items_);
            }
            try {
                // Unknown bytes can sit in the stream buffer until this flush.
                output.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    public static Builder newBuilder() { return Builder.createBuilder(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ItemListMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * bitField0_ bit 1 set means items_ is a private ArrayList; clear means it may be shared with
     * a message and is copied before any change.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<ItemListMessage, Builder>
            implements ItemListMessageOrBuilder {
        public static Builder createBuilder() {
            return new Builder();
        }
        public int bitField0_;

        public List<ItemMessage> items_ = Collections.emptyList();

        public Builder() {
            maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {}

        @Override
        public Builder clone() {
            return createBuilder().mergeFrom(buildPartial());
        }

        @Override
        public ItemListMessage build() {
            ItemListMessage result = buildPartial();
            // Fails if any item is uninitialized.
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public ItemListMessage buildPartial() {
            ItemListMessage result = new ItemListMessage(this);
            // The frozen list goes to the result and the bit is cleared, so later edits copy it
            // first.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                items_ = Collections.unmodifiableList(items_);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.items_ = items_;
            return result;
        }

        public final void ensureItemsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                items_ = new ArrayList<ItemMessage>(items_);
                bitField0_ |= 0x00000001;
            }
        }

        @Override
        public Builder mergeFrom(ItemListMessage other) {
            // Merging the shared default instance is a no-op.
            if (other == ItemListMessage.getDefaultInstance()) return this;
            if (!other.items_.isEmpty()) {
                // An empty builder adopts the other list without copying; the cleared bit forces a
                // copy before mutation.
                if (items_.isEmpty()) {
                    items_ = other.items_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureItemsMutable();
                    items_.addAll(other.items_);
                }

            }
            // Unknown bytes are appended, not replaced.
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ItemListMessage parsedMessage = null;
            try {
                parsedMessage = ItemListMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was parsed before the failure is still merged in finally, then the
                // exception is rethrown.
                parsedMessage = (ItemListMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

    }


    public int getItemCount() {
        return items_.size();
    }
    public ItemMessage getItem(int index) {
        return items_.get(index);
    }
    public final void initFields() {
        items_ = Collections.emptyList();
    }
    /**
     * -1 not yet checked, 0 false, 1 true.
     */
    public byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // An empty list counts as initialized.
        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache before writing.
        getSerializedSize();
        for (int i = 0; i < items_.size(); i++) {
            output.writeMessage(1, items_.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed; after that the cached value is returned without recounting.
     */
    public int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < items_.size(); i++) {
            // Each element adds its tag, length prefix and body size.
            size += CodedOutputStream
                    .computeMessageSize(1, items_.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public ItemListMessage(GeneratedMessageLite.Builder builder) {
        super(builder);
        // items_ is set afterwards by buildPartial.
        this.unknownFields = builder.getUnknownFields();
    }
    public ItemListMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    @Override
    public Parser<ItemListMessage> getParserForType() {
        return PARSER;
    }

}
