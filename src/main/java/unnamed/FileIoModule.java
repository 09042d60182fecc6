/*
 * File access module that turns each FileManager call into a request object, runs it through the
 * inherited execute method and reads the one field it needs from the typed response. Only openFile
 * catches failures, turning any exception into false. The other methods let exceptions from
 * execute pass to the caller. The module always reports itself as open, with type COMMON_FILEIO.
 */
package unnamed;

/**
 * @ClassName FileIoModule
 * 文件存取接口 FileManager实现类
 */
public class FileIoModule extends BaseModule implements FileManager {
    private Logger logger = LogFactory.getLogger(FileIoModule.class);

    /**
     * 构造函数
     *
     * @param deviceController
     */
    public FileIoModule(AbstractDeviceController deviceController) {
        super(deviceController);
    }

    /*
     *   (non-Javadoc) 打开指定文件
     * @see FileManager#openFile(java.lang.String, int, int, int, int, int)
     *
     */
    @Override
    public boolean openFile(String filePath, int isRead, int isWrite,
                            int isAppend, int isCreate, int isTrunc) {
        // Starts true and is cleared only when execute throws, so a request that completes without
        // an exception counts as opened.
        boolean flag = true;
        try {
            execute(new FileOpenRequest(filePath, isRead, isWrite, isAppend, isCreate,
                    isTrunc));
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /*
     *   (non-Javadoc)
     * @see FileManager#uploadFile(java.lang.String, int, java.lang.String, java.lang.String, byte[])
     *
     */
    @Override
    public CommandResult uploadFile(String fileName, int fileSize, String option,
                              String verifyData, byte[] fileContent) {
        FileUploadRequest.FileUploadResponse fileUploadResponse = execute(new FileUploadRequest(
                fileName, fileSize, option, verifyData, fileContent));
        // The response carries the device's outcome for the upload, and it is handed back to the
        // caller unchanged.
        return fileUploadResponse.getResult();
    }

    /*
     *   (non-Javadoc)
     * @see FileManager#getFileSize(java.lang.String)
     *
     */
    @Override
    public int getFileSize(String path) {
        FileSizeRequest.FileSizeResponse fileSizeResponse = execute(new FileSizeRequest(path));
        // The size comes from the device's reply, not from any local file at that path.
        return fileSizeResponse.getFileSize();
    }

    /*
     *   (non-Javadoc)
     * @see FileManager#readFile(java.lang.String, int, java.lang.String, java.lang.String)
     *
     */
    @Override
    public byte[] readFile(String filePath, int fileSize, String optionCode,
                           String identifyingCode) {
        FileReadRequest.FileReadResponse fileReadResponse = execute(new FileReadRequest(filePath,
                fileSize, optionCode, identifyingCode));
        // Returns the bytes read exactly as the response holds them; fileSize is only passed into
        // the request and is not compared with the result here.
        return fileReadResponse.getReadData();
    }

    /*
     *   (non-Javadoc)
     * @see FileManager#writeFile(java.lang.String, byte[])
     *
     */
    @Override
    public CommandResult writeFile(String filePath, byte[] writeBuffer) {
        FileWriteRequest.FileWriteResponse fileWriteResponse = execute(new FileWriteRequest(filePath,
                writeBuffer));
        // As with uploadFile, the outcome is taken from the response object rather than computed
        // locally.
        return fileWriteResponse.getResult();
    }

    /*
     *   (non-Javadoc)
     * @see ModuleHandle#getModuleType()
     *
     */
    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_FILEIO;
    }

    /*
     *   (non-Javadoc)
     * @see ModuleHandle#getName()
     *
     */
    @Override
    public String getName() {
        // No name is reported for this module; callers identify it through getModuleType.
        return null;
    }

    /*
     *   (non-Javadoc)
     * @see ModuleHandle#isOpen()
     *
     */
    @Override
    public boolean isOpen() {
        // Reported as open regardless of device state; this class keeps no open or closed flag.
        return true;
    }
}
