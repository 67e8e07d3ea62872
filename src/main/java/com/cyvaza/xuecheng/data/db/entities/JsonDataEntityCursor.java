/*
 * Writes JsonDataEntity objects into ObjectBox for the store's transactions, using the property
 * ids from JsonDataEntity_. data_text goes into a string slot and the two Int fields go into
 * numeric slots of the same collect call.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link JsonDataEntity}, used internally by ObjectBox.
 */
public final class JsonDataEntityCursor extends Cursor<JsonDataEntity> {

    public static final JsonDataEntity_.JsonDataEntityIdGetter ID_GETTER = JsonDataEntity_.__ID_GETTER;

    /**
     * Takes its id from data_uid, the JsonDataEntity_ property whose stored name is uId.
     */
    public final static int __ID_uId = JsonDataEntity_.data_uid.id;
    public final static int __ID_data_text = JsonDataEntity_.data_text.id;
    public final static int __ID_data_type = JsonDataEntity_.data_type.id;

    public static final class Factory implements CursorFactory<JsonDataEntity> {
        @Override
        public Cursor<JsonDataEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new JsonDataEntityCursor(tx, cursor, boxStore);
        }
    }

    public JsonDataEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, JsonDataEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(JsonDataEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(JsonDataEntity entity) {
        String data_text = entity.getData_text();
        // A null data_text gets property id 0 and is skipped, while uId and data_type are always
        // written, since both are non-null Ints.
        int __id2 = data_text != null ? __ID_data_text : 0;

        long __assignedAutoId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, data_text, 0, null, 0, null, 0, null,
                __ID_uId, entity.getUId(), __ID_data_type, entity.getData_type(), 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing back the assigned id means a put of a new object with id 0 is followed by
        // updates to the same row.
        entity.setId(__assignedAutoId);
        return __assignedAutoId;
    }
}
