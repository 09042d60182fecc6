/*
 * Sends application or firmware content in stages. Each request carries a status derived from
 * UpdateStage and, optionally, a slice of the content. UpdateResponse returns a status, a response
 * code and a hash value.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1D, 0x09}, b = UpdateRequest.UpdateResponse.class)
public class UpdateRequest extends BaseCmd
{
	
	// The constructor maps START to requestStatus 1, UPDATING to 2 and END to 3.
	public static enum UpdateStage
	{
		START,UPDATING,END;
	}

  //请求状态 1:启动
  @com.newland.mtypex.c.i(a = "请求状态",d = 1, h = IntCodec.class, b = 0, e = 1)
  private int requestStatus;
  
  //应用/固件内容
  @com.newland.mtypex.c.i(a = "应用/固件内容",d = 1024, h = ByteArrayCodec.class, b = 1)
  private byte[] firmwareContent;


	public UpdateRequest(UpdateStage updateStage,byte[] firmwareBytes,int start,int len)
	{
		// A null updateStage throws NullPointerException from the switch itself.
		switch (updateStage) {
		case START:
			this.requestStatus = 1;
			break;
		case UPDATING:
			this.requestStatus = 2;
			break;
		case END:
			this.requestStatus = 3;
			break;
		default:
			throw new NativeException("illegal argument!" + requestStatus);
		}
		// Each of these cases sends only the status and leaves firmwareContent null; for example,
		// an END request can pass null bytes.
		if(firmwareBytes == null || start<0 || len<=0)
		{
			return;
		}
		// Copies into a fresh array, so the caller can reuse firmwareBytes; for example, start
		// 1024 and len 512 copy bytes 1024 through 1535.
		this.firmwareContent = new byte[len];
		// firmwareBytes must hold at least start + len bytes, or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(firmwareBytes, start, firmwareContent, 0, len);
	}
	
	@com.newland.mtypex.c.k
	public static class UpdateResponse extends BaseCmdResult
	{
		
	  @com.newland.mtypex.c.i(a = "响应状态",d = 1, h = IntCodec.class, b = 0, e = 1)
	  private int responseStatus;

	  @com.newland.mtypex.c.i(a = "响应码",d = 2, h = StringCodec.class, b = 1, e = 2)
	  private String responseCode;

		@com.newland.mtypex.c.i(a = "哈希值",d = 20, h = ByteArrayCodec.class, b = 2, e = 20)
		private byte[] hashValue;

		public int getResponseStatus() {
			return responseStatus;
		}

		public String getResponseCode() {
			return responseCode;
		}

		public byte[] getHashValue()
		{
			return hashValue;
		}
	}
}
