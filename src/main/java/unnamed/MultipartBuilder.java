/*
 * Writes a multipart/form-data body: first each text field from the given map as a UTF-8 part,
 * then each added file part as octet-stream with its own filename, then the closing boundary.
 * Names and parts sit in two parallel lists at the same index, so the order they were added in is
 * the order they are written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The file parts of a multipart/form-data call; the form fields come from RequestParams.
 */
public class MultipartBuilder {
    /** The content of one file part. */
    public interface Part {
        String getFilename();

        void writeTo(OutputStream out) throws IOException;
    }

    private final List<String> names = new ArrayList<String>();
    private final List<Part> parts = new ArrayList<Part>();
    /**
     * Built from the nanosecond clock in hex, so each builder gets its own delimiter; the
     * request's Content-Type header has to name this same boundary.
     */
    final String boundary = "----quicka" + Long.toHexString(System.nanoTime());

    public void addPart(String name, Part part) {
        names.add(name);
        parts.add(part);
    }

    /**
     * Example: fields {a=1} and one part named f give "--B", part a holding 1, "--B", part f with
     * its bytes, and then "--B--", where B is the boundary.
     */
    void writeTo(Map<String, String> fields, OutputStream out) throws IOException {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n");
        }
        for (int i = 0; i < parts.size(); i++) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i)
                    + "\"; filename=\"" + parts.get(i).getFilename()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            parts.get(i).writeTo(out);
            // The CRLF after the content ends the part before the next boundary line.
            write(out, "\r\n");
        }
        // The boundary followed by two dashes closes the body.
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
