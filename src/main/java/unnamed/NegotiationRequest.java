/*
 * Sends caller-supplied negotiation bytes and hands the reply bytes back unchanged through
 * getReturnData; neither side parses the data.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x09}, b = NegotiationRequest.NegotiationResponse.class)
public class NegotiationRequest extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "协商数据", d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] negotiationData;

  public NegotiationRequest(byte[] negotiationData)
  {
    this.negotiationData = negotiationData;
  }

  @com.newland.mtypex.c.k
  public static class NegotiationResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "返回数据", d = 1024, h = ByteArrayCodec.class, b = 0)
    private byte[] returnData;

    public byte[] getReturnData()
    {
      return returnData;
    }
  }
}
