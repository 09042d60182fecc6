/*
 * Ends a session with a one-byte state. The boolean constructor maps requestOnline true to 0x00
 * and false to 0x01, while the byte constructor stores any value unchanged.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x07}, b = SessionEndRequest.SessionEndResponse.class)
public class SessionEndRequest extends BaseCmd
{
	@com.newland.mtypex.c.i(a = "结束状态",d = 1,h = ByteCodec.class,b = 0,e = 1)
	private byte endState;
	
	public SessionEndRequest(byte endState) {
		super();
		this.endState = endState;
	}
	
	public SessionEndRequest(boolean requestOnline)
	{
		this.endState = requestOnline ? (byte)0x00 : (byte)0x01;
	}

	@com.newland.mtypex.c.k
	public static final class SessionEndResponse extends BaseCmdResult
	{
		
		
	}
}
