/*
 * Packs TransactionParams with the shared ObjectPacker when constructed and sends the result. The
 * reply's transactionData is decoded into a ProcessResult on demand, with null as the third
 * argument to unpack.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x08}, b = TagSignRequest.TagSignResponse.class)
public class TagSignRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "标签数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] tagData;

  private static final ObjectPacker helper = CryptoUtil2.getPacker();

  public TagSignRequest(TransactionParams tag)
  {
    this.tagData = helper.pack(tag);
  }

  @com.newland.mtypex.c.k
  public static class TagSignResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public ProcessResult decodeTransaction()
    {
      return unpack(transactionData, ProcessResult.class, null);
    }
  }
}
