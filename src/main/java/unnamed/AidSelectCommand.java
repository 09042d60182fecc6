/*
 * Builds requests that pair an operation code with a payload. Each static factory picks the code
 * and supplies the payload either as caller bytes or as an EmvData packed with the shared
 * ObjectPacker. AidResponse unpacks the returned bytes back into one EmvData or a list of them.
 * The private constructor means every request comes from a factory.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.List;

@com.newland.mtypex.c.d(a = {0x1C, 0x02}, b = AidSelectCommand.AidResponse.class)
public class AidSelectCommand extends BaseCmd
{

  // Codes stored in opCode by the factories. OP_IMPORT is shared by createFromConfig and
  // createFromBytes, which differ only in whether the payload is packed here or was already packed
  // by the caller.
  private static final int OP_EMPTY = 0x01, OP_IMPORT = 0x02, OP_ENCRYPTED = 0x03, OP_DELETE = 0x04, OP_STORE = 0x05;

  @com.newland.mtypex.c.i(a = "操作码", d = 1, h = IntCodec.class, b = 0, e = 1)
  private int opCode;

  @com.newland.mtypex.c.i(a = "AID数据", d = 1024, h = ByteArrayCodec.class, b = 1)
  private byte[] aidData;

  private static final ObjectPacker helper = CryptoUtil2.getPacker();

  private AidSelectCommand(int opCode, byte[] aidData)
  {
    this.opCode = opCode;
    this.aidData = aidData;
  }

  // 创建空的请求
  public static AidSelectCommand createEmpty()
  {
    // Sends a zero-length payload, whereas createDelete leaves aidData null.
    return new AidSelectCommand(OP_EMPTY, new byte[0]);
  }

  // 创建从配置中创建的请求
  public static AidSelectCommand createFromConfig(EmvData aidConfig)
  {
    return new AidSelectCommand(OP_IMPORT, helper.pack(aidConfig));
  }

  // 创建从字节中创建的请求
  public static AidSelectCommand createFromBytes(byte[] bytes)
  {
    return new AidSelectCommand(OP_IMPORT, bytes);
  }

  public static AidSelectCommand createDelete()
  {
    return new AidSelectCommand(OP_DELETE, null);
  }

  public static AidSelectCommand createEncrypted(byte[] encryptedData)
  {
    // createEncrypted and createStore build the same payload, a freshly constructed EmvData with
    // setTag9F46 applied to the given bytes and then packed; only the operation code differs.
    EmvData aidConfig = newAidConfig();
    aidConfig.setTag9F46(encryptedData);
    return new AidSelectCommand(OP_ENCRYPTED, helper.pack(aidConfig));
  }

  public static AidSelectCommand createStore(byte[] encryptedData)
  {
    EmvData aidConfig = newAidConfig();
    aidConfig.setTag9F46(encryptedData);
    byte[] encoded = helper.pack(aidConfig);
    return new AidSelectCommand(OP_STORE, encoded);
  }

  private static EmvData newAidConfig()
  {
    try
    {
      // Reaches the declared no-argument constructor through setAccessible, so it works even when
      // that constructor is not public; any reflective failure is rethrown as NativeException.
      Constructor<EmvData> constructor = EmvData.class.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (Exception e)
    {
      throw new NativeException("failed to create new instance of : " + "AIDConfig!");
    }
  }

  @com.newland.mtypex.c.k
  public static final class AidResponse extends BaseCmdResult
  {

    @com.newland.mtypex.c.i(a = "交易相关数据", d = 3096, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public EmvData getAidConfig()
    {
      return unpack(transactionData, EmvData.class, null);
    }

    public List<EmvData> getAidConfigs()
    {
      // Reads the same transactionData as getAidConfig but decodes it as a list.
      return unpackList(transactionData, EmvData.class, 1);
    }
  }

}
