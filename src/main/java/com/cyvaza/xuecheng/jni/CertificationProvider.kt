/*
 * Computes HMAC-SHA256 signatures and serves a DES key, both from keys in the
 * certification.properties classpath resource. The resource is loaded once, on the first signature
 * or key request, and a missing resource makes that load throw. The debug flag passed to setUpEnv
 * is only stored here.
 */
package com.cyvaza.xuecheng.jni

import java.util.Properties
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Java body of the app's native certification library: request and device-id signatures and the
 * payment DES key. The keys come from certification.properties, which the backend shares.
 */
object CertificationProvider {

    private val keys: Properties by lazy {
        Properties().apply {
            CertificationProvider::class.java.classLoader!!.getResourceAsStream("certification.properties").use { load(it) }
        }
    }

    @JvmStatic
    var isDebugEnv = false
        private set

    @JvmStatic
    fun setUpEnv(debug: Boolean) {
        isDebugEnv = debug
    }

    /** HMAC-SHA256 of "headers&body" with the sign key, in hex. */
    @JvmStatic
    fun httpSign(signStr: String, body: String?): String = hmac("$signStr&${body ?: ""}")

    /**
     * Uses the same key and encoding as httpSign, over the device id alone.
     */
    @JvmStatic
    fun devidSign(devid: String): String = hmac(devid)

    @JvmStatic
    fun getAppDesKey(): String = keys.getProperty("des.key")

    val appDesKey: String
        @JvmName("appDesKey") get() = getAppDesKey()

    private fun hmac(text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(keys.getProperty("sign.key").toByteArray(), "HmacSHA256"))
        // Text and key are UTF-8 encoded. Each of the 32 MAC bytes becomes two uppercase hex
        // digits, so a signature is always 64 characters.
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02X".format(it) }
    }
}
