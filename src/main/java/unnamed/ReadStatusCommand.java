/*
 * Command with no fields of its own, answered by an empty response type.
 */
package unnamed;

@com.newland.mtypex.c.d(a = { -47, 0x02 }, b = ReadStatusCommand.ReadStatusResponse.class)
public class ReadStatusCommand extends BaseCmd {

    @com.newland.mtypex.c.k
    public static class ReadStatusResponse extends BaseCmdResult {

    }
}
