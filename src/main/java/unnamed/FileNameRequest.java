/*
 * Request carrying only a file name. FileNameResponse declares no fields, so the caller gets only
 * what BaseCmdResult provides.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0xC1, 0x07}, b = FileNameRequest.FileNameResponse.class)
public class FileNameRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "文件名称", d = 128, h = StringCodec.class, b = 0)
  String fileName;

  public FileNameRequest(String fileName)
  {
    this.fileName = fileName;
  }

  @com.newland.mtypex.c.k
  public static class FileNameResponse extends BaseCmdResult
  {

  }
}
