package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the card-reader maker's TLV object packer (the SDK is not served). The fields of an
 * object marked with EmvTagDefined go out as BER-TLV: byte arrays as they are, text as GBK, whole
 * numbers big-endian in as few bytes as they need. Unset fields are left out.
 */
public class ObjectPacker {

    public byte[] pack(Object obj) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EmvTagDefined tag = field.getAnnotation(EmvTagDefined.class);
                if (tag == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    byte[] value = toBytes(field.get(obj));
                    if (value != null) {
                        writeTag(out, tag.tag());
                        writeLength(out, value.length);
                        out.write(value, 0, value.length);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot read " + field.getName(), e);
                }
            }
        }
        return out.toByteArray();
    }

    static <T> T unpack(byte[] data, int offset, int length, Class<T> type, T target) {
        try {
            if (target == null) {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            int pos = offset;
            int end = offset + length;
            while (pos < end) {
                int tag = data[pos++] & 0xff;
                if ((tag & 0x1f) == 0x1f) {
                    int b;
                    do {
                        b = data[pos++] & 0xff;
                        tag = (tag << 8) | b;
                    } while ((b & 0x80) != 0);
                }
                int len = data[pos++] & 0xff;
                if (len > 0x80) {
                    int n = len & 0x7f;
                    len = 0;
                    while (n-- > 0) {
                        len = (len << 8) | (data[pos++] & 0xff);
                    }
                }
                if (pos + len > end) {
                    throw new IllegalArgumentException("tag " + Integer.toHexString(tag) + " exceeds the data");
                }
                Field field = fieldFor(type, tag);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(target, fromBytes(field.getType(), data, pos, len));
                }
                pos += len;
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot fill " + type.getName(), e);
        }
    }

    private static Field fieldFor(Class<?> type, int tag) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EmvTagDefined defined = field.getAnnotation(EmvTagDefined.class);
                if (defined != null && defined.tag() == tag) {
                    return field;
                }
            }
        }
        return null;
    }

    private static byte[] toBytes(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof Number) {
            return new IntCodec().encode(value);
        }
        return new StringCodec().encode(value);
    }

    private static Object fromBytes(Class<?> type, byte[] data, int offset, int length) {
        if (type == byte[].class) {
            return new ByteArrayCodec().decode(data, offset, length);
        }
        if (type == int.class || type == Integer.class) {
            return new IntCodec().decode(data, offset, length);
        }
        return new StringCodec().decode(data, offset, length);
    }

    private static void writeTag(ByteArrayOutputStream out, int tag) {
        for (int shift = 24; shift > 0; shift -= 8) {
            if ((tag >>> shift) != 0) {
                out.write(tag >>> shift);
            }
        }
        out.write(tag);
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        if (length < 0x80) {
            out.write(length);
        } else if (length <= 0xff) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
    }
}
