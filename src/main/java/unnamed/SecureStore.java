/*
 * Encrypts one value with the key from Crypto and stores it under the given key in the SharedPrefs
 * group named by name. The static lock serializes all calls.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.StringUtils;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SecureStore {
    public static synchronized void putEncrypted(Context context, String name, String key, String value) {
        // An empty name or key, or a null context, does nothing.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key) && context != null) {
            try {
                String encrypted = Crypto.encrypt(Crypto.getKey(), value);
                // A single-entry map is built because SharedPrefs.putAll takes a map.
                Map<String, String> map = new HashMap<>();
                map.put(key, encrypted);
                SharedPrefs.putAll(context, name, map);
                return;
            } catch (Throwable ignored) {
                // storage failures are ignored
                return;
            }
        }
    }

}
