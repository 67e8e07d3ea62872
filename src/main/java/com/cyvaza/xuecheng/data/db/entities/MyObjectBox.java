/*
 * Builds the ObjectBox store configuration. builder() pairs the binary model from getModel with
 * each entity's metadata class, and getModel describes the four entities with fixed ids and uids.
 * The store uses these ids and uids to match stored data to entities and properties, so they have
 * to agree with __ENTITY_ID and the Property ids in the *_ classes. The last-id entries record the
 * highest entity and property ids in use, and the model declares no indexes and no relations.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for working with your ObjectBox. All boxes are set up for your objects here.
 * <p>
 * Entity ids: UserEntity 2, GroupEntity 3, JsonDataEntity 4, PlaybackCacheEntity 5.
 */
public class MyObjectBox {

    /**
     * Each entity(...) call registers the EntityInfo whose cursor factory and property list the
     * store uses for that entity's box; the caller builds the store from the returned builder.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(UserEntity_.__INSTANCE);
        builder.entity(GroupEntity_.__INSTANCE);
        builder.entity(JsonDataEntity_.__INSTANCE);
        builder.entity(PlaybackCacheEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id and its uid; the pair equals the id(5, ...) given to
        // PlaybackCacheEntity below.
        modelBuilder.lastEntityId(5, 3209587312094866505L);
        // Zero ids mean the model has no indexes and no relations, and none of the properties
        // below carries an index flag.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityUserEntity(modelBuilder);
        buildEntityGroupEntity(modelBuilder);
        buildEntityJsonDataEntity(modelBuilder);
        buildEntityPlaybackCacheEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityUserEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("UserEntity");
        // lastPropertyId repeats the id and uid of uId, the highest property id of this entity.
        entityBuilder.id(2, 6517408257342874110L).lastPropertyId(3, 2853917380447617023L);
        // The store creates each object with a no-arg constructor and then sets its fields;
        // GroupEntity, JsonDataEntity and PlaybackCacheEntity give every constructor parameter a
        // default, which makes Kotlin emit such a constructor.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 8745236109452873401L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("userJson", PropertyType.String).id(2, 1174928372015933412L);
        // NOT_NULL marks the primitive fields; String properties carry no flag and may be null.
        entityBuilder.property("uId", PropertyType.Int).id(3, 2853917380447617023L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityGroupEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GroupEntity");
        // The pair (3, uid) in lastPropertyId is the same as the id of peer, the highest property
        // here.
        entityBuilder.id(3, 4932810475629102377L).lastPropertyId(3, 7310945827163049182L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 5829104738261947301L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("groupJson", PropertyType.String).id(2, 3401928374651029384L);
        entityBuilder.property("peer", PropertyType.String).id(3, 7310945827163049182L);

        entityBuilder.entityDone();
    }

    private static void buildEntityJsonDataEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("JsonDataEntity");
        // lastPropertyId repeats data_type's id 4 and its uid.
        entityBuilder.id(4, 8123047561928374650L).lastPropertyId(4, 1928374650192837465L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6019283746501928374L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("uId", PropertyType.Int).id(2, 4650192837465019283L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("data_text", PropertyType.String).id(3, 2837465019283746501L);
        entityBuilder.property("data_type", PropertyType.Int).id(4, 1928374650192837465L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();
    }

    private static void buildEntityPlaybackCacheEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("PlaybackCacheEntity");
        // lastPropertyId is 23, the id and uid of rtQuestionContainerUrl, even though that
        // property is not declared last.
        entityBuilder.id(5, 3209587312094866505L).lastPropertyId(23, 5561029384756102938L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 7102938475610293847L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("lessonId", PropertyType.Long).id(2, 1293847561029384756L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("productId", PropertyType.Long).id(3, 2938475610293847561L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("productTitle", PropertyType.String).id(4, 3847561029384756102L);
        entityBuilder.property("productIcon", PropertyType.String).id(5, 4756102938475610293L);
        entityBuilder.property("productLessonJson", PropertyType.String).id(6, 5610293847561029384L);
        entityBuilder.property("playbackVideoInfoJson", PropertyType.String).id(7, 6102938475610293841L);
        entityBuilder.property("teacherInfoJson", PropertyType.String).id(8, 7029384756102938472L);
        entityBuilder.property("userMapJson", PropertyType.String).id(9, 8293847561029384713L);
        entityBuilder.property("showsJson", PropertyType.String).id(10, 1938475610293847564L);
        entityBuilder.property("msgJson", PropertyType.String).id(11, 2847561029384756105L);
        entityBuilder.property("msgUrl", PropertyType.String).id(12, 3756102938475610296L);
        entityBuilder.property("rtQuestionsJson", PropertyType.String).id(13, 4610293847561029387L);
        // Ids 20 to 23 sit among the string properties and ids 14 to 18 come after them; ids are
        // not positions, and no property uses id 19.
        entityBuilder.property("classInfoJson", PropertyType.String).id(20, 5019283746501928378L);
        entityBuilder.property("operationDevicesJson", PropertyType.String).id(21, 6928374650192837469L);
        entityBuilder.property("teacherOperationDevicesJson", PropertyType.String).id(22, 7837465019283746510L);
        entityBuilder.property("rtQuestionContainerUrl", PropertyType.String).id(23, 5561029384756102938L);
        // updateTimeMS, hasVideoCache and videoSize are primitives in the entity, hence NOT_NULL.
        entityBuilder.property("updateTimeMS", PropertyType.Long).id(14, 8746501928374650111L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("hasVideoCache", PropertyType.Int).id(15, 1465019283746501912L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("localVideoPath", PropertyType.String).id(16, 2374650192837465013L);
        entityBuilder.property("videoSize", PropertyType.Int).id(17, 3283746501928374614L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("localProductIcon", PropertyType.String).id(18, 4192837465019283715L);

        entityBuilder.entityDone();
    }

}
