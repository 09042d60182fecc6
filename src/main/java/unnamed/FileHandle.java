package unnamed;

import java.io.Closeable;

/**
 * An open file on the card reader.
 */
public interface FileHandle extends Closeable {
    int getHandle();

    int read(byte[] buffer);

    void write(byte[] buffer);

    void seek(int off);

    String getName();

    int getPosition();

    int getLength();
}
