/*
 * Holds a reference to the byte array it is given, not a copy, and writeTo writes the whole array,
 * so later changes to the array show in the output.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file part held in memory, with its file name.
 */
public class ByteArrayBody implements MultipartBuilder.Part {
    private final byte[] bytes;
    private final String filename;

    public ByteArrayBody(byte[] bytes, String filename) {
        this.bytes = bytes;
        this.filename = filename;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
