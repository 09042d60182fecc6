/*
 * Request carrying only a file handle, such as the value FileOpenResponse.getFileHandle returns;
 * FileHandleResponse declares no fields.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0xC1, 0x02}, b = FileHandleRequest.FileHandleResponse.class)
public class FileHandleRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "文件句柄", d = 2, h = TimeoutCodec.class, b = 0, e = 2)
  int fileHandle;

  public FileHandleRequest(int fileHandle)
  {
    this.fileHandle = fileHandle;
  }

  @com.newland.mtypex.c.k
  public static class FileHandleResponse extends BaseCmdResult
  {

  }
}
