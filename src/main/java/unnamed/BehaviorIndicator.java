/*
 * Request carrying a single behaviour indicator value. The two factories produce the values 1 and
 * 2, and the protected constructor lets subclasses supply other values.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {0x1D, 0x0B}, b = BehaviorIndicator.BehaviorIndicatorResponse.class)
public class BehaviorIndicator extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "行为指示", d = 1, h = IntCodec.class, b = 0, e = 1)
  private int behaviorIndicator;

  protected BehaviorIndicator(int behaviorIndicator)
  {
    this.behaviorIndicator = behaviorIndicator;
  }

  public static BehaviorIndicator createPrimary()
  {
    return new BehaviorIndicator(1);
  }

  public static BehaviorIndicator createSecondary()
  {
    return new BehaviorIndicator(2);
  }

  public static class BehaviorIndicatorResponse extends BaseCmdResult
  {
  }

}
