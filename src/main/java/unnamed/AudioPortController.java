/*
 * Carries device traffic over the phone's audio port by wrapping a CSwiper and acting as its
 * listener. The constructor waits for a plug, starts the CSwiper and blocks until the onConnected
 * callback sets the state to CONNECTED; the error, no-device and unplug callbacks instead tear
 * everything down through disconnect. Incoming bytes arrive through onDataReceived and are
 * appended to a shared ByteBuffer, which the read methods poll and drain. Write sends outgoing
 * bytes in chunks. Read and write both require the CONNECTED state.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * use audio-port as communication channel
 */
public class AudioPortController extends BaseChannel implements CSwiper.Listener {

    /**
     * Capacity of the receive buffer; received bytes wait here until read, so no more than this
     * many unread bytes can be held at once.
     */
    private static final int BUFFER_SIZE = 4 * 1024;
    /**
     * Time allowed for one read call to collect all the requested bytes.
     */
    private static final long READ_TIMEOUT_MS = 1L * 1000L;
    /**
     * Applied separately to the wait for a plug and to the wait for a connection, so construction
     * can block for about thirty seconds in all.
     */
    private static final long PLUG_TIMEOUT_MS = 15L * 1000L;
    /**
     * Largest piece handed to CSwiper.send in one call.
     */
    private static final int CHUNK_SIZE = 3*1024;

    private static Logger LOGGER = LoggerFactory.getLogger(AudioPortController.class);

    private CSwiper cswiper;
    // to buffer audio-encode data,to meet data len needed
    private ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
    /**
     * Volatile so the constructor's polling loops see changes made by listener callbacks on other
     * threads.
     */
    private volatile ControllerState state = ControllerState.DISCONNECT;
    /**
     * Optional outer listener; each callback is forwarded to it before this class reacts, and
     * disconnect clears it.
     */
    private CSwiper.Listener listener = null;
    /**
     * Serialises disconnect so that stop and release run for only one caller at a time.
     */
    private final Object disconnectLock = new Object();

    public AudioPortController(Context context, Transport transport) {
        super(transport);
        try {
            // This controller is registered as the CSwiper's listener, so callbacks may start
            // arriving before the constructor finishes.
            cswiper = new CSwiper(context, this);

            final long preCtm1 = System.currentTimeMillis();
            // Polls every 3 ms; if no plug is seen within 15000 ms the CommandFailedException
            // thrown here is caught below and rethrown unchanged after disconnect.
            while (!cswiper.isDevicePlugged()) {
                if (System.currentTimeMillis() - preCtm1 > PLUG_TIMEOUT_MS) throw new CommandFailedException("device not plugged in!");
                Thread.sleep(3);
            }
            synchronized (state) {
                state = ControllerState.DEVICE_PLUGGED;
            }

            cswiper.start();

            final long preCtm2 = System.currentTimeMillis();
            // Exits when onConnected sets CONNECTED; if a failure callback has already run
            // disconnect, the state reads DISCONNECT and construction fails at once instead of
            // waiting out the timeout.
            while (ControllerState.CONNECTED != state) {
                if (state == ControllerState.DISCONNECT) throw new CommandFailedException("could not start cswiperController!");
                if (System.currentTimeMillis() - preCtm2 > PLUG_TIMEOUT_MS) throw new CommandFailedException("could not start cswiperController!");
                Thread.sleep(3);
            }
        }
        catch (Exception e) {
            // Releases the CSwiper on every failure path; other exceptions, such as
            // InterruptedException, are replaced by a generic CommandFailedException that carries
            // no cause.
            disconnect();
            throw e instanceof CommandFailedException ? (CommandFailedException) e :
                            new CommandFailedException("connect by audio port failed!");
        }
        // Reached only after a successful connection.
        flush();
    }

