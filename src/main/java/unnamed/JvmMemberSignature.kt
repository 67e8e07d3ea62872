/*
 * Represents a JVM field or method by name and descriptor, rendered for a field as "name:desc"
 * (e.g. "count:I") and for a method as "namedesc" (e.g. "get()V"); toString returns that form.
 */
package unnamed

sealed class JvmMemberSignature {
    abstract fun asString(): String

    abstract val name: String

    abstract val desc: String

    final override fun toString(): String = asString()

    data class Field(override val name: String, override val desc: String) : JvmMemberSignature() {
        override fun asString() = "$name:$desc"
    }

    data class Method(override val name: String, override val desc: String) : JvmMemberSignature() {
        override fun asString() = "$name$desc"
    }
}
