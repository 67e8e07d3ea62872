/*
 * Holds a fixed list of emoji strings, built once from Unicode code points the first time the
 * object is used. Callers get that same mutable list from getEmojiDataList.
 */
package com.cyvaza.xuecheng.helper

object EmojiDataHelper {

    private val emojiDataList: MutableList<String> = mutableListOf()


    /**
     * The insertion order here is the order callers see, since the list is returned as is.
     */
    init {
        emojiDataList.apply {
            add(makeEmojiIcon(0x1f600))
            add(makeEmojiIcon(0x1f603))
            add(makeEmojiIcon(0x1F604))
            add(makeEmojiIcon(0x1F601))
            add(makeEmojiIcon(0x1F606))
            add(makeEmojiIcon(0x1F605))
            add(makeEmojiIcon(0x1F923))
            add(makeEmojiIcon(0x1F602))
            add(makeEmojiIcon(0x1F642))
            add(makeEmojiIcon(0x1F643))
            add(makeEmojiIcon(0x1F609))
            add(makeEmojiIcon(0x1F60A))
            add(makeEmojiIcon(0x1F607))
            add(makeEmojiIcon(0x1F60D))
            add(makeEmojiIcon(0x1F618))
            add(makeEmojiIcon(0x1F617))
            add(makeEmojiIcon(0x263A))
            add(makeEmojiIcon(0x1F61A))
            add(makeEmojiIcon(0x1F619))
            add(makeEmojiIcon(0x1F61C))
            add(makeEmojiIcon(0x1F612))
            add(makeEmojiIcon(0x1F644))
            add(makeEmojiIcon(0x1F62C))
            add(makeEmojiIcon(0x1F60C))
            add(makeEmojiIcon(0x1F614))
            add(makeEmojiIcon(0x1F62A))
            add(makeEmojiIcon(0x1F634))
            add(makeEmojiIcon(0x1F60E))
            add(makeEmojiIcon(0x1F633))
            add(makeEmojiIcon(0x1F628))
            add(makeEmojiIcon(0x1F630))
            add(makeEmojiIcon(0x1F625))
            add(makeEmojiIcon(0x1F622))
            add(makeEmojiIcon(0x1F62D))
            add(makeEmojiIcon(0x1F631))
            add(makeEmojiIcon(0x1F623))
            add(makeEmojiIcon(0x1F613))
            add(makeEmojiIcon(0x1F47B))
            add(makeEmojiIcon(0x1F44C))
            add(makeEmojiIcon(0x1F448))
            add(makeEmojiIcon(0x1F449))
            add(makeEmojiIcon(0x1F48A))
        }
    }

    /**
     * Returns the shared list itself, so anything a caller adds or removes changes it for every
     * other caller.
     */
    fun getEmojiDataList() = emojiDataList

    /**
     * Character.toChars gives one char for a code point up to 0xFFFF, such as 0x263A, and a
     * surrogate pair above it, such as 0x1F600. The resulting string therefore has length 1 or 2.
     */
    private fun makeEmojiIcon(icon: Int): String = String(Character.toChars(icon))

}
