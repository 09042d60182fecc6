/*
 * Converts between Java objects and JSON text by reflection over declared fields, walking from the
 * runtime class up to, but not including, Object. Encoding builds a JSONObject recursively through
 * toJsonObject, encodeValue and encodeItem. Decoding parses the text, creates or takes a target,
 * and fills it through fill, decodeValue, decodeItem, decodeEnum and simple. Both walks keep a set
 * of keys already claimed by subclasses, so superclass fields with the same key are passed over.
 * Every public entry point comes down to encode or one of the two decode overloads.
 */
package unnamed;

import com.gartenix.openapi.ann.JSONField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The one JSON codec of the app, over org.json. A field goes under its @JSONField name (else its
 * Java name); isObject / isArray with classType give nested objects and arrays of classType
 * (without the annotation the field's own type decides); isEnum writes an enum as its int;
 * notCombination fields are read but never written. A field of a subclass that uses the same JSON
 * name as a superclass field wins over it. -1 and null mean "not set" and are left out when
 * encoding. Decoding fills objects by the same rules; keys the JSON lacks leave the field as it
 * was. Failures are thrown as JSONException.
 */
public final class PacketCodec {

    private PacketCodec() {
    }

    public static String encode(Object object) throws JSONException {
        return toJsonObject(object).toString();
    }

    public static String toJson(Object object) throws JSONException {
        return encode(object);
    }

    /**
     * The instance comes from its no-argument constructor, of any visibility, and is then filled;
     * a class without one fails with JSONException.
     */
    public static <T> T decode(String json, Class<T> type) throws JSONException {
        return type.cast(fill(new JSONObject(json), newInstance(type)));
    }

    /** Fills the given object from the JSON and returns it. */
    public static <T> T decode(String json, T target) throws JSONException {
        // The top-level text must be a JSON object; an array or other text makes the JSONObject
        // constructor throw JSONException.
        fill(new JSONObject(json), target);
        return target;
    }

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        return decode(json, type);
    }

    public static <T> T fromJson(String json, T target) throws JSONException {
        return decode(json, target);
    }

    public static <T> T parse(String json, Class<T> type) throws JSONException {
        return decode(json, type);
    }

    public static <T> T parseAs(String json, Class<T> type) throws JSONException {
        return decode(json, type);
    }

    public static <T> T parseInto(String json, T target) throws JSONException {
        return decode(json, target);
    }

    public static <T> T decodeInto(String json, T target) throws JSONException {
        return decode(json, target);
    }

    // ---- encoding

    public static JSONObject toJsonObject(Object object) throws JSONException {
        JSONObject json = new JSONObject();
        // Keys claimed by classes already visited, which are subclasses of the current one, so the
        // subclass value is the one written.
        Set<String> taken = new HashSet<String>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Keys of the current class only, merged into taken once the class is done; of two
            // fields in one class with the same key, only the first one getDeclaredFields returns
            // is written, and the JVM fixes no order for them.
            Set<String> here = new HashSet<String>();
            for (Field field : c.getDeclaredFields()) {
                if (skipped(field)) {
                    continue;
                }
                JSONField ann = field.getAnnotation(JSONField.class);
                String key = keyOf(field, ann);
                // here.add runs before the notCombination test, so a notCombination field still
                // claims its key and hides a superclass field with the same key.
                if (taken.contains(key) || !here.add(key) || (ann != null && ann.notCombination())) {
                    continue;
                }
                Object value = get(field, object);
                Object encoded = encodeValue(value, ann);
                // A null from encodeValue means the value is not set, and the key is left out
                // rather than written as JSON null.
                if (encoded != null) {
                    json.put(key, encoded);
                }
            }
            taken.addAll(here);
        }
        return json;
    }

    private static Object encodeValue(Object value, JSONField ann) throws JSONException {
        // Example: an Integer or Long of -1 or a Double of -1.0 is left out, while 0 and -2 are
        // written.
        if (value == null || isUnset(value)) {
            return null;
        }
        if (value instanceof Enum) {
            Enum<?> e = (Enum<?>) value;
            if (ann != null && ann.isEnum()) {
                // QueryAction uses its own code table; other enums use their ordinal, so
                // reordering constants changes the number written. A code of -1 is dropped like
                // any unset number.
                int code = e instanceof QueryAction ? QueryAction.toCode((QueryAction) e) : e.ordinal();
                return code == -1 ? null : Integer.valueOf(code);
            }
            // Without isEnum, an enum is written as its constant name.
            return e.name();
        }
        // Field.get has already boxed primitives, so wrappers, String, Boolean and Character are
        // put in as they are.
        if (isSimple(value.getClass())) {
            return value;
        }
        // Collections and arrays, primitive arrays included through java.lang.reflect.Array,
        // become a JSONArray; the annotation plays no part for their items.
        if (value instanceof Collection || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    array.put(encodeItem(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(encodeItem(Array.get(value, i)));
                }
            }
            return array;
        }
        return toJsonObject(value);
    }

    private static Object encodeItem(Object item) throws JSONException {
        // Null items keep their place as JSON null, unlike null fields, which are dropped; items
        // of -1 are also kept, because isUnset is not applied to items.
        if (item == null) {
            return JSONObject.NULL;
        }
        if (item instanceof Enum) {
            // Enum items are always written by name, even in a field marked isEnum.
            return ((Enum<?>) item).name();
        }
        return isSimple(item.getClass()) ? item : toJsonObject(item);
    }

    private static boolean isUnset(Object value) {
        // Integral numbers are compared as long and Double or Float as double, so Integer -1, Long
        // -1 and Double -1.0 all count as unset.
        return value instanceof Number && !(value instanceof Double || value instanceof Float)
                ? ((Number) value).longValue() == -1L
                : value instanceof Number && ((Number) value).doubleValue() == -1.0D;
    }

    // ---- decoding

    private static Object fill(JSONObject json, Object target) throws JSONException {
        // As in encoding, a subclass field that claims a key keeps the superclass field with that
        // key from being filled.
        Set<String> taken = new HashSet<String>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Set<String> here = new HashSet<String>();
            for (Field field : c.getDeclaredFields()) {
                if (skipped(field)) {
                    continue;
                }
                JSONField ann = field.getAnnotation(JSONField.class);
                String key = keyOf(field, ann);
                if (taken.contains(key)) {
                    continue;
                }
                // Unlike encoding, a second field of the same class with the same key is still
                // filled, and notCombination fields are read as well.
                here.add(key);
                // A missing key or an explicit JSON null leaves the field at its current value,
                // including any default set by the constructor.
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                Type generic = field.getGenericType();
                // The field's current value is passed on, so a nested object already in place can
                // be filled instead of replaced.
                Object value = decodeValue(json.get(key), field.getType(), generic, ann, get(field, target));
                set(field, target, value);
            }
            taken.addAll(here);
        }
        return target;
    }

    private static Object decodeValue(Object raw, Class<?> type, Type generic, JSONField ann, Object current)
            throws JSONException {
        // A classType of Object.class counts as not given.
        Class<?> declared = ann != null && ann.classType() != Object.class ? ann.classType() : null;
        // Enum fields go to decodeEnum before any check of the JSON's shape; an unknown name, an
        // out-of-range code, or an object or array sets the field to null.
        if (type.isEnum()) {
            return decodeEnum(raw, type);
        }
        if (raw instanceof JSONArray) {
            JSONArray array = (JSONArray) raw;
            if (type.isArray()) {
                Class<?> item = declared != null ? declared : type.getComponentType();
                // The array takes the field's component type while its items decode as classType
                // when one is given, so classType has to be assignable to that component type for
                // Array.set to succeed.
                Object result = Array.newInstance(type.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(result, i, decodeItem(array.opt(i), item));
                }
                return result;
            }
            // For a list, the item class comes from classType or the declared generic argument; a
            // raw or wildcard type gives Object.class, which keeps strings and numbers as org.json
            // parsed them.
            Class<?> item = declared != null ? declared : itemType(generic);
            // Always an ArrayList, whatever collection type the field declares, so the field must
            // accept a List for set to succeed.
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decodeItem(array.opt(i), item));
            }
            return list;
        }
        if (raw instanceof JSONObject) {
            // A String field given an object keeps that object's JSON text.
            if (type == String.class) {
                return raw.toString();
            }
            // classType is used only when it fits the field type; example: a field of type Base
            // with classType Sub decodes into a Sub.
            Class<?> target = declared != null && type.isAssignableFrom(declared) ? declared : type;
            // The existing value is reused only when its class is exactly the target class;
            // otherwise a fresh instance is made, which needs a no-argument constructor.
            Object object = current != null && target.isInstance(current) && !isSimple(target)
                    && current.getClass() == target ? current : newInstance(target);
            return fill((JSONObject) raw, object);
        }
        // Strings, numbers and booleans are converted to the field type by simple.
        return simple(raw, type);
    }

    private static Object decodeItem(Object raw, Class<?> type) throws JSONException {
        // Both Java null and JSON null items become null entries in the list or array.
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        // Items have no annotation and no current value, so nested items are always new instances,
        // and enum items are read by name or ordinal.
        return decodeValue(raw, type, type, null, null);
    }

    private static Object decodeEnum(Object raw, Class<?> type) {
        Object[] constants = type.getEnumConstants();
        // A number, or a string of digits with an optional minus, is read as a code: example, "2"
        // picks the third constant, and 5 in a three-constant enum gives null.
        if (raw instanceof Number || (raw instanceof String && ((String) raw).matches("-?\\d+"))) {
            int code = raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt((String) raw);
            if (type == QueryAction.class) {
                // QueryAction maps its codes itself, matching the encoder's toCode.
                return QueryAction.fromCode(code);
            }
            return code >= 0 && code < constants.length ? constants[code] : null;
        }
        // Otherwise the text must equal a constant's name exactly, case included; no match gives
        // null.
        for (Object constant : constants) {
            if (((Enum<?>) constant).name().equals(String.valueOf(raw))) {
                return constant;
            }
        }
        return null;
    }

    private static Object simple(Object raw, Class<?> type) throws JSONException {
        // Object fields take the raw org.json value; String fields take its text, so the number 12
        // becomes "12".
        if (type == String.class || type == Object.class) {
            return type == String.class ? String.valueOf(raw) : raw;
        }
        String text = String.valueOf(raw).trim();
        Number number = raw instanceof Number ? (Number) raw : null;
        try {
            if (type == int.class || type == Integer.class) {
                // Text goes through Double.parseDouble and is truncated: "3.9" gives 3, and "1e3"
                // gives 1000.
                return number != null ? number.intValue() : (int) Double.parseDouble(text);
            }
            if (type == long.class || type == Long.class) {
                // Plain digit strings are parsed as long, which keeps precision a double cannot
                // hold; other text goes through double and is truncated.
                return number != null ? number.longValue()
                        : text.matches("-?\\d+") ? Long.parseLong(text) : (long) Double.parseDouble(text);
            }
            if (type == double.class || type == Double.class) {
                return number != null ? number.doubleValue() : Double.parseDouble(text);
            }
            if (type == float.class || type == Float.class) {
                return number != null ? number.floatValue() : Float.parseFloat(text);
            }
            if (type == short.class || type == Short.class) {
                return number != null ? number.shortValue() : (short) Double.parseDouble(text);
            }
            if (type == byte.class || type == Byte.class) {
                return number != null ? number.byteValue() : (byte) Double.parseDouble(text);
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed for any numeric type is reported as JSONException, with
            // the trimmed text.
            throw new JSONException("not a number: " + text);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true" in any case, or "1", gives true; numbers are read through their text, so
            // the number 1 is true but 1.0 and "yes" are false.
            return raw instanceof Boolean ? raw : "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (type == char.class || type == Character.class) {
            // An empty string gives the NUL character; longer text keeps only its first character.
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        // Reached for any other target type, such as a Date field given a string.
        throw new JSONException("cannot read " + raw + " as " + type.getName());
    }

    // ---- reflection

    private static boolean skipped(Field field) {
        int m = field.getModifiers();
        // Static, transient and synthetic fields, such as an inner class's outer reference, are
        // neither written nor read.
        return Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic();
    }

    private static String keyOf(Field field, JSONField ann) {
        // An empty @JSONField name falls back to the Java field name.
        return ann != null && ann.name().length() > 0 ? ann.name() : field.getName();
    }

    private static boolean isSimple(Class<?> type) {
        // Any Number subclass counts, so BigDecimal and BigInteger are written as values, not as
        // nested objects.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    private static Class<?> itemType(Type generic) {
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            // Example: List<Foo> gives Foo; List<List<Foo>> gives List, whose items then decode as
            // lists of raw values.
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
            if (args.length == 1 && args[0] instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) args[0]).getRawType();
            }
        }
        return Object.class;
    }

    private static Object get(Field field, Object object) throws JSONException {
        try {
            // setAccessible lets private fields be read; any failure is rethrown as JSONException
            // naming the field.
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new JSONException("cannot read field " + field.getName() + ": " + e);
        }
    }

    private static void set(Field field, Object object, Object value) throws JSONException {
        try {
            field.setAccessible(true);
            // A null for a primitive field is skipped, so the field keeps its value instead of
            // failing in Field.set.
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (Exception e) {
            throw new JSONException("cannot set field " + field.getName() + ": " + e);
        }
    }

    private static Object newInstance(Class<?> type) throws JSONException {
        try {
            // Only a no-argument constructor is used, private ones included through setAccessible;
            // a non-static inner class has none and fails here.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new JSONException("cannot make " + type.getName() + ": " + e);
        }
    }
}
