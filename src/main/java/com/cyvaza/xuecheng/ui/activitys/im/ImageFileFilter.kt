/*
 * Compression filter that accepts only paths StorageUtils reports as valid files.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import unnamed.StorageUtils
import unnamed.CompressFilter

object ImageFileFilter: CompressFilter {
    override fun accept(path: String?): Boolean {
        return StorageUtils.isValidFile(path)
    }
}
