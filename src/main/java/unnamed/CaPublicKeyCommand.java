/*
 * Builds requests that pair an operation code with a payload, usually a TagValue packed by the
 * shared ObjectPacker after its data and, for some factories, its index are set.
 * CaPublicKeyResponse decodes the returned bytes into one TagValue or a list of them. Factories
 * create a fresh TagValue by reflection, reuse one the caller supplies, or pass raw bytes through
 * untouched.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.List;

@com.newland.mtypex.c.d(a = {0x1C, 0x01}, b = CaPublicKeyCommand.CaPublicKeyResponse.class)
public class CaPublicKeyCommand extends BaseCmd
{

  @com.newland.mtypex.c.i(a = "操作码", d = 1, b = 0, e = 1, h = IntCodec.class)
  private int opCode;

  @com.newland.mtypex.c.i(a = "参数", d = 1024, b = 1, h = ByteArrayCodec.class)
  private byte[] parameters;

  // OP_IMPORT serves both createFromKey, which packs a TagValue, and createRaw, which sends bytes
  // the caller has already prepared.
  private static final int OP_FROM_BYTES = 0x01, OP_IMPORT = 0x02, OP_WITH_INDEX = 0x03, OP_EMPTY = 0x04, OP_DELETE_WITH_INDEX = 0x05;

  @com.newland.mtypex.c.k
  public static final class CaPublicKeyResponse extends BaseCmdResult
  {

    @com.newland.mtypex.c.i(a = "交易相关数据", d = 3096, h = ByteArrayCodec.class, b = 0)
    private byte[] transactionData;

    public TagValue getPublicKey()
    {
      return unpack(transactionData, TagValue.class, null);
    }

    public List<TagValue> getPublicKeys()
    {
      return unpackList(transactionData, TagValue.class, 2);
    }
  }

  private static final ObjectPacker helper = CryptoUtil2.getPacker();

  protected CaPublicKeyCommand(int opCode, byte[] parameters)
  {
    this.opCode = opCode;
    this.parameters = parameters;
  }

  // 创建空的请求
  public static CaPublicKeyCommand createEmpty()
  {
    // Leaves parameters null rather than an empty array.
    return new CaPublicKeyCommand(OP_EMPTY, null);
  }

  // 从字节码创建
  public static CaPublicKeyCommand createFromBytes(byte[] bytes)
  {
    TagValue publicKey = newPublicKey();
    publicKey.setData(bytes);
    return new CaPublicKeyCommand(OP_FROM_BYTES, helper.pack(publicKey));
  }

  // 从索引创建
  public static CaPublicKeyCommand createWithIndex(byte[] bytes, int index)
  {
    // createWithIndex and createDeleteWithIndex build identical payloads from the same bytes and
    // index; only the operation code tells them apart.
    TagValue publicKey = newPublicKey();
    publicKey.setData(bytes);
    publicKey.setIndex(index);
    byte[] encoded = helper.pack(publicKey);
    return new CaPublicKeyCommand(OP_WITH_INDEX, encoded);
  }

  public static CaPublicKeyCommand createFromKey(byte[] pinKey, TagValue publicKey)
  {
    // Writes pinKey into the caller's TagValue, so that object keeps the new data after this
    // method returns.
    publicKey.setData(pinKey);
    byte[] encoded = helper.pack(publicKey);
    return new CaPublicKeyCommand(OP_IMPORT, encoded);
  }

  public static CaPublicKeyCommand createRaw(byte[] encrypted)
  {
    return new CaPublicKeyCommand(OP_IMPORT, encrypted);
  }

  // 从索引创建
  public static CaPublicKeyCommand createDeleteWithIndex(byte[] bytes, int index)
  {
    TagValue publicKey = newPublicKey();
    publicKey.setData(bytes);
    publicKey.setIndex(index);
    byte[] encoded = helper.pack(publicKey);
    return new CaPublicKeyCommand(OP_DELETE_WITH_INDEX, encoded);
  }

  private static TagValue newPublicKey()
  {
    try
    {
      // Reflection reaches the declared no-argument constructor even if it is not public; any
      // failure becomes a NativeException.
      Constructor<TagValue> constructor = TagValue.class.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (Exception e)
    {
      throw new NativeException("failed to create new instance of : " + "CAPublicKey!");
    }
  }

}
