/*
 * Packs an AppInfo with the shared ObjectPacker at construction and sends the packed bytes as tag
 * data; TagDataSignResponse declares no fields.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x03}, b = TagDataSignRequest.TagDataSignResponse.class)
public class TagDataSignRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "标签数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] tagData;

  private static final ObjectPacker helper = CryptoUtil2.getPacker();

  public TagDataSignRequest(AppInfo appInfo)
  {
    this.tagData = helper.pack(appInfo);
  }

  @com.newland.mtypex.c.k
  public static final class TagDataSignResponse extends BaseCmdResult
  {

  }
}
