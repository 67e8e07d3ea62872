// Stand-in for the dorvalix.util.ktx utility library: String extensions.
package dorvalix.util.ktx.ext

import java.security.MessageDigest

/** Lower-case hex MD5 of the UTF-8 bytes. */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it.toInt() and 0xff) }
