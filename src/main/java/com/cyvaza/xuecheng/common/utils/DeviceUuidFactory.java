/*
 * Produces a stable identifier for this install and caches it, together with the raw Android ID,
 * device ID and a random UUID, in a private preferences file. The constructor is reached through
 * getInstance. It first reads a previously stored identifier. If none is stored, it derives one: a
 * name-based UUID from the Android ID when isLegalAndroidId accepts it, otherwise from the
 * telephony device ID when isLegalDeviceId accepts it, otherwise a random UUID. It then commits
 * the result so later launches reuse it. getUuid, getDeviceId and getAndroidId each check their
 * own preference key first and fill it on a miss.
 */
package com.cyvaza.xuecheng.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.helper.EasyPermissionsHelper;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 生成设备唯一标识
 * <br>获取方式：
 * <br>1. {@link #getUuid()}默认的获取设备唯一标识方式。
 * <br>    一段随机字符串；优点是：全球唯一，速度快。注意没有存储在设备上，而是APP存储，卸载即删除
 * <br>2. {@link #getDeviceId()} 获取手机DeviceId
 * <br>    注意：部分设备DeviceId无法获取
 * <br>       需要动态获取 READ_PHONE_STATE 权限
 * <br>    优点是：速度快，无网络访问
 * <br>3. {@link #getDeviceUniquelyIdentified}
 * <br>    优先顺序：
 * <br>      1、Android Id；
 * <br>      2、DeviceId；
 * <br>      3、uuid；
 * <br>    对Android Id或DeviceId进行uuid生成，得到设备唯一标识
 * <br>    速度快。
 */
public class DeviceUuidFactory {

    private static final String TAG = "DeviceUuidFactory";

    private static DeviceUuidFactory instance;

    /**
     * Each getter uses its own key in this file, so the combined identifier, the device ID, the
     * Android ID and the random UUID are cached independently of one another.
     */
    protected final String PREFS_FILE = "device_info.xml";
    protected final String PREFS_DEVICE_UNIQUELY_IDENTIFIED = "device_uniquely_identified";

    protected final String PREFS_DEVICE_ID = "device_id";
    protected final String PREFS_ANDROID_ID = "android_id";
    protected final String PREFS_UUID_ID = "uuid";

    /**
     * Set by the constructor; getDeviceUniquelyIdentified returns its string form.
     */
    protected UUID uuid;

    private Context mContext;

    private SharedPreferences mPrefs;

    private DeviceUuidFactory() {
        mContext = GlobalContext.getContext();
        mPrefs = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    //先去缓存中拿，拿不到的话再去读取uuid，存在缓存中
                    final String id = mPrefs.getString(PREFS_DEVICE_UNIQUELY_IDENTIFIED, null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {
                        //先去获取android Id，得不到再去获取Device Id，还是得不到则只能随机生成一串UUID
                        final String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Calling getDeviceId here may also cache the device ID under its own key,
                        // even when the Android ID ends up being used.
                        final String deviceId = getDeviceId();

                        try {
                            if (isLegalAndroidId(androidId)) {
                                // nameUUIDFromBytes is deterministic (an MD5-based version 3
                                // UUID), so the same Android ID always yields the same UUID, even
                                // if the preferences are cleared and the value is recomputed; the
                                // random branch gives no such guarantee.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else if (isLegalDeviceId(deviceId)) {
                                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            } else {
                                //生成的数据不能确保唯一性
                                uuid = UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // The checked encoding exception is rethrown unchecked, so the
                            // constructor declares no exceptions.
                            throw new RuntimeException(e);
                        }

                        //将生成的UUID存在缓存中
                        // Write the value out to the prefs file
                        mPrefs.edit()
                                .putString(PREFS_DEVICE_UNIQUELY_IDENTIFIED, uuid.toString())
                                .commit();
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the shared instance on the first call; that first call reads preferences and
     * system settings and may write to disk.
     */
    public static DeviceUuidFactory getInstance() {
        if (instance == null) {
            instance = new DeviceUuidFactory();
        }
        return instance;
    }

    /**
     * 验证androidId是否可用
     *
     * @param androidId Android id
     * @return true 表示可用；
     * false 表示不可用。
     */
    private boolean isLegalAndroidId(String androidId) {
        // Null, empty and the one listed constant value are rejected, which sends the constructor
        // on to the device ID.
        return !(TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId));
    }

    /**
     * 验证DeviceId是否可用
     *
     * @param deviceId DeviceId
     * @return true 表示可用；
     * false 表示不可用。
     */
    private boolean isLegalDeviceId(String deviceId) {
        // A null ID from the telephony service is caught here as well, because TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(deviceId)) return false;
        // 全为0的DeviceId是非法的，同样含有*的IMEI也是非法的，就对*进行特殊判断加以排除
        if (TextUtils.isEmpty(deviceId.replaceAll("0", ""))) return false;
        if (deviceId.contains("*")) return false;

        return true;
    }

    /**
     * 获取设备唯一标识
     *
     * @return 设备唯一标识
     */
    public String getDeviceUniquelyIdentified() {
        if (uuid == null) {
            new DeviceUuidFactory();
        }
        // Returns the canonical 36-character hyphenated form.
        return uuid.toString();
    }

    public String getUuid() {
        // The random value is independent of any hardware ID and lasts only as long as the
        // preferences file.
        String result = mPrefs.getString(PREFS_UUID_ID, "");
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            mPrefs.edit().putString(PREFS_UUID_ID, result).apply();
        }

        return result;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // A cached value is returned without checking the permission again.
        String deviceId = mPrefs.getString(PREFS_DEVICE_ID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        //缓存中没有DeviceId，将其读取出来，然后存在缓存中
        if (EasyPermissionsHelper.hasPhoneStatePermission(mContext)) {
            //需要动态获取 READ_PHONE_STATE 权限
            try {
                // Reached only when READ_PHONE_STATE is granted; a SecurityException is turned
                // into "" and handled like a missing ID.
                deviceId = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                deviceId = "";
            }
        }

        // Only legal IDs are cached. Anything else, including null or an all-zero value, becomes
        // "", so callers get "" and never null.
        if (isLegalDeviceId(deviceId)) mPrefs.edit().putString(PREFS_DEVICE_ID, deviceId).apply();
        else deviceId = "";

        return deviceId;
    }

    public String getAndroidId() {
        String androidId = mPrefs.getString(PREFS_ANDROID_ID, "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // On a cache miss the value is read from system settings and passes the same legality
        // check as in the constructor.
        androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isLegalAndroidId(androidId)) mPrefs.edit().putString(PREFS_ANDROID_ID, androidId).apply();
        else androidId = "";

        return androidId;
    }

}
