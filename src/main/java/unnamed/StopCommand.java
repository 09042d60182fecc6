/*
 * Field-less command that also acts as a StopAction; both swipe requests return it to stop
 * themselves.
 */
package unnamed;

@com.newland.mtypex.c.d(a = { 0x1D, 0x08 }, b = StopCommand.StopResponse.class)
public class StopCommand extends BaseCmd implements StopAction {

    @com.newland.mtypex.c.k
    public static final class StopResponse extends BaseCmdResult {

        private static final long serialVersionUID = -4351088268290398302L;

    }
}
