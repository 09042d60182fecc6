/*
 * Stream-reading helpers: readBytes drains a stream into a byte array, and readToString decodes
 * that array as text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String readToString(InputStream is) {
        String result = null;

        try {
            byte[] readBytes = readBytes(is);
            // Decoded with the platform default charset; on an IOException the result stays null.
            result = new String(readBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Closes the stream, also when reading fails.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        try {
            // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                aos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }

        return aos.toByteArray();
    }
}
