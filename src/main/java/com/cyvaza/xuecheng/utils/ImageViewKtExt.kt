/*
 * Declares only an empty class with no members.
 */
package com.cyvaza.xuecheng.utils

class ImageViewKtExt
