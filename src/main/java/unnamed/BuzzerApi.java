package unnamed;

import java.nio.channels.FileChannel;

/**
 * Files on the card reader: open, rename, look up, and the disk space.
 */
public interface BuzzerApi extends ModuleHandle {
    FileHandle openFile(String filename);

    void writeRecord(String oldName, String newName);

    FileChannel openChannel(String path);

    void setDescription(String description);

    int getStatusCode();

    void displayMessage(String message);

    int getState();

    boolean isValid(String value);
}
