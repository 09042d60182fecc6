/*
 * Wraps an input stream as a multipart file part under the fixed filename "file"; its bytes are
 * copied into the request body until the stream ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part read from a stream (to its end; the length is not needed).
 */
public class InputStreamBody implements MultipartBuilder.Part {
    private final InputStream in;

    /**
     * The length argument is not kept; writeTo reads until read returns -1.
     */
    public InputStreamBody(InputStream in, long length) {
        this.in = in;
    }

    @Override
    public String getFilename() {
        return "file";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        copy(in, out);
    }

    /**
     * Copies in 8 KiB chunks and returns the byte count; the stream is neither closed nor reset,
     * so a second write starts where the first stopped.
     */
    static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buffer)) != -1; total += n) {
            out.write(buffer, 0, n);
        }
        return total;
    }
}
