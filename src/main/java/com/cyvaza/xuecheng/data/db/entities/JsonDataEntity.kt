package com.cyvaza.xuecheng.data.db.entities

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A per-user JSON blob; data_type tells what it holds (1 grade list, 2 area list).
 */
@Entity
data class JsonDataEntity(
    @Id var id: Long = 0,
    var uId: Int = 0,
    var data_text: String? = null,
    var data_type: Int = 0
)
