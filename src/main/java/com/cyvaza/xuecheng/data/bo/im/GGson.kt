package com.cyvaza.xuecheng.data.bo.im

import com.google.gson.Gson

/** The shared Gson of the IM payloads (gGson), under the name some callers use. */
val GGson: Gson
    get() = gGson
