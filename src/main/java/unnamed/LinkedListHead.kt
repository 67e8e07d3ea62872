/*
 * Acts as the head of a circular node list that always reports itself active and, for toString,
 * renders its yq2 nodes as a bracketed list.
 */
package unnamed

internal class LinkedListHead : ct2(), nq2 {
    override fun a(): LinkedListHead = this

    override val isActive: Boolean
        get() = true

    fun describeState(state: String): String {
        val sb = StringBuilder()
        sb.append("List")
        sb.append('{')
        sb.append(state)
        sb.append('}')
        sb.append('[')
        var first = true
        var node = this.d() as et2
        // Walks from d() through e() until it reaches the head again, printing only yq2 nodes,
        // comma-separated.
        while (node != this) {
            if (node is yq2) {
                if (first) {
                    first = false
                } else {
                    sb.append(", ")
                }
                sb.append(node)
            }
            node = node.e()
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * The detailed form is used only when pp2.c() returns true.
     */
    override fun toString(): String = if (pp2.c()) describeState("Active") else super.toString()
}
