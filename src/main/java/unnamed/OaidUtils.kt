/*
 * Reads the OAID saved in InstallSp; a null or empty value gives false, as does any character
 * besides '0' and '-'.
 */
package unnamed

import com.cyvaza.xuecheng.data.sp.InstallSp

/**
 * OAID state of this device.
 */
object OaidUtils {
    /** True when the stored OAID is all zeros, as devices report it while ad tracking is limited. */
    fun isOaidLimited(): Boolean {
        val oaid = InstallSp.oaid
        return !oaid.isNullOrEmpty() && oaid.all { it == '0' || it == '-' }
    }
}
