/*
 * Thin reflection wrapper around one object, used to find fields anywhere in its class hierarchy
 * and write them even when they are not public. Field lookup goes through findField, which calls
 * makeAccessible, and setField wraps every failure in ReflectionException.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 *      对象反射的封装,使用此方法来保证方法,属性都 持久能被访问到.
 *
 */
public class Reflector {

    public final Object value;

    /**
     * The only shown constructor sets this to false, so getTargetClass resolves to
     * value.getClass().
     */
    public final boolean isClass;

    public Reflector(Object value) {
        this.value = value;
        this.isClass = false;
    }

    /**
     * Public members of public classes are returned untouched. Any other member has
     * setAccessible(true) applied once, if needed. A null argument returns null.
     */
    public static <T extends AccessibleObject> T makeAccessible(T ao) {
        if (ao == null) return null;
        if (ao instanceof Member) {
            Member member = (Member) ao;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers()))
                return ao;
        }
        if (!ao.isAccessible()) ao.setAccessible(true);
        return ao;
    }

    public static Reflector wrap(Object o) {
        return new Reflector(o);
    }

    /**
     * Lets callers pass either raw values or wrappers. A Reflector yields its wrapped object, and
     * anything else is returned as is.
     */
    public static Object unwrap(Object object) {
        return object instanceof Reflector ? ((Reflector) object).get() : object;
    }

    /**
     * 获取原对象
     */
    public <T> T get() {
        return (T) value;
    }

    /**
     * getField finds only public fields, inherited ones included. The fallback walks
     * getDeclaredField up the superclasses, so a private field declared two levels up is found on
     * the third pass. If nothing matches, the first NoSuchFieldException is wrapped in
     * ReflectionException.
     */
    public final Field findField(String name) {
        Class<?> clazz = getTargetClass();
        try {
            return clazz.getField(name);
        } catch (NoSuchFieldException nfe) {
            // 逐级向父类查找声明的 field
            do {
                try {
                    return makeAccessible(clazz.getDeclaredField(name));
                } catch (NoSuchFieldException ex) {
                    clazz = clazz.getSuperclass();
                }
            } while (clazz != null);
            throw new ReflectionException(nfe);
        }
    }

    /**
     * 反射,设置 field 值
     */
    public Reflector setField(final String name, final Object val) {
        // Any failure, including a ReflectionException from findField or an
        // IllegalArgumentException for a mismatched type, is rethrown wrapped in a new
        // ReflectionException.
        try {
            Field field = this.findField(name);
            field.setAccessible(true);
            field.set(this.value, unwrap(val));
            return this;
        } catch (Exception ex) {
            throw new ReflectionException(ex);
        }
    }

    /**
     * 获取 目标 class
     */
    public Class<?> getTargetClass() {
        return isClass ? (Class<?>) value : value.getClass();
    }

    /**
     * Equality and hashing follow the wrapped value, so two wrappers around equal objects are
     * equal, but a wrapper never equals the raw object itself. A null value makes these three
     * methods throw NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            return value.equals(((Reflector) obj).get());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
