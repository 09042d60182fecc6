/*
 * Sends an arbitrary caller-supplied byte array and receives another byte array back in
 * ArbitraryResponse; neither side interprets the bytes.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1D,0x0A},b = ArbitraryRequest.ArbitraryResponse.class)
public class ArbitraryRequest extends BaseCmd
{
	@com.newland.mtypex.c.i(a = "请求的任意内容",d = 1024,h = ByteArrayCodec.class,b = 0)
	private byte[] requestContent;
	
	public ArbitraryRequest(byte[] requestContent) {
		this.requestContent = requestContent;
	}

	@com.newland.mtypex.c.k
	public static class ArbitraryResponse extends BaseCmdResult
	{
		@com.newland.mtypex.c.i(a = "回响内容",d = 1024,h = ByteArrayCodec.class,b = 0)
		private byte[] responseContent;
		
		public void setResponseContent(byte[] responseContent) {
			this.responseContent = responseContent;
		}

		/**
		 * Returns the stored array itself, not a copy, so changes made by the caller show up in
		 * the response object.
		 */
		public byte[] getResponseContent() {
			return responseContent;
		}
	}
}
