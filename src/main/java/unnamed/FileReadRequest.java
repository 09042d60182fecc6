/*
 * Asks for readLength bytes from an open file identified by a handle, such as one from
 * FileOpenResponse, and returns the data in FileReadResponse.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0xC1, 0x03}, b = FileReadRequest.FileReadResponse.class)
public class FileReadRequest extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "文件句柄", d = 2, h = TimeoutCodec.class, b = 0, e = 2)
  int fileHandle;
  @com.newland.mtypex.c.i(a = "读取长度", d = 2, h = TimeoutCodec.class, b = 1, e = 2)
  int readLength;

  public FileReadRequest(int fileHandle, int readLength)
  {
    this.fileHandle = fileHandle;
    this.readLength = readLength;
  }

  @com.newland.mtypex.c.k
  public static class FileReadResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "读取的数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    byte[] readData;

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getReadData()
    {
      return readData;
    }
  }
}
