/*
 * Queries the time. The request declares no fields, and TimeQueryResponse returns the decoded Date
 * as stored.
 */
package unnamed;

import java.util.Date;

@com.newland.mtypex.c.d(a = {0x1D, 0x05}, b = TimeQuery.TimeQueryResponse.class)
public class TimeQuery extends BaseCmd
{
  @com.newland.mtypex.c.k
  public static class TimeQueryResponse extends BaseCmdResult
  {

    @com.newland.mtypex.c.i(a = "时间", d = 14, h = DateCodec.class, b = 0, e = 14)
    private Date time;

    public Date getTime()
    {
      return this.time;
    }
  }
}
