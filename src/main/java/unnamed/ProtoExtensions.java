/*
 * Declares twelve protobuf extension descriptors, each attaching an extra field to one message
 * type. Most are repeated ProtoAnnotation lists, plus one int and one annotation value.
 * registerAllExtensions adds every descriptor to a registry. A parser given that registry decodes
 * these fields as typed values; without it, protobuf keeps them as unknown fields. Field numbers
 * are unique per extended type, so several descriptors can share 150 as long as they extend
 * different messages.
 */
package unnamed;

import java.util.List;

public final class ProtoExtensions {

    /**
     * A singular INT32 field number 151 on ProtoPackage. It defaults to 0 when absent, and the
     * null arguments mean no enum map and no nested type.
     */
    public static final ProtoMessage.GeneratedExtension<ProtoPackage, Integer> intExtension = ProtoMessage.newSingularGeneratedExtension(ProtoPackage.getDefaultInstance(), 0, null, null, 151, ProtoWireFormat.FieldType.INT32, Integer.class);
    /**
     * A repeated message field 150 on ProtoClass. The false argument marks it as unpacked, which
     * message-typed fields always are.
     */
    public static final ProtoMessage.GeneratedExtension<ProtoClass, List<ProtoAnnotation>> unitItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoClass.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoConstructor, List<ProtoAnnotation>> chapterItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoConstructor.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoFunction, List<ProtoAnnotation>> courseItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoFunction.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    /**
     * ProtoProperty carries four extensions here, numbered 150, 151, 152 and 153, so each one
     * keeps its own number on that type.
     */
    public static final ProtoMessage.GeneratedExtension<ProtoProperty, List<ProtoAnnotation>> lessonItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoProperty.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoProperty, List<ProtoAnnotation>> reviewItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoProperty.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 152, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoProperty, List<ProtoAnnotation>> quizItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoProperty.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 153, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    /**
     * This singular message extension defaults to the empty Value instance, so reading it when
     * unset yields that default rather than null.
     */
    public static final ProtoMessage.GeneratedExtension<ProtoProperty, ProtoAnnotation.Argument.Value> quizOptionExtension = ProtoMessage.newSingularGeneratedExtension(ProtoProperty.getDefaultInstance(), ProtoAnnotation.Argument.Value.getDefaultInstance(), ProtoAnnotation.Argument.Value.getDefaultInstance(), null, 151, ProtoWireFormat.FieldType.MESSAGE, ProtoAnnotation.Argument.Value.class);
    public static final ProtoMessage.GeneratedExtension<ProtoEnumEntry, List<ProtoAnnotation>> answerItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoEnumEntry.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoValueParameter, List<ProtoAnnotation>> noteItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoValueParameter.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoType, List<ProtoAnnotation>> questionItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoType.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);
    public static final ProtoMessage.GeneratedExtension<ProtoTypeParameter, List<ProtoAnnotation>> resourceItemsExtension = ProtoMessage.newRepeatedGeneratedExtension(ProtoTypeParameter.getDefaultInstance(), ProtoAnnotation.getDefaultInstance(), null, 150, ProtoWireFormat.FieldType.MESSAGE, false, ProtoAnnotation.class);

    /**
     * This must be called on the registry before parsing. Otherwise data that carries these fields
     * parses without them being decoded.
     */
    public static void registerAllExtensions(ProtoExtensionRegistry registry) {
        registry.add(intExtension);
        registry.add(unitItemsExtension);
        registry.add(chapterItemsExtension);
        registry.add(courseItemsExtension);
        registry.add(lessonItemsExtension);
        registry.add(reviewItemsExtension);
        registry.add(quizItemsExtension);
        registry.add(quizOptionExtension);
        registry.add(answerItemsExtension);
        registry.add(noteItemsExtension);
        registry.add(questionItemsExtension);
        registry.add(resourceItemsExtension);
    }
}
