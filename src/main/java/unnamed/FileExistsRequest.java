/*
 * Sends a file name and reads back a boolean telling whether the file exists. isFileExists returns
 * false if the response never filled the field, because false is the boolean default.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0xC1, 0x08}, b = FileExistsRequest.FileExistsResponse.class)
public class FileExistsRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "文件名称", d = 128, h = StringCodec.class, b = 0)
  String fileName;

  public FileExistsRequest(String fileName)
  {
    this.fileName = fileName;
  }

  @com.newland.mtypex.c.k
  public static class FileExistsResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "文件存在标志", d = 1, h = BooleanType.class, b = 0)
    boolean fileExists;

    public boolean isFileExists()
    {
      return fileExists;
    }
  }
}
