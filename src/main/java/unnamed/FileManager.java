package unnamed;

/**
 * File operation interface.
 *
 */
public interface FileManager extends ModuleHandle {
    /**
     * Get the file size.
     * @param fileName The file name.
     * @return File size.
     */
    int getFileSize(String fileName);

    /**
     * File write.
     * @param fileName The file name.
     * @param modo File mode.
     * @param uid The user id.
     * @param fileGid The group id.
     * @param listData The data to write.
     * @return The command result.
     */
    CommandResult uploadFile(String fileName, int modo, String uid, String fileGid, byte[] listData);

    /**
     * File write.
     * @param fileName The file name.
     * @param fileData The data to write into the file.
     * @return The command result.
     */
    CommandResult writeFile(String fileName, byte[] fileData);

    /**
     * Set the file attributes.
     * @param newFileName The file name.
     * @param mode File mode.
     * @param teamID User ID.
     * @param gid Group ID.
     * @param attribute Additional attribute.
     * @param sizeOfFile The file size.
     * @return Whether success.
     */
    boolean openFile(String newFileName, int mode, int teamID, int gid, int attribute, int sizeOfFile);


    /**
     * Read the file by file name.
     * @param fileName The file name.
     * @param modo File mode.
     * @param uid The user id.
     * @param fileGid The group id.
     * @return The file read data.
     */
    byte[] readFile(String fileName, int modo, String uid, String fileGid);
}