    /**
     * Same connection sequence as the other constructor, but the outer listener is set first so
     * that callbacks arriving during connection are forwarded to it.
     */
    public AudioPortController(Context context, Transport transport, CSwiper.Listener listener) {
        super(transport);
        this.listener = listener;
        try {
            cswiper = new CSwiper(context, this);

            final long preCtm1 = System.currentTimeMillis();
            while (!cswiper.isDevicePlugged()) {
                if (System.currentTimeMillis() - preCtm1 > PLUG_TIMEOUT_MS) throw new CommandFailedException("device not plugged in!");
                Thread.sleep(3);
            }
            synchronized (state) {
                state = ControllerState.DEVICE_PLUGGED;
            }

            cswiper.start();

            final long preCtm2 = System.currentTimeMillis();
            while (ControllerState.CONNECTED != state) {
                if (state == ControllerState.DISCONNECT) throw new CommandFailedException("could not start cswiperController!");
                if (System.currentTimeMillis() - preCtm2 > PLUG_TIMEOUT_MS) throw new CommandFailedException("could not start cswiperController!");
                Thread.sleep(3);
            }
        }
        catch (Exception e) {
            disconnect();
            throw e instanceof CommandFailedException ? (CommandFailedException) e :
                            new CommandFailedException("connect by audio port failed!");
        }
        flush();
    }

