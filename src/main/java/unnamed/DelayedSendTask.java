/*
 * Runnable that sends its stored text and code to the host session's target as read at run time,
 * passing -1 as the third argument.
 */
package unnamed;

class DelayedSendTask implements Runnable {
    final ConnectionHost host;
    final String text;
    final int code;

    DelayedSendTask(ConnectionHost x, String str, int i) {
        host = x;
        text = str;
        code = i;
    }

    @Override
    public void run() {
        this.host.send(this.host.session.target, this.text, -1, this.code);
    }
}
