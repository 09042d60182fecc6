/*
 * Packs ProcessParams with the shared ObjectPacker when constructed and sends those bytes.
 * TransactionResponseA turns the reply into a ProcessResult through unpack, with the caller's
 * result object as the third argument; request and response hold separate transactionData fields.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x06}, b = TransactionRequestA.TransactionResponseA.class)
public class TransactionRequestA extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] transactionData;

  private static ObjectPacker helper = CryptoUtil2.getPacker();

  public TransactionRequestA(ProcessParams processParams)
  {
    this.transactionData = helper.pack(processParams);
  }

  @com.newland.mtypex.c.k
  public static final class TransactionResponseA extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "交易相关数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public ProcessResult decodeTransaction(ProcessResult result)
    {
      return unpack(transactionData, ProcessResult.class, result);
    }
  }
}
