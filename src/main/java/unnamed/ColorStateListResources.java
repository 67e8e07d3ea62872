/*
 * Loads a ColorStateList for a resource id. On API 23 and newer it calls the framework directly.
 * Below that it tries a per-Context cache, then XML inflation against the context's theme, then
 * fe.b as a last resort. The cache is a WeakHashMap from Context to a SparseArray of resource id
 * to CacheEntry, read and written only under cacheLock. Each entry is checked against the
 * Configuration it was stored with. A per-thread TypedValue is reused to test whether a resource
 * is a plain color before any XML parsing is tried.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * A class which allows getting the color state list for a particular resource (XML)
 * + theme.
 * <p>
 * <p>This enables us to provide complex color state lists on older versions of the
 * platform. For example, using a custom color-state list XML.
 */
@SuppressLint("RestrictedAPI")
public final class ColorStateListResources {

    /**
     * One TypedValue per thread, so isColorResource can overwrite it without allocating and
     * without racing other threads.
     */
    public static final ThreadLocal<TypedValue> threadTypedValue = new ThreadLocal<>();

    /**
     * Weak keys let a Context and its cached lists be dropped once nothing else references the
     * Context. The map is not thread-safe on its own, hence cacheLock.
     */
    public static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateListCache
            = new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    /**
     * Lazily creates this thread's TypedValue on first use and returns the same instance
     * afterwards. Its contents are overwritten by the next isColorResource call on this thread.
     */
    public static TypedValue getTypedValue() {
        TypedValue typedValue = threadTypedValue.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadTypedValue.set(typedValue);
        }
        return typedValue;
    }

    /**
     * Stores the list with the Configuration in effect now, so a later lookup can tell whether it
     * is stale. SparseArray.append falls back to an ordinary put when resId is not larger than the
     * existing keys.
     */
    public static void cacheColorStateList(Context context, int resId, ColorStateList entry) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            entries.append(resId, new CacheEntry(entry, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                CacheEntry entry = entries.get(resId);
                // An entry is returned only on an exact Configuration match. For example, after an
                // orientation change the stored Configuration no longer equals the current one, so
                // the entry is removed and null sends loadColorStateList on to inflate again.
                if (entry != null) {
                    // Check that the current configuration matches the cached one
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    // If we don't have a matching configuration, we remove the cached entry
                    entries.remove(resId);
                }
            }
            return null;
        }
    }

    /**
     * Below API 23 the order is cache, then inflation (cached on success), then fe.b. A resource
     * that is a plain color makes inflation return null, so it goes straight to fe.b and is never
     * cached.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        // First check our cache
        final ColorStateList cached = getCachedColorStateList(context, resId);
        if (cached != null) {
            // If we have a cached list, return it
            return cached;
        }
        // Else if the resource is an XML file, let's try and parse it
        final ColorStateList corList = inflateColorStateList(context, resId);
        if (corList != null) {
            cacheColorStateList(context, resId, corList);
            return corList;
        }
        // Otherwise, fall back to the compat helper
        return fe.b(context, resId);
    }

    /**
     * Drawables are not cached here; the call goes straight to n2.a().b.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        return n2.a().b(context, resId);
    }

    /**
     * Returns null for plain color values and for any parse failure, letting the caller fall back.
     * The XML is parsed with the context's theme, which is why results are cached per Context.
     */
    public static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorResource(context, resId)) {
            // The resource is a color, so we can just return null
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser xml = r.getXml(resId);
        try {
            return he.a(r, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    /**
     * resolveRefs true follows references, so a reference to a color literal reports the literal's
     * type. Any type in the color-int range (for example #RRGGBB) counts as a color.
     */
    public static boolean isColorResource(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        r.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Pairs a list with the Configuration it was loaded under, for the staleness check in
     * getCachedColorStateList.
     */
    public static class CacheEntry {

        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public CacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }

    }

}
