/*
 * Packs EmvCardData with the shared ObjectPacker at construction and sends it. TransactionResponse
 * decodes its reply into a ProcessResult, passing the caller's result as the third argument to
 * unpack. Request and response each keep their own transactionData field.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x05}, b = TransactionCommand.TransactionResponse.class)
public class TransactionCommand extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] transactionData;

  private static ObjectPacker helper = CryptoUtil2.getPacker();

  public TransactionCommand(EmvCardData cardData)
  {
    this.transactionData = helper.pack(cardData);
  }

  @com.newland.mtypex.c.k
  public static final class TransactionResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public ProcessResult decodeTransaction(ProcessResult result)
    {
      return unpack(transactionData, ProcessResult.class, result);
    }
  }
}
