/*
 * Sends a caller-prepared tag list as raw bytes and decodes the reply either as TlvData or into a
 * ProcessResult. decodeTransaction passes the caller's ProcessResult as the third argument to
 * unpack, where decodeTagList passes null; both read the same transactionData.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x04}, b = TagListRequest.TagListResponse.class)
public class TagListRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "交易相关标签列表对象", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] tagData;

  private static ObjectPacker helper = CryptoUtil2.getPacker();

  public TagListRequest(byte[] tagListData)
  {
    this.tagData = tagListData;
  }

  @com.newland.mtypex.c.k
  public static final class TagListResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public TlvData decodeTagList()
    {
      return unpack(transactionData, TlvData.class, null);
    }

    public ProcessResult decodeTransaction(ProcessResult result)
    {
      return unpack(transactionData, ProcessResult.class, result);
    }
  }
}
