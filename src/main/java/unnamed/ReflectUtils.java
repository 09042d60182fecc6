/*
 * Static checks on runtime types, made by comparing JVM class names or by looking a class up in a
 * fixed set of wrapper classes.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ReflectUtils {

    private static final Set<Class<?>> BOXED_TYPES = new HashSet<Class<?>>();

    static {
        BOXED_TYPES.add(Boolean.class);
        BOXED_TYPES.add(Character.class);
        BOXED_TYPES.add(Byte.class);
        BOXED_TYPES.add(Short.class);
        BOXED_TYPES.add(Integer.class);
        BOXED_TYPES.add(Long.class);
        BOXED_TYPES.add(Float.class);
        BOXED_TYPES.add(Double.class);
        BOXED_TYPES.add(Void.class);
    }

    /**
     * Array classes have JVM names starting with '[', for example "[I" for int[]; null input
     * throws IllegalArgumentException.
     */
    public static boolean isArray(Object obj) {
        checkNotNull(obj);
        return obj.getClass().getName().charAt(0) == '[';
    }

    public static boolean isByteArray(Class<?> clazz) {
        checkNotNull(clazz);
        // Matches both primitive byte[] ("[B") and boxed Byte[]; multi-dimensional arrays do not
        // match.
        return clazz.getName().equals("[B") ||
                clazz.getName().equals("[Ljava.lang.Byte;");
    }

    public static boolean isIntArray(Class<?> clazz) {
        checkNotNull(clazz);
        return clazz.getName().equals("[I") ||
                clazz.getName().equals("[Ljava.lang.Integer;");
    }

    public static boolean isBoxedType(Object input) {
        // Exact class lookup in the set; null input fails at getClass rather than in checkNotNull.
        return BOXED_TYPES.contains(input.getClass());
    }

    private static void checkNotNull(Object obj) {
        if (obj == null) throw new IllegalArgumentException("input should not be null!");
    }
}
