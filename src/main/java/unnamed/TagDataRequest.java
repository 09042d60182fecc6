/*
 * Sends caller-supplied tag bytes with no packing, keeping a reference to the given array;
 * TagDataResponse declares no fields.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x03}, b = TagDataRequest.TagDataResponse.class)
public class TagDataRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "标签数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] tagData;

  public TagDataRequest(byte[] raw)
  {
    this.tagData = raw;
  }

  @com.newland.mtypex.c.k
  public static final class TagDataResponse extends BaseCmdResult
  {

  }
}
