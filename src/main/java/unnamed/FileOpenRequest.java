/*
 * Opens a file by name with an integer mode and returns a handle that later requests such as
 * FileReadRequest and FileHandleRequest take. The mode value is stored without any check.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0xC1, 0x01}, b = FileOpenRequest.FileOpenResponse.class)
public class FileOpenRequest extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "文件名称", d = 128, h = StringCodec.class, b = 0)
  String fileName;
  @com.newland.mtypex.c.i(a = "打开模式", d = 1, h = IntCodec.class, b = 1, e = 1)
  int openMode;

  public FileOpenRequest(String fileName, int openMode)
  {
    this.fileName = fileName;
    this.openMode = openMode;
  }

  @com.newland.mtypex.c.k
  public static class FileOpenResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "文件句柄", d = 1, h = TimeoutCodec.class, b = 0)
    int fileHandle;

    public int getFileHandle()
    {
      return fileHandle;
    }
  }
}