    @Override
    protected int read(byte[] retBytes) throws TimeoutException, IOException, InterruptedException {
        synchronized (state) {
            if (state != ControllerState.CONNECTED) throw new CommandFailedException("error state!" + state);
        }
        // Uses the fixed one-second read timeout whatever the caller.
        return readFromBuffer(retBytes, 0, retBytes.length, READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    protected int read(byte[] retBytes, int offset, int byteCount) throws TimeoutException, IOException, InterruptedException {
        synchronized (state) {
            if (state != ControllerState.CONNECTED) throw new CommandFailedException("error state!" + state);
        }
        return readFromBuffer(retBytes, offset, byteCount, READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Collects exactly byteCount bytes or throws. The buffer normally sits in write mode for
     * writeToBuffer; each pass flips it to read mode, takes at most the bytes still missing, and
     * compacts it back so unread bytes stay for the next read. Example: byteCount 10 with 4 bytes
     * buffered takes 4, sleeps 3 ms, then takes the other 6 once they arrive. The timeout counts
     * from the start of the call, not from the last byte received.
     */
    private int readFromBuffer(byte[] retBytes, int offset, int byteCount, long timeout, TimeUnit unit) throws TimeoutException, IOException, InterruptedException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final long preCtm = System.currentTimeMillis();
        while (baos.size() < byteCount) {
            synchronized (buffer) {
                ((Buffer) buffer).flip();
                // read bytes from buffer
                final int remaining = buffer.remaining();
                if (remaining > 0) {
                    int nToRead = byteCount - baos.size();
                    nToRead = nToRead > remaining ? remaining : nToRead;
                    final byte[] buff = new byte[nToRead];
                    buffer.get(buff);
                    baos.write(buff);
                }
                buffer.compact();
            }
            if (baos.size() < byteCount) {
                // Checked only while bytes are still missing, so a read that completes on its last
                // pass never times out.
                if (System.currentTimeMillis() - preCtm > unit.toMillis(timeout)) {
                    throw new TimeoutException("read buffer timeout!expected len:" + byteCount + ",but " + baos.size());
                }
            }
            Thread.sleep(3);
        }

        // The caller's array must have room for byteCount bytes starting at offset.
        System.arraycopy(baos.toByteArray(), 0, retBytes, offset, byteCount);
        return byteCount;
    }

    /**
     * Called from onDataReceived; if the data exceeds the free space left in the buffer,
     * ByteBuffer.put throws BufferOverflowException and stores none of it.
     */
    private void writeToBuffer(byte[] newBytes) {
        synchronized (buffer) {
            buffer.put(newBytes);
        }
    }

    @Override
    public void onConnected() {
        // Forwards first, then sets CONNECTED, which releases the constructor's wait loop.
        if (listener != null) {
            listener.onConnected();
        }
        synchronized (state) {
            state = ControllerState.CONNECTED;
        }
        if (LOGGER.isEnabled()) LOGGER.debug("mpos connected be audio-port!");
    }

    @Override
    public void onDecodeError(CSwiper.DecodeError error){
        if (listener != null) {
            listener.onDecodeError(error);
        }
        if (LOGGER.isEnabled()) LOGGER.debug("meet decode error!" + error);
        try {
            // Drops all buffered bytes so that a partly decoded frame cannot be read as data.
            clearBuffer(0);
        }
        catch (Exception e) {
            LOGGER.warn("clear buffer meet error!", e);
        }
    }

    @Override
    public void onDataReceived(byte[] data, int nResendTimes) {
        if (listener != null) {
            listener.onDataReceived(data, nResendTimes);
        }
        if (LOGGER.isEnabled()) LOGGER.debug("receive from audio port:" + HexUtil.toHex(data) + "nResendTimes:" + nResendTimes);
        writeToBuffer(data);
    }

    @Override
    public void onReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onStatus(int status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        synchronized (state) {
            if (state != ControllerState.CONNECTED) throw new CommandFailedException("error state!" + state);
        }
        if (LOGGER.isEnabled()) LOGGER.debug("send msg by audio port:" + HexUtil.toHex(data));
        // send data by chunk
        final int len = data.length;
        int chunkSize;
        // Example: 7000 bytes go out as 3072, 3072 and 856. A payload of 3072 bytes or fewer is
        // sent as the original array in one call, and an empty array sends nothing.
        for (int offset = 0; offset < len; offset += chunkSize) {
            chunkSize = CHUNK_SIZE;
            if (offset + chunkSize >= len) {
                chunkSize = len - offset;
            }
            if (chunkSize == len) {
                cswiper.send(data);
            }
            else {
                final byte[] chunk = new byte[chunkSize];
                System.arraycopy(data, offset, chunk, 0, chunkSize);
                if (LOGGER.isEnabled()) LOGGER.debug("send bytes by audio port:" + HexUtil.toHex(chunk));
                cswiper.send(chunk);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(errorCode, message);
        }
        synchronized (state) {
            // Holds only until disconnect below overwrites it with DISCONNECT.
            state = ControllerState.ERROR_HAPPENED;
        }
        LOGGER.error("audio-port receive error,to be disconnect!", new PinPadException("["+errorCode+"]"+message));
        disconnect();
    }

    @Override
    public void clearBuffer(int timeoutSeconds) throws IOException, InterruptedException {
        // Resets position and limit, so all unread bytes are discarded and the buffer returns to
        // write mode.
        synchronized (buffer) {
            ((Buffer) buffer).clear();
        }
    }

    @Override
    public void onAttach() {
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    public void onDevicePlugged() {
        if (listener != null) {
            listener.onDevicePlugged();
        }
        if (LOGGER.isEnabled()) LOGGER.debug("audio device plugged!");
    }

    @Override
    public void onNoDevice() {
        if (listener != null) {
            listener.onNoDevice();
        }
        synchronized (state) {
            // Reported while connecting; the disconnect that follows sets DISCONNECT, which makes
            // the constructor's wait loop fail.
            state = ControllerState.DEVICE_UNPLUGGED;
        }
        LOGGER.error("no device plugged during connecting!");
        disconnect();
    }

    @Override
    public void onDeviceUnplugged() {
        if (listener != null) {
            listener.onDeviceUnplugged();
        }
        synchronized (state) {
            state = ControllerState.DEVICE_UNPLUGGED;
        }
        if (LOGGER.isEnabled()) LOGGER.debug("audio device unplugged!");
        disconnect();
    }

    @Override
    protected void disconnect() {
        synchronized (disconnectLock) {
            // Setting DISCONNECT first makes read and write reject calls and makes a constructor
            // that is still waiting fail at once.
            state = ControllerState.DISCONNECT;
            if (cswiper != null) {
                try {
                    // Release runs even if stop throws, and both references are nulled afterwards,
                    // so a second disconnect finds cswiper null and does nothing, and later
                    // callbacks no longer reach the outer listener.
                    cswiper.stop();
                }
                catch (Exception e) {
                    LOGGER.warn("failed to stop cswiper!", e);
                }
                finally {
                    try {
                        cswiper.release();
                    }
                    catch (Exception e) {
                        LOGGER.warn("failed to delete cswiper!", e);
                    }
                    finally {
                        cswiper = null;
                        listener = null;
                    }
                }
            }
        }
    }

    enum ControllerState {
        WAITING_FOR_DEVICE,
        DEVICE_PLUGGED,
        CONNECTED,
        ERROR_HAPPENED,
        DISCONNECT,
        DEVICE_UNPLUGGED
    }
}
