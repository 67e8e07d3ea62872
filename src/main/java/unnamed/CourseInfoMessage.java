/*
 * Holds a message with an optional header, footer and subInfo, a repeated list of items,
 * extensions and unknown fields. It can be parsed from a coded stream, built through Builder and
 * written back out. The parsing constructor fills the fields tag by tag and then freezes them.
 * Builder keeps its own copies of the fields and hands them to a new instance in buildPartial.
 * Presence bits in bitField0_ decide which singular fields are written, counted, merged and
 * validated. Serialized size and validity are computed once and memoized.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extendable message with the fields header (1), footer (2), subInfo (3) and items (4).
 */
public  final class CourseInfoMessage extends
        LiteMessage.Extendable<CourseInfoMessage> implements
        MessageExtensionMarker {
  // Use CourseInfoMessage.newBuilder() to construct.
  public CourseInfoMessage(LiteMessage.ExtendableBuilder<CourseInfoMessage, ?> builder) {
    super(builder);
    // Unknown fields are carried over from the builder so that writeTo emits them again.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Creates an instance without running initFields. The static block below calls initFields right
   * after.
   */
  public CourseInfoMessage(boolean noInit) { this.unknownFields = Bytes.EMPTY; }
  
  public static final CourseInfoMessage DEFAULT_INSTANCE;
  static {
    // The default instance has every submessage at its default, an empty item list and no presence
    // bits set. mergeFrom treats it as a no-op.
    DEFAULT_INSTANCE = new CourseInfoMessage(true);
    DEFAULT_INSTANCE.initFields();
  }
  
  public static CourseInfoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public CourseInfoMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  public final Bytes unknownFields;
  public CourseInfoMessage(
      CodedInput input,
      ExtensionLookup extensionRegistry)
      throws InvalidMessageException {
    // Runs first so that fields absent from the stream read as default instances rather than null.
    initFields();
    // Local flag recording whether items was replaced by a new ArrayList during this parse. It is
    // separate from the presence bits in bitField0_.
    int mutable_bitField0_ = 0;
    Bytes.Output unknownFields =
        Bytes.newOutput();
    CodedOutput unknownFieldsCodedOutput =
        CodedOutput.newInstance(unknownFields, 1);
    try {
      boolean done = false;
      while (!done) {
        // A tag of 0 ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognised tags go to parseUnknownField, which writes them to the unknown-field
            // buffer. A false return also ends the loop.
            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Each tag is the field number shifted left by 3 plus wire type 2, for length-delimited
          // data. So 1<<3|2 = 10 is the header, 18 the footer, 26 subInfo and 34 one item.
          case 10: {
            HeaderMessage.Builder subBuilder = null;
            // If the header appeared earlier in the stream, the new occurrence is merged into the
            // old one instead of replacing it. The same happens for footer and subInfo below.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
              subBuilder = header.toBuilder();
            }
            header = input.readMessage(HeaderMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(header);
              header = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          case 18: {
            FooterMessage.Builder subBuilder = null;
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
              subBuilder = footer.toBuilder();
            }
            footer = input.readMessage(FooterMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(footer);
              footer = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000002;
            break;
          }
          case 26: {
            SubInfoMessage.Builder subBuilder = null;
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = subInfo.toBuilder();
            }
            subInfo = input.readMessage(SubInfoMessage.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(subInfo);
              subInfo = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000004;
            break;
          }
          case 34: {
            // The first item in this parse replaces the shared empty list with a new ArrayList.
            // Later items are appended to it.
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              items = new ArrayList<ItemMessage>();
              mutable_bitField0_ |= 0x00000008;
            }
            items.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidMessageException e) {
      // The partly filled message is attached so that callers such as mergeFromStream can still
      // use what was read.
      e.setUnfinishedMessage(this);
      throw e;
    } catch (IOException e) {
      InvalidMessageException exception = new InvalidMessageException(
          e.getMessage());
      exception.setUnfinishedMessage(this);
      throw exception;
    } finally {
      // Runs on success and on failure. The list is wrapped only if this parse created it;
      // otherwise items stays the empty list from initFields.
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        items = Collections.unmodifiableList(items);
      }
      try {
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFields.toBytes();
      }
      makeExtensionsImmutable();
    }
  }
  /**
   * Each parsePartial call runs the parsing constructor on the given input.
   */
  public static MessageParser<CourseInfoMessage>
      PARSER =
      new AbstractMessageParser<CourseInfoMessage>() {
    @Override
    public CourseInfoMessage parsePartial(
        CodedInput input,
        ExtensionLookup extensionRegistry)
        throws InvalidMessageException {
      return new CourseInfoMessage(input, extensionRegistry);
    }
  };
  
  @Override
  public MessageParser<CourseInfoMessage> getParserForType() {
    return PARSER;
  }
  
  /**
   * Presence bits: 0x1 header, 0x2 footer, 0x4 subInfo. Items has no presence bit; an empty list
   * means none.
   */
  public int bitField0_;
  // field 1: header
  public HeaderMessage header;
  public boolean hasHeader() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public HeaderMessage getHeader() {
    return header;
  }
  
  // field 2: footer
  public FooterMessage footer;
  public boolean hasFooter() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public FooterMessage getFooter() {
    return footer;
  }
  
  // field 3: subInfo
  public SubInfoMessage subInfo;
  public boolean hasSubInfo() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public SubInfoMessage getSubInfo() {
    return subInfo;
  }
  
  // field 4: repeated items
  public List<ItemMessage> items;
  public List<ItemMessage> getItemsList() {
    return items;
  }
  public int getItemsCount() {
    return items.size();
  }
  public ItemMessage getItem(int index) {
    return items.get(index);
  }
  
  /**
   * Sets every field to its default value. This does not touch presence bits.
   */
  public final void initFields() {
    header = HeaderMessage.getDefaultInstance();
    footer = FooterMessage.getDefaultInstance();
    subInfo = SubInfoMessage.getDefaultInstance();
    items = Collections.emptyList();
  }
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 false and 1 true.
   */
  public byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;
    
    // Only present submessages, every item and the extensions are checked. The header is not
    // checked.
    if (hasFooter()) {
      if (!getFooter().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasSubInfo()) {
      if (!getSubInfo().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    for (int i = 0; i < getItemsCount(); i++) {
      if (!getItem(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (!extensionsAreInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public void writeTo(CodedOutput output)
      throws IOException {
    // Called for its side effect of filling memoizedSerializedSize. The returned value is
    // discarded.
    getSerializedSize();
    LiteMessage.Extendable<CourseInfoMessage>.ExtensionWriter extensionWriter =
        newExtensionWriter();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, header);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(2, footer);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, subInfo);
    }
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(4, items.get(i));
    }
    // Writes the extensions through writeUntil with the limit 200, after all known fields. The
    // unknown fields are then appended raw, as they were read.
    extensionWriter.writeUntil(200, output);
    output.writeRaw(unknownFields);
  }
  
  /**
   * Computed once and then reused. -1 marks a size not yet computed.
   */
  public int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutput
        .computeMessageSize(1, header);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutput
        .computeMessageSize(2, footer);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutput
        .computeMessageSize(3, subInfo);
    }
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutput
        .computeMessageSize(4, items.get(i));
    }
    // Extension and unknown-field bytes are counted as well, so the total matches what writeTo
    // emits.
    size += extensionsSerializedSize();
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }
  
  public static CourseInfoMessage parseFrom(
      InputStream input,
      ExtensionLookup extensionRegistry)
      throws IOException {
    return PARSER.parse(input, extensionRegistry);
  }
  
  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() { return Builder.create(); }
  @Override
  public Builder toBuilder() { return newBuilder(this); }
  
  public static Builder newBuilder(CourseInfoMessage prototype) {
    // Copies the prototype into a new builder through mergeFrom, so only its present fields are
    // set.
    return newBuilder().mergeFrom(prototype);
  }
  
  public static final class Builder extends
          LiteMessage.ExtendableBuilder implements
          MessageExtensionMarker {
    public Builder() {
      maybeForceBuilderInitialization();
    }
    
    public final void maybeForceBuilderInitialization() {
    }
    public static Builder create() {
      return new Builder();
    }
    
    @Override
    public Builder clone() {
      // Snapshots the current state through buildPartial and merges it into a fresh builder.
      // buildPartial freezes items, so both builders copy the list before their next change.
      return create().mergeFrom(buildPartial());
    }
    
    @Override
    public CourseInfoMessage build() {
      // Unlike buildPartial, this throws if any checked submessage, item or extension is not
      // initialized.
      CourseInfoMessage result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractLiteMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }
    
    public CourseInfoMessage buildPartial() {
      CourseInfoMessage result = new CourseInfoMessage(this);
      // Presence bits 0x1 to 0x4 are carried to the result. Bit 0x8 is the builder's own
      // list-mutability flag, so it is not carried over.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.header = header;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.footer = footer;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.subInfo = subInfo;
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // The list handed to the result is made unmodifiable and the flag cleared. A later change
        // in the builder therefore copies the list instead of altering the built message.
        items = Collections.unmodifiableList(items);
        bitField0_ = (bitField0_ & ~0x00000008);
      }
      result.items = items;
      result.bitField0_ = to_bitField0_;
      return result;
    }
    
    @Override
    public LiteMessage.Builder mergeFrom(LiteMessage other) {
      mergeFrom((CourseInfoMessage) other);
      return this;
    }
    
    public Builder mergeFrom(CourseInfoMessage other) {
      // Merging the default instance changes nothing. Present singular fields go through the
      // setters, which merge into existing values, and items are appended.
      if (other == CourseInfoMessage.getDefaultInstance()) return this;
      if (other.hasHeader()) {
        setHeader(other.getHeader());
      }
      if (other.hasFooter()) {
        setFooter(other.getFooter());
      }
      if (other.hasSubInfo()) {
        setSubInfo(other.getSubInfo());
      }
      if (!other.items.isEmpty()) {
        // When the builder has no items, it shares other's list and clears the mutable flag.
        // Example: an empty builder merges a message with 2 items and so shares that list. Merging
        // one more item then copies the list into a new ArrayList of 3.
        if (items.isEmpty()) {
          items = other.items;
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          ensureItemsIsMutable();
          items.addAll(other.items);
        }
        
      }
      mergeExtensionFields(other);
      // The unknown fields of both sides are kept, this builder's first.
      setUnknownFields(
          getUnknownFields().concat(other.unknownFields));
      return this;
    }
    
    public Builder mergeFromStream(
        CodedInput input,
        ExtensionLookup extensionRegistry)
        throws InvalidMessageException {
      // If parsing fails partway, the finally block still merges the partial message before the
      // exception propagates.
      CourseInfoMessage parsedMessage = null;
      try {
        parsedMessage = CourseInfoMessage.PARSER.parsePartial(input, extensionRegistry);
      } catch (InvalidMessageException e) {
        parsedMessage = (CourseInfoMessage) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    public int bitField0_;
    
    // field 1: header
    public HeaderMessage header = HeaderMessage.getDefaultInstance();
    public Builder setHeader(HeaderMessage value) {
      // When a non-default header is already set, value is merged into it rather than replacing
      // it. Calling setHeader twice therefore combines both headers.
      if (((bitField0_ & 0x00000001) == 0x00000001) &&
              header != HeaderMessage.getDefaultInstance()) {
        header =
                HeaderMessage.newBuilder(header).mergeFrom(value).buildPartial();
      } else {
        header = value;
      }
      
      bitField0_ |= 0x00000001;
      return this;
    }
    
    // field 2: footer
    public FooterMessage footer = FooterMessage.getDefaultInstance();
    public Builder setFooter(FooterMessage value) {
      // Same merge rule as setHeader: an existing non-default footer absorbs value.
      if (((bitField0_ & 0x00000002) == 0x00000002) &&
              footer != FooterMessage.getDefaultInstance()) {
        footer =
                FooterMessage.newBuilder(footer).mergeFrom(value).buildPartial();
      } else {
        footer = value;
      }
      
      bitField0_ |= 0x00000002;
      return this;
    }
    
    // field 3: subInfo
    public SubInfoMessage subInfo = SubInfoMessage.getDefaultInstance();
    public Builder setSubInfo(SubInfoMessage value) {
      // Same merge rule as setHeader: an existing non-default subInfo absorbs value.
      if (((bitField0_ & 0x00000004) == 0x00000004) &&
              subInfo != SubInfoMessage.getDefaultInstance()) {
        subInfo =
                SubInfoMessage.newBuilder(subInfo).mergeFrom(value).buildPartial();
      } else {
        subInfo = value;
      }
      
      bitField0_ |= 0x00000004;
      return this;
    }
    
    // field 4: repeated items
    public List<ItemMessage> items =
            Collections.emptyList();
    /**
     * Copy-on-write: the first change after sharing or freezing copies the list into a new
     * ArrayList and sets bit 0x8.
     */
    public final void ensureItemsIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        items = new ArrayList<ItemMessage>(items);
        bitField0_ |= 0x00000008;
       }
    }
  }
}
