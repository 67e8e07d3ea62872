package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

@pl1(d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010#\n\u0002\u0010'\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u001f\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0010$\n\u0002\b\u0003\u0018\0 %2\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0001:\u0001%B7\u00120\b\u0002\u0010\u0004\u001a\u0018\u0012\u0014\b\u0001\u0012\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u00060\u0005\"\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0006¢\u0006\u0002\u0010\u0007J\t\u0010\u0017\u001a\u00020\u0018H\u0096\u0001J\u0011\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0002H\u0096\u0001J\u0013\u0010\u001c\u001a\u00020\u001a2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0003H\u0096\u0001J\u0013\u0010\u001e\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u001b\u001a\u00020\u0002H\u0096\u0003J\t\u0010\u001f\u001a\u00020\u001aH\u0096\u0001J\u001d\u0010 \u001a\u0004\u0018\u00010\u00032\u0006\u0010\u001b\u001a\u00020\u00022\b\u0010\u001d\u001a\u0004\u0018\u00010\u0003H\u0096\u0001J!\u0010!\u001a\u00020\u00182\u0016\u0010\"\u001a\u0012\u0012\u0006\b\u0001\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030#H\u0096\u0001J\u0013\u0010$\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u001b\u001a\u00020\u0002H\u0096\u0001R&\u0010\b\u001a\u0016\u0012\u0012\u0012\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\n0\tX\u0096\u0005¢\u0006\u0006\u001a\u0004\b\u000b\u0010\fR\u0018\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00020\tX\u0096\u0005¢\u0006\u0006\u001a\u0004\b\u000e\u0010\fR\u0012\u0010\u000f\u001a\u00020\u0010X\u0096\u0005¢\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0014X\u0096\u0005¢\u0006\u0006\u001a\u0004\b\u0015\u0010\u0016¨\u0006&", d2 = {"Lcom/cyvaza/xuecheng/data/http/HttpParam;", "", "", "", "pairs", "", "Lkotlin/Pair;", "([Lkotlin/Pair;)V", "entries", "", "", "getEntries", "()Ljava/util/Set;", "keys", "getKeys", "size", "", "getSize", "()I", "values", "", "getValues", "()Ljava/util/Collection;", "clear", "", "containsKey", "", "key", "containsValue", "value", "get", "isEmpty", "put", "putAll", "from", "", "remove", "Companion", "app_release"}, mv = {1, 1, 15})
public final class HttpParam implements Map<String, Object>, cr1 {
    public static final Companion Companion = new Companion(null);
    public final Map map;

    public static final class Companion {
        public Companion() {
        }

        public Companion(yp1 defaultConstructorMarker) {
            this();
        }

        public static HttpParam create$default(Companion companion, sl1[] pairArr, int i, Object obj) {
            if ((i & 1) != 0) {
                pairArr = new sl1[0];
            }
            return companion.create(pairArr);
        }

        public final HttpParam create(sl1<String, ? extends Object>... pairArr) {
            cq1.b(pairArr, "pairs");
            return new HttpParam(Arrays.copyOf(pairArr, pairArr.length));
        }
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof String) {
            return hasKey((String) obj);
        }
        return false;
    }

    @Override
    public boolean containsValue(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof String) {
            return getParam((String) obj);
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map2) {
        cq1.b(map2, "from");
        this.map.putAll(map2);
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof String) {
            return removeParam((String) obj);
        }
        return null;
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }

    public HttpParam(sl1<String, ? extends Object>... pairArr) {
        cq1.b(pairArr, "pairs");
        this.map = jn1.b(Arrays.copyOf(pairArr, pairArr.length));
    }

    // Default-argument bridge: bit 0 of the mask set means no pairs were passed.
    public HttpParam(sl1[] pairArr, int i, yp1 defaultConstructorMarker) {
        this((i & 1) != 0 ? new sl1[0] : pairArr);
    }

    @Override
    public Object put(String str, Object obj) {
        cq1.b(str, "key");
        return this.map.put(str, obj);
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return this.map.entrySet();
    }

    public boolean hasKey(String str) {
        cq1.b(str, "key");
        return this.map.containsKey(str);
    }

    public Object getParam(String str) {
        cq1.b(str, "key");
        return this.map.get(str);
    }

    public Set<String> getKeys() {
        return this.map.keySet();
    }

    public int getSize() {
        return this.map.size();
    }

    public Object removeParam(String str) {
        cq1.b(str, "key");
        return this.map.remove(str);
    }

    public Collection<Object> getValues() {
        return this.map.values();
    }

    public HttpParam() {
        this(null, 1, null);
    }
}
