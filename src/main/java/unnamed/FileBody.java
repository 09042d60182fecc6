/*
 * Supplies a multipart file part named after the file, whose bytes are streamed from disk on each
 * write.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part read from disk.
 */
public class FileBody implements MultipartBuilder.Part {
    private final File file;

    public FileBody(File file) {
        this.file = file;
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Opened anew on every writeTo and closed even when copying fails; a missing file throws
        // here.
        InputStream in = new FileInputStream(file);
        try {
            InputStreamBody.copy(in, out);
        } finally {
            in.close();
        }
    }
}
