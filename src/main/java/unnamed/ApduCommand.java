/*
 * Request holding an operation code and a byte-array parameter block, both passed as they are to
 * the public constructor; ApduResponse declares no fields of its own.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1C, 0x01}, b = ApduCommand.ApduResponse.class)
public class ApduCommand extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "操作码",d = 1,b = 0,e = 1,h = IntCodec.class)
  private int opCode;

  @com.newland.mtypex.c.i(a = "参数",d = 1024,b = 1,h = ByteArrayCodec.class)
  private byte[] parameters;

  private static final int OP_1 = 0x01,OP_2 = 0x02,OP_3 = 0x03;

  public ApduCommand(int opCode, byte[] parameters)
  {
    this.opCode = opCode;
    this.parameters = parameters;
  }

  @com.newland.mtypex.c.k
  public static final class ApduResponse extends BaseCmdResult
  {

  }

}
