package com.cyvaza.xuecheng.data.bo.nav

/** Parameters of the "product" app link: which course and which lessons (sku) to buy. */
data class NavProductParamBo(
    var productId: Long? = null,
    var skuIds: List<Long>? = null
)
