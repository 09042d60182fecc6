package unnamed;

/**
 * CardReaderConfig with a prompt for the reader's screen, sent in the field (index 1) that the
 * plain configuration leaves out.
 */
@com.newland.mtypex.c.d(a = {(byte) -47, (byte) 1}, b = CardReaderConfig.CardReaderConfigReply.class)
public class PromptedCardReaderConfig extends CardReaderConfig
{
  @com.newland.mtypex.c.i(a = "提示信息", d = 44, h = StringCodec.class, b = 1)
  private String hint;

  public PromptedCardReaderConfig(ModuleType[] types, int timeout, String hint)
  {
    super(types, timeout);
    this.hint = hint;
  }
}
