/*
 * Builds a request that enables a chosen set of card readers with a timeout, encoding the readers
 * as bit flags in one byte. The reply decodes the enabled-modes byte back into ModuleType values.
 * The command can be stopped, and getStopAction supplies a new StopCommand for that.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

@com.newland.mtypex.c.d(a = {(byte) -47, (byte) 1}, b = CardReaderConfig.CardReaderConfigReply.class)
public class CardReaderConfig extends BaseStoppableCmd
{
  private Logger logger = LogFactory.getLogger(CardReaderConfig.class);

  @com.newland.mtypex.c.i(a = "读卡模式", d = 1, h = ByteCodec.class, b = 0, e = 1)
  private byte cardMode = 0;
  @com.newland.mtypex.c.i(a = "超时时间", d = 1, h = IntCodec.class, b = 2, e = 1)
  private int timeout;

  // Bit values ORed into cardMode and tested in CardReaderConfigReply; for example, COMMON_SWIPER
  // plus COMMON_RFCARD gives 0x01 | 0x04 = 0x05.
  private static final int SWIPER_FLAG = 0x01, ICCARD_FLAG = 0x02, RFCARD_FLAG = 0x04;

  /**
   * 读卡器配置命令
   * @param types 需要开放的卡类型
   * @param timeout 读卡时的超时时间
   */
  public CardReaderConfig(ModuleType[] types, int timeout)
  {
    // Duplicates are harmless because ORing the same flag twice changes nothing. An empty array
    // leaves cardMode at 0, and any other ModuleType aborts construction.
    for (ModuleType type : types)
    {
      if (type == ModuleType.COMMON_SWIPER)
        cardMode |= SWIPER_FLAG;
      else if (type == ModuleType.COMMON_ICCARD)
        cardMode |= ICCARD_FLAG;
      else if (type == ModuleType.COMMON_RFCARD)
        cardMode |= RFCARD_FLAG;
      else
        throw new IllegalArgumentException("not supported operation!");
    }
    // Only values above 255 are rejected here; 255 itself is accepted.
    if (timeout > 255) throw new IllegalArgumentException("not supported timeout!" + timeout);

    this.timeout = timeout;
  }

  @Override
  public StopAction getStopAction()
  {
    return new StopCommand();
  }

  @com.newland.mtypex.c.k
  public static class CardReaderConfigReply extends BaseCmdResult
  {
    private static final long serialVersionUID = 7980345612313197152L;

    @com.newland.mtypex.c.i(a = "开启的读卡模式", d = 1, h = ByteCodec.class, b = 0, e = 1)
    private byte enabledCardMode;

    public ModuleType[] getCardTypes()
    {
      List<ModuleType> list = new ArrayList<ModuleType>();
      // Output order is always swiper, IC card, RF card; for example, 0x06 yields COMMON_ICCARD
      // then COMMON_RFCARD.
      if ((enabledCardMode & SWIPER_FLAG) != 0)
        list.add(ModuleType.COMMON_SWIPER);
      if ((enabledCardMode & ICCARD_FLAG) != 0)
        list.add(ModuleType.COMMON_ICCARD);
      if ((enabledCardMode & RFCARD_FLAG) != 0) list.add(ModuleType.COMMON_RFCARD);

      return list.toArray(new ModuleType[list.size()]);
    }
  }
}
