/*
 * Request carrying a caller-supplied byte array of parameter data, stored as given;
 * ParamDataResponse declares no fields.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1D, 0x06}, b = ParamDataRequest.ParamDataResponse.class)
public class ParamDataRequest extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "参数数据",d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] paramData;

	public ParamDataRequest(byte[] paramData)
	{
		this.paramData = paramData;
	}
	
	@com.newland.mtypex.c.k
	public static class ParamDataResponse extends BaseCmdResult
	{
		
	}
}
