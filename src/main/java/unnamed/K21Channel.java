/*
 * Byte channel over an NlManager service. Each read must return exactly the requested count within
 * READ_TIMEOUT, and a short read is reported as a TimeoutException. Closing does not release the
 * manager; instead it reads and drops up to 256 pending bytes.
 */
package unnamed;

import android.newland.NlManager;

import java.io.IOException;

public class K21Channel extends BaseChannel
{
    private NlManager nlManager;

    private static final int READ_TIMEOUT = 1;

    private Logger logger = LogFactory.getLogger(K21Channel.class);

    private Logger debugLogger = LogFactory.getLogger(K21Channel.class);

    public K21Channel(Transport transport, NlManager nlManager)
    {
        super(transport);
        this.nlManager = nlManager;
        init();
    }

    @Override
    protected int readExact(byte[] buffer) throws TimeoutException, IOException
    {

        // Requests the whole buffer in one call and does not retry, so for a 16-byte buffer a
        // return of 10 raises a TimeoutException.
        int len = nlManager.read(buffer, buffer.length, READ_TIMEOUT);
        logger.debug("{" + len + "}" + HexUtil.toHex(buffer));
        if (len != buffer.length)
        {
            throw new TimeoutException("read buffer timeout, expect len : " + buffer.length +
                ",but actual len : " + len);
        }
        return len;
    }

    @Override
    protected int readInto(byte[] buffer, int offset, int length) throws TimeoutException, IOException {
        // The manager's read takes no offset, so data goes into a scratch array and is then copied
        // to the caller's offset.
        byte[] newBuffer = new byte[length];
        int len = nlManager.read(newBuffer, length, READ_TIMEOUT);
        System.arraycopy(newBuffer, 0, buffer, offset, length);
        if (debugLogger.isEnabled()) {
            logger.debug(HexUtil.toHex(buffer));
        }
        if (len != length) {
            throw new TimeoutException(
                    "read buffer timeout, expect len : " + length + ",but actual len : " + len);
        }
        return len;
    }

    @Override
    public void discard(int len) throws IOException
    {
        // Reads and drops up to len bytes; the count actually read is not checked.
        byte[] buffer = new byte[len];
        nlManager.read(buffer, buffer.length, READ_TIMEOUT);
    }

    @Override
    public void write(byte[] buffer) throws IOException
    {
        // Passes 0 as the last argument, where the reads pass READ_TIMEOUT.
        nlManager.write(buffer, buffer.length, 0);
    }

    /**
     * NlManager cannot be closed; pending input is drained instead.
     */
    @Override
    protected void onClose()
    {
        if (debugLogger.isEnabled())
        {
            debugLogger.debug("NlManager service has no close operation");
        }
        try
        {
            discard(256);
        }
        catch (IOException e)
        {

        }
    }
}
