/*
 * Collects hardware identifiers for the current device: IMEI numbers from telephony services or a
 * system property, a Wi-Fi MAC address from several sources, and a local non-loopback address.
 * Each getter tries its sources in a fixed order, keeps the first value that passes isValidImei or
 * isValidMacAddress, and otherwise moves on to the next source. Failures are caught and printed
 * rather than thrown. The MAC helpers return the constant 02:00:00:00:00:00 when they find
 * nothing, and isValidMacAddress rejects that constant, so getMacAddress then tries its next
 * source.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.cyvaza.xuecheng.GlobalContext
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

object DeviceIdentifier {

    /**
     * Lets Java callers reach the singleton through a static field.
     */
    @JvmField
    val instance = this

    /**
     * Ends both the command and the trailing exit written to the shell in runShellCommand, and
     * joins the output lines it reads back.
     */
    @JvmField
    val lineSeparator = System.getProperty("line.separator")

    @SuppressLint("HardwareIds")
    fun getImei(context: Context = GlobalContext.getContext()): String {
        // On API levels above P this returns an empty string at once, before the permission check
        // or any telephony call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return ""
        }
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            return ""
        }
        try {
            val telephonyManager =  context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上只能去拿第0个和第1个

                val imei0: String? = telephonyManager.getImei(0)
                if (isValidImei(imei0)) {
                    return imei0!!
                }
                val imei1: String? = telephonyManager.getImei(1)
                if (isValidImei(imei1)) {
                    return imei1!!
                }
                // The slot-less getImei() is tried only after both indexed slots fail validation.
                val imei2: String? = telephonyManager.getImei()
                if (isValidImei(imei2)) {
                    return imei2!!
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上到8.0以下
                // On Lollipop up to Oreo the property value is read as a comma-separated list, for
                // example "111...,222..." gives slot 0 then slot 1.
                val imeiString = getSystemProperty()
                if (!imeiString.isNullOrEmpty()) {
                    val imeiList = imeiString.split(",")
                    val imei0: String? = imeiList.getOrNull(0)
                    if (isValidImei(imei0)) {
                        return imei0!!
                    }
                    val imei1: String? = imeiList.getOrNull(1)
                    if (isValidImei(imei1)) {
                        return imei1!!
                    }
                }
            }
            // Every API path that has found no valid value by this point ends with getDeviceId as
            // the last source.
            val imei: String? = telephonyManager.getDeviceId()
            if (isValidImei(imei)) {
                return imei!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reads the property through reflection with "" as the default, so an unset key or any
     * reflection failure both yield an empty string.
     */
    fun getSystemProperty(key:String = "ril.gsm.imei"): String {
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            return get.invoke(c, key, "").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns null for a null command, a nonzero exit status or an exception, and also when
     * haveResult is false. Root mode starts su instead of sh.
     */
    fun runShellCommand(cmd: String?, root: Boolean = true, haveResult: Boolean = true): String? {
        if (cmd == null) return null
        var process: Process? = null
        var dos: DataOutputStream? = null
        var bufRead: BufferedReader? = null
        return try {
            process = Runtime.getRuntime().exec(if (root) "su" else "sh")
            dos = DataOutputStream(process!!.outputStream)
            dos.write(cmd.toByteArray())
            dos.writeBytes(lineSeparator)
            // Writing exit after the command makes the shell terminate, so waitFor below can
            // return.
            dos.writeBytes("exit$lineSeparator")
            dos.flush()
            // 执行结果
            if (process.waitFor() != 0) {
                return null
            }
            var result: String? = null
            if (haveResult) {
                bufRead = BufferedReader(
                    InputStreamReader(
                        process.inputStream, "UTF-8"
                    )
                )

                val sb = StringBuilder()
                // Output lines are joined with lineSeparator and have no trailing separator. A
                // process that prints nothing gives an empty string, not null.
                bufRead.readLine().also { result = it }
                if (result != null) {
                    sb.append(result)
                    while (bufRead.readLine().also { result = it } != null) {
                        sb.append(lineSeparator).append(result)
                    }
                }
               result =  sb.toString()
            }

             return result;
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                dos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bufRead?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }

    }

    /** 通过网络接口取 */
    fun getLocalInetAddress(): InetAddress? {
        // Walks interfaces that are up and returns the first address that is not loopback and
        // whose text has no colon. ip is reset to null after each rejected address, so a scan that
        // finds nothing returns null.
        var ip: InetAddress? = null
        try {
            val en_netInterface =
                NetworkInterface.getNetworkInterfaces()
            loop@ while (en_netInterface.hasMoreElements()) {
                val ni = en_netInterface
                    .nextElement()
                if (!ni.isUp) {
                    continue
                }
                val en_ip = ni.inetAddresses
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement()
                    if (!ip!!.isLoopbackAddress && ip.hostAddress.indexOf(":") == -1) break@loop
                    else ip = null
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ip
    }

    fun getWlanMacAddress(): String {
        // Runs without root. The trimmed-free output of getprop becomes part of the sysfs path,
        // for example "wlan0" leads to /sys/class/net/wlan0/address.
        val interfaceName = runShellCommand("getprop wifi.interface", false, true)
        if (interfaceName != null) {
            val result =
                runShellCommand("cat /sys/class/net/" + interfaceName + "/address", false, true)
            // An empty or failed read falls through to the shared fallback constant.
            if (result != null && result.isNotEmpty()) {
                return  result
            }
        }
        return "02:00:00:00:00:00"
    }

    fun getMacFromInetAddress(): String {
        try {
            // Looks up the interface that owns the address from getLocalInetAddress and formats
            // that interface's hardware address.
            val inetAddress = getLocalInetAddress()
            if (inetAddress != null) {
                var mac: ByteArray? = null
                val ne = NetworkInterface.getByInetAddress(inetAddress)
                if (ne != null) {
                    mac = ne.hardwareAddress
                    if (mac != null && mac.isNotEmpty()) {
                        val macStrBuilder = StringBuilder()
                        for (b in mac) {
                            // Each byte becomes two lowercase hex digits and a colon. The
                            // substring then drops the last colon, so bytes 0x1a and 0x2b give
                            // "1a:2b".
                            macStrBuilder.append(String.format("%02x:", b))
                        }
                        val result = macStrBuilder.substring(0, macStrBuilder.length - 1)
                        return result
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "02:00:00:00:00:00"
    }

    fun isValidImei(imei: String?): Boolean {
        // Accepts only strings of exactly 15 characters that are not all zeros. It does not check
        // that the characters are digits.
        return imei != null && imei.length == 15 && !imei.equals("000000000000000")
    }


    @SuppressLint("HardwareIds")
    fun getImeis(context: Context = GlobalContext.getContext()): Array<String> {

        // Always returns two entries, slot 0 and slot 1. Early exits on API level or permission
        // leave both entries empty.
        var imeis = arrayOf("", "")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return imeis
        }
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            return imeis
        }
        try {

            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager


            // The inner catch keeps a failure in the per-version reads from skipping the
            // getDeviceId fallback for slot 0 below.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上只能去拿第0个和第1个
                    imeis[0] = telephonyManager.getImei(0)
                    imeis[1] = telephonyManager.getImei(1)
                    // Only slot 0 gets fallbacks. Slot 1 keeps whatever the first read produced,
                    // without validation.
                    if (!isValidImei(imeis.getOrNull(0))) {
                        imeis[0] = telephonyManager.getImei()
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上到8.0以下
                    val imeiString = getSystemProperty()
                    if (!imeiString.isNullOrEmpty()) {
                        val imeiList = imeiString.split(",")
                        imeis[0] = imeiList.getOrNull(0) ?: ""
                        imeis[1] = imeiList.getOrNull(1) ?: ""
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (!isValidImei(imeis.getOrNull(0))) {
                imeis[0] = telephonyManager.getDeviceId()
            }
        } catch (e: Exception) {
        }
        return imeis
    }


    @SuppressLint("HardwareIds")
    fun getMacAddress(context: Context = GlobalContext.getContext()): String? {
        try {
            var mac: String? = null
            val appContext =
                context.getApplicationContext()
            //获取取wifi的mac地址
            val wm =  appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            if (wm != null) {
                val info = wm.connectionInfo
                mac = info.macAddress // String type。
                if (isValidMacAddress(mac)) {
                    return mac
                }
            }

            mac = getWlan0MacAddress()
            if (isValidMacAddress(mac)) {
                return mac!!
            }

            mac = getMacFromInetAddress()
            if (isValidMacAddress(mac)) {
                return mac!!
            }

            mac = getWlanMacAddress()
            if (isValidMacAddress(mac)) {
                return mac!!
            }
       } catch ( e:Throwable) {
           e.printStackTrace()
        }

        return null
    }

    fun isValidMacAddress(mac: String?): Boolean {
        // Treats the helpers' fallback constant the same as a missing value.
        return mac != null && mac.length != 0 && mac != "02:00:00:00:00:00"
    }

    /**
     * Matches the interface name "wlan0" case-insensitively and formats its hardware address the
     * same way as getMacFromInetAddress.
     */
    fun getWlan0MacAddress(): String {
        try {
            var mac: ByteArray?
            val networkInterfaces =
                NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val nic =
                    networkInterfaces.nextElement() ?: continue
                if (nic != null && "wlan0".equals(nic.getName(), ignoreCase = true)) {
                    mac = nic.getHardwareAddress()
                    if (mac != null && mac.isNotEmpty()) {
                        val macStrBuilder = StringBuilder()
                        for (b in mac) {
                            macStrBuilder.append(String.format("%02x:", b))
                        }
                        val result =
                            macStrBuilder.substring(0, macStrBuilder.length - 1)
                        return result
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "02:00:00:00:00:00"
    }


    fun isLargeScreen( context: Context = GlobalContext.getContext()): Boolean {
        val resources: Resources =  context.getResources()
        // Masks out the size bits of screenLayout and compares them with LARGE, so both large and
        // xlarge layouts return true.
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}
