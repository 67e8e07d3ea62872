/*
 * Reads device identifiers and screen facts from Android system services, network interfaces and
 * shell commands, as a stateless singleton whose methods default to the context from
 * GlobalContext. IMEI lookups first check the API level and the phone-state permission, then try
 * TelephonyManager calls, a system property read by reflection and the legacy device id, keeping
 * only values that pass isImei. The Wi-Fi MAC lookup walks a chain of sources. The three fallback
 * helpers return DEFAULT_MAC_ADDRESS on failure, so isMac rejects that value and the chain moves
 * on. Screen helpers work out a diagonal in inches from display metrics or read the configured
 * size class, and execCmd is the shell runner the file-based MAC fallback relies on.
 */
package com.cyvaza.xuecheng.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.helper.EasyPermissionsHelper
import timber.log.Timber
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import kotlin.math.sqrt

object DeviceUtils {
    /**
     * Joins lines of captured shell output and ends each command written to the shell.
     */
    private val LINE_SEP = System.getProperty("line.separator")
    /**
     * Returned by the MAC fallback helpers when they find nothing, and treated by isMac as no
     * address.
     */
    private const val DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00"

    /**
     * Returns the first value that passes isImei, or an empty string when the API level is above
     * 28, the permission is missing, no source yields a valid value or any call throws.
     */
    fun getIMEI(context: Context = GlobalContext.getContext()): String {
        if (Build.VERSION.SDK_INT > 28) {
            return ""
        }
        if (!EasyPermissionsHelper.hasPhoneStatePermission(context)) {
            return ""
        }
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // On API 26 and up, slot 0 is tried, then slot 1, then the slotless getter; if none is
            // valid, control falls through to deviceId below.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.getImei(0).run {
                    if (isImei(this)) {
                        return this
                    }
                }
                manager.getImei(1).run {
                    if (isImei(this)) {
                        return this
                    }
                }
                manager.imei.run {
                    if (isImei(this)) {
                        return this
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 to 25 the reflected property may hold comma-separated values, so "A,B"
                // yields candidates A and B in that order; getOrNull keeps a one-element list from
                // throwing.
                val ex = getSystemPropertyByReflect()
                if (ex.isNotEmpty()) {
                    ex.split(",").run {
                        if (isImei(this.getOrNull(0))) return this[0]
                        if (isImei(this.getOrNull(1))) return this[1]
                    }
                }
            }
            // Last resort for every API level up to 28, reached when the branches above return
            // nothing valid.
            manager.deviceId.run {
                if (isImei(this)) {
                    return this
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Unlike getIMEI, this keeps a value per slot; only slot 0 is checked with isImei and
     * replaced, and slot 1 is stored as read.
     */
    fun getIMEIs(context: Context = GlobalContext.getContext()): Array<String> {
        // Both slots start empty, so the early returns and any failure still give a two-element
        // array.
        val imeis = arrayOf("", "")
        if (Build.VERSION.SDK_INT > 28) {
            return imeis
        }
        if (!EasyPermissionsHelper.hasPhoneStatePermission(context)) {
            return imeis
        }
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    imeis[0] = manager.getImei(0)
                    imeis[1] = manager.getImei(1)
                    // The slotless getter replaces slot 0 only when the slot-0 read is not a valid
                    // IMEI.
                    if (!isImei(imeis[0])) {
                        imeis[0] = manager.imei
                    }
                } else if (Build.VERSION.SDK_INT >= 21) {
                    val ex = getSystemPropertyByReflect()
                    if (ex.isNotEmpty()) {
                        ex.split(",").run {
                            imeis[0] = this.getOrNull(0) ?: ""
                            imeis[1] = this.getOrNull(1) ?: ""
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the inner try so that deviceId is still tried when the slot reads throw;
            // the outer catch drops any failure silently and keeps whatever was stored.
            if (!isImei(imeis.getOrNull(0))) {
                imeis[0] = manager.deviceId
            }
        } catch (e: Exception) {
        }
        return imeis
    }

    fun isImei(str: String?): Boolean {
        // Requires exactly 15 characters and rejects the all-zero value; a null input gives false
        // because null never equals 15.
        return str?.length == 15 && str != "000000000000000"
    }

    /**
     * Calls the static get(key, default) of SystemProperties through reflection, with an empty
     * default, and returns an empty string if the class or method can't be reached.
     */
    @SuppressLint("PrivateApi")
    private fun getSystemPropertyByReflect(key: String = "ril.gsm.imei"): String {
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val getMethod =
                clz.getMethod("get", String::class.java, String::class.java)
            return getMethod.invoke(clz, key, "").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取当前设备尺寸(英寸表示)
     */
    fun getInchSize(context: Context = GlobalContext.getContext()): Float {
        // Diagonal = sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2); for example 1080x1920 at
        // 440 dpi on both axes gives 2.45 and 4.36 inches, squares 6.02 and 19.04, so about 5.0
        // inches.
        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels

        val xdpi = dm.xdpi
        val ydpi = dm.ydpi
        val w =
            Math.pow((screenWidth / xdpi).toDouble(), 2.0).toFloat()
        val h =
            Math.pow((screenHeight / ydpi).toDouble(), 2.0).toFloat()
        val inch = sqrt((w + h).toDouble()).toFloat()
        Timber.d("width=$screenWidth, height=$screenHeight, w=$w, h=$h, inch=$inch")
        return inch
    }

    fun isTablet(context: Context = GlobalContext.getContext()): Boolean {
        // `and` binds tighter than `>=`, so the masked size class is compared, which makes large
        // and xlarge layouts count as tablets.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isTabletBySize(context: Context = GlobalContext.getContext()): Boolean {
        // A measured diagonal strictly above 7 inches counts as a tablet, so exactly 7.0 does not.
        return getInchSize(context) > 7
    }

    /**
     * Sources are tried in order: WifiManager connection info, the wlan0 interface, the interface
     * owning the first non-loopback IPv4 address, then the address file read through a shell; null
     * means all four failed.
     */
    fun getWifiMacAddress(context: Context = GlobalContext.getContext()): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifi != null) {
            val info = wifi.connectionInfo
            val mac = info.macAddress
            if (isMac(mac)) {
                return mac
            }
        }
        var mac = getMacAddressByNetworkInterface()
        if (isMac(mac)) {
            return mac
        }
        mac = macAddressByInetAddress
        if (isMac(mac)) {
            return mac
        }
        mac = macAddressByFile
        if (isMac(mac)) {
            return mac
        }
        return null
    }

    /**
     * Only an interface named wlan0 (any case) is used; with no such interface or no hardware
     * address, the default MAC is returned.
     */
    private fun getMacAddressByNetworkInterface(): String {
        try {
            val nis = NetworkInterface.getNetworkInterfaces()
            while (nis.hasMoreElements()) {
                val ni = nis.nextElement() ?: continue
                if ("wlan0".equals(ni.name, ignoreCase = true)) {
                    val macBytes = ni.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val sb = StringBuilder()
                        for (b in macBytes) {
                            // Each byte is printed as two hex digits plus a colon, so bytes 0x0A
                            // and 0xFF give "0a:ff:".
                            sb.append(String.format("%02x:", b))
                        }
                        // Drops the trailing colon, turning "0a:ff:" into "0a:ff".
                        return sb.substring(0, sb.length - 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return DEFAULT_MAC_ADDRESS
    }

    /**
     * Looks up the interface that owns the address chosen by inetAddress and formats its hardware
     * bytes the same way as the wlan0 path.
     */
    private val macAddressByInetAddress: String
        get() {
            try {
                val inetAddress = inetAddress
                if (inetAddress != null) {
                    val ni = NetworkInterface.getByInetAddress(inetAddress)
                    if (ni != null) {
                        val macBytes = ni.hardwareAddress
                        if (macBytes != null && macBytes.size > 0) {
                            val sb = StringBuilder()
                            for (b in macBytes) {
                                sb.append(String.format("%02x:", b))
                            }
                            return sb.substring(0, sb.length - 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return DEFAULT_MAC_ADDRESS
        }

    /**
     * Returns the first IPv4, non-loopback address on an interface that is up, in enumeration
     * order, or null when none exists.
     */
    private val inetAddress: InetAddress?
        get() {
            try {
                val nis = NetworkInterface.getNetworkInterfaces()
                while (nis.hasMoreElements()) {
                    val ni = nis.nextElement()
                    // Interfaces that are down are skipped before their addresses are checked.
                    if (!ni.isUp) {
                        continue
                    }
                    val addresses = ni.inetAddresses
                    while (addresses.hasMoreElements()) {
                        val inetAddress = addresses.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            val hostAddress = inetAddress.hostAddress
                            // skip IPv6 addresses
                            if (hostAddress.indexOf(':') < 0) {
                                return inetAddress
                            }
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * Asks the shell for the Wi-Fi interface name, then reads that interface's address file under
     * sysfs; an empty or failed read gives the default MAC.
     */
    private val macAddressByFile: String
        get() {
            // Runs through plain sh rather than su; output keeps its text, except that a trailing
            // newline is dropped.
            val result = execCmd("getprop wifi.interface", false)
            if (result != null) {
                val iface = result
                val result2 = execCmd(
                    "cat /sys/class/net/" +
                            iface +
                            "/address",
                    false
                )
                if (result2 != null && result2.isNotEmpty()) {
                    return result2
                }
            }
            return DEFAULT_MAC_ADDRESS
        }

    /**
     * Pipes one command line into su or sh, then exit, and returns stdout with lines joined by
     * LINE_SEP; null comes back for a null command, a thrown exception, or isNeedResultMsg set to
     * false.
     */
    fun execCmd(
        commands: String?,
        isRooted: Boolean = true,
        isNeedResultMsg: Boolean = true
    ): String? {
        var result: String?
        var dos: DataOutputStream? = null
        var input: BufferedReader? = null
        var p: Process? = null
        result = null
        if (commands == null) return result
        try {
            // isRooted picks the su binary, so the default needs root; callers here pass false to
            // use sh.
            p = Runtime.getRuntime().exec(if (isRooted) "su" else "sh")
            dos = DataOutputStream(p.outputStream)
            // The exit line written after the command makes the shell end once the command is
            // done, so readLine reaches end of stream.
            dos.write(commands.toByteArray())
            dos.writeBytes(LINE_SEP)
            dos.writeBytes("exit$LINE_SEP")
            dos.flush()
            val err = p.errorStream
            // Drains stderr so a full error pipe can't block the process while stdout is being
            // read.
            Thread {
                try {
                    err.readBytes()
                } catch (e: IOException) {
                }
            }.start()
            // Output is read before waiting for the process to exit, and stderr is drained on
            // another thread. A non-zero exit status yields null.
            val line: String?
            input = BufferedReader(InputStreamReader(p.inputStream, "UTF-8"))
            line = input.readLine()
            val sb = StringBuilder()
            if (line != null) {
                sb.append(line)
                // Separators go only between lines, so output "a\nb\n" comes back as "a" +
                // LINE_SEP + "b".
                var str = input.readLine()
                while (str != null) {
                    sb.append(LINE_SEP).append(str)
                    str = input.readLine()
                }
            }
            if (p.waitFor() == 0) {
                if (isNeedResultMsg) {
                    result = sb.toString()
                }
            } else {
                result = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                dos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Destroys the process even after a normal exit, so no shell is left running.
            p?.destroy()
        }
        return result
    }

    /**
     * 是否是mac地址
     */
    private fun isMac(mac: String?): Boolean {
        // Rejects null, empty and the default placeholder, which is how each fallback signals
        // failure to getWifiMacAddress.
        return !mac.isNullOrEmpty() && mac != DEFAULT_MAC_ADDRESS
    }

}
