/*
 * Sends a Date to set the time. The Date is stored by reference, not copied, and SetTimeResponse
 * declares no fields.
 */
package unnamed;

import java.util.Date;

@com.newland.mtypex.c.d(a = {0x1D, 0x04}, b = SetTimeRequest.SetTimeResponse.class)
public class SetTimeRequest extends BaseCmd
{
  @com.newland.mtypex.c.i(a = "时间", d = 14, h = DateCodec.class, b = 0, e = 14)
  private Date time;

  public SetTimeRequest(Date time)
  {
    this.time = time;
  }

  @com.newland.mtypex.c.k
  public static class SetTimeResponse extends BaseCmdResult
  {

  }
}
