/*
 * Builds a character trie from a word list and masks text with it. Until initSensitiveWordMap
 * runs, or after an empty or null list, the root has no children and text comes back unchanged.
 */
package com.cyvaza.xuecheng.helper

/**
 * Masks the server's sensitive words in text the user sends: the words are kept as a character
 * map (a trie) and each longest match is replaced by as many '*'.
 */
object SensitiveWordHelper {
    private class Node {
        val next = HashMap<Char, Node>()
        var isEnd = false
    }

    private var root = Node()

    fun initSensitiveWordMap(words: List<String>?) {
        val map = Node()
        words?.filter { it.isNotEmpty() }?.forEach { word ->
            var node = map
            word.forEach { node = node.next.getOrPut(it) { Node() } }
            node.isEnd = true
        }
        root = map
    }

    fun replaceSensitiveWord(text: String): String {
        val out = StringBuilder(text)
        var i = 0
        while (i < text.length) {
            var node: Node? = root
            var matched = 0
            var j = i
            while (j < text.length) {
                // With the words "ab" and "abc", the text "abcd" at i=0 walks a, then b (an end,
                // matched=2), then c (an end, matched=3), and d has no child, so the walk breaks.
                // Positions 0 to 2 become '*' and i jumps to 3.
                node = node?.next?.get(text[j]) ?: break
                j++
                if (node.isEnd) matched = j - i
            }
            if (matched > 0) {
                for (k in i until i + matched) out.setCharAt(k, '*')
                i += matched
            } else {
                i++
            }
        }
        return out.toString()
    }
}
