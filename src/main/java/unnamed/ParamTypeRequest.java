/*
 * Requests parameters by type code and parses the reply as a TLV container. The constructor
 * flattens the int codes into one byte array, and ParamDataPacket passes the raw reply to
 * TlvContainer.parse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@com.newland.mtypex.c.d(a = {0x1D, 0x07}, b = ParamTypeRequest.ParamDataPacket.class)
public class ParamTypeRequest extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "参数类型",d = 1024, h = ByteArrayCodec.class, b = 0)
  private byte[] paramTypes;

	public ParamTypeRequest(int[] paramTypes)
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Codes are appended in array order. For example, two codes give a 6-byte payload, and an
		// empty array gives an empty one.
		for (int paramType : paramTypes)
		{
			// 每个参数类型编码为3字节
			byte[] paramTypeBuf = CryptoUtil2.toBytes(paramType, 3, true);
			try
			{
				os.write(paramTypeBuf);
			} catch (IOException e)
			{

			}
		}
		this.paramTypes = os.toByteArray();
	}
	
	@com.newland.mtypex.c.k
	public static class ParamDataPacket extends BaseCmdResult
	{
		@com.newland.mtypex.c.i(a = "参数数据内容",d = 1024, h = ByteArrayCodec.class, b = 0)
		private byte[] paramData;
		
		public TlvContainer buildPacket()
		{
			TlvContainer paramPacket = CryptoUtil2.newTlvContainer();
			// A null paramData yields a container on which parse was never called.
			if (paramData != null)
			{
				paramPacket.parse(paramData);
			}
			return paramPacket;
		}
	}
}
