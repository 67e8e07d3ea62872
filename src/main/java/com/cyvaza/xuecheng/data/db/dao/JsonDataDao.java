/*
 * Reads and writes JsonDataEntity rows in ObjectBox, finding a row by the pair of its data uid and
 * data type.
 */
package com.cyvaza.xuecheng.data.db.dao;

import com.cyvaza.xuecheng.data.db.ObjectBox;
import com.cyvaza.xuecheng.data.db.entities.JsonDataEntity;
import com.cyvaza.xuecheng.data.db.entities.JsonDataEntity_;

import io.objectbox.query.QueryBuilder;

import io.objectbox.Box;
import io.objectbox.Property;

public final class JsonDataDao {
    public static final JsonDataDao INSTANCE = new JsonDataDao();

    private final Box<JsonDataEntity> jsonDataBox() {
        Box<JsonDataEntity> box = ObjectBox.INSTANCE.getBoxStore().boxFor(JsonDataEntity.class);
        return box;
    }

    /**
     * Both ints are widened to long for the property comparisons. The result is the first row
     * matching both values, or null when none does.
     */
    public final JsonDataEntity getJsonData(int dataUid, int dataType) {
        QueryBuilder<JsonDataEntity> builder = jsonDataBox().query();
        Property<JsonDataEntity> uidProperty = JsonDataEntity_.data_uid;
        builder.equal(uidProperty, (long) dataUid);
        builder.and();
        Property<JsonDataEntity> typeProperty = JsonDataEntity_.data_type;
        builder.equal(typeProperty, (long) dataType);
        return (JsonDataEntity) builder.build().findFirst();
    }

    /**
     * ObjectBox put inserts the entity when its id is 0 and otherwise overwrites the row with that
     * id.
     */
    public final void saveGradeJsonData(JsonDataEntity jsonData) {
        jsonDataBox().put(jsonData);
    }
}
