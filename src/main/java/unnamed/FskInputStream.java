/*
 * Presents demodulated bytes from live audio capture as a blocking InputStream. The constructor
 * opens the capture device with a DataReceiver, which queues each audio frame in a ByteBlockQueue
 * and passes it to the recorder and an optional listener. It then builds a ChannelController over
 * that queue and a FrameReader, and starts a DecodeThread and an AudioPollThread. available moves
 * blocks from the FrameReader into a 2048-byte buffer, and read takes bytes from that buffer,
 * polling every 50 ms until a timeout or abort. close stops the device, controller, recorder and
 * FrameReader, and clears the running flag that DecodeThread checks.
 */
package unnamed;

import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * 调制解调输入流
 * 将FSKDecoder放到线程里面就可以实现不阻塞线程的效果
 * */
public class FskInputStream extends InputStream
{
  static AppLogger logger = AppLogger.getLogger( FskInputStream.class );
  /**
   * Static, so the constructors of all streams run one at a time.
   */
  private static Byte initLock = new Byte((byte)0);
  private AudioDevice device = null;
  private ByteBlockQueue decoder = null; // ByteBlockQueue
  private FrameReader frameSource = null;// FrameReader
  ChannelController fskDecoder = null;// FSK解析器
  private ByteBuffer buffer = null;// 接收缓冲区
  boolean opened = true;
  private PauseState pauseState = new PauseState();
  private FskFileRecorder recorder = null;
  private DataListener dataListener = null;// 数据侦听
  private long timeoutMs = 10 * 1000L;
  private Byte readLock = new Byte((byte)0);
  private Thread decodeThread = null;
  private Thread feedThread = null;
  Boolean running = true;
  // 读等待的超时时间
  long remainingTimeout = 0;
  /**
   * Guards remainingTimeout between the decrement in read and the reset in abort.
   */
  private final Object timeoutLock = new Object();
  /**
   * Running total of bytes that available discarded when the buffer overflowed.
   */
  int lostCount = 0;
  public FskInputStream(AudioDevice device,  boolean file_capture ,Boolean isDecoding, AudioSettings audioConfig ) throws OpenException
  {
    synchronized (initLock)
    {
      running = true;
      buffer = ByteBuffer.allocate( 2048 );
      // A limit of 0 makes the buffer start empty, so the first read underflows and pulls data
      // through available.
      buffer.limit( 0 );
      this.device = device;
      if(this.device.isOpened()){
      	// Fails before any callback is installed when the device is already open.
      	throw new  OpenException("Capture Audio is opened" );
      }
      this.device.setAutoStart(false);
      decoder = new ByteBlockQueue();
      this.device.setDataCallback( new DataReceiver(decoder) );
      recorder = new FskFileRecorder(this.device);
      if (this.device.open( (audioConfig.getCaptureMode().equals("1")) ) == false)
        throw new  OpenException("Capture Audio device open failed" );
      try
      {
        frameSource = new FrameReader(file_capture);
        fskDecoder = new ChannelController(device.getAudioFormat(), decoder,
                frameSource,isDecoding,audioConfig);
      } catch (Exception ex)
      {
        // If the controller cannot be built, the flags are cleared and the device is stopped
        // before any thread starts.
        running = false;
        opened = false;
        try
        {
          this.device.stop();
        } catch (Exception stopEx)
        {
          stopEx.printStackTrace();
        }
        throw new  OpenException("FskDecode init failed" );
      }
      //创建读取声卡数据线程
      decodeThread = new DecodeThread(this);
      decodeThread.setName("decode thread");
      // Threads start only after every field is set. DecodeThread starts the controller only if
      // running is still true.
      decodeThread.start();
      //定时处理数据
      feedThread = new AudioPollThread(this);
      feedThread.start();
      logger.debug("FskInputStream is inited.....");
    }
  }
  /** 设置读操作等待超时时间，以毫秒为单位 */
  public void setTimeout(long millis)
  {
    this.timeoutMs = millis;
  }

  public void setCaptureEnabled(boolean enabledCapture)
  {
    device.setPaused( !enabledCapture);
  }

  public void configure(FskCodeParams fskCodeParams){
      fskDecoder.setConfig(fskCodeParams);
  }
  /**
   * 从此输入流中读取下一个数据字节。
   */
  @Override
  public int read() throws IOException
  {
    if (opened == false)
      throw new IOException( "FskInputStream is close" );
    synchronized (readLock)
    {
      byte b;
      remainingTimeout = timeoutMs;
      while (true){
        if (opened == false)
          throw new IOException( "FskInputStream is close" );
        try{
           b = buffer.get();
           return 0xFF & b;
        }catch (BufferUnderflowException ex){
            // The countdown restarts on entry and whenever available reports data; each empty poll
            // takes 50 from it and sleeps 50 ms. With the default 10000 ms, 201 empty polls leave
            // it at -50, and ReadTimeoutException follows. abort sets it to -2000, below -1000,
            // which gives UserStopException.
            if (remainingTimeout < -1000L)
                throw new UserStopException( "user stop" );
            if (remainingTimeout < 0L)
                throw new ReadTimeoutException( "read time out" );
            if (this.available() > 0){
                remainingTimeout = timeoutMs;
                continue;
            }
            // 该输入流阻塞是本方法的属性，以下代码仅用于保证不会让客户程序假死或死锁==================================
            // ---BEGIN
            try
            {
                synchronized (timeoutLock)
                {
                    remainingTimeout = remainingTimeout - 50;
                }
                Thread.sleep( 50 );
                continue;
            } catch (InterruptedException e)
            {
                // An interrupted sleep is printed, and the read then returns -1.
                e.printStackTrace();
            }
            // ---END
        }catch (BufferOverflowException ex){
        }
        return -1;
      }
    }
  }
  /**
   * Extends ReadTimeoutException, so a handler for timeouts also catches user stops.
   */
  public class UserStopException extends ReadTimeoutException
  {
    public UserStopException(String message)
    {
      super( message );
    }
  }
  public class ReadTimeoutException extends IOException
  {
    public ReadTimeoutException(String message)
    {
      super( message );
    }
  }

  /**
   * While paused, captured frames are dropped. Otherwise each frame goes to the queue, then to the
   * recorder, which writes only when recording is enabled, then to the listener. Exceptions are
   * printed and not passed back to the device.
   */
  public class DataReceiver implements AudioDevice.DataCallback
  {
    ByteBlockQueue decoder = null;
    public DataReceiver(ByteBlockQueue decoder)
    {
      this.decoder = decoder;
    }
    @Override
    public void onData(byte[] audioFrame)
    {
    	// 如果设置了暂停输入，那么就不接收数据回调了
        try {
            if (pauseState.paused){
                logger.debug("已经设置暂停接受数据");
                return;
            }
            decoder.write( audioFrame );
            recorder.writeFrame(audioFrame,audioFrame.length);
            if (dataListener != null)
                dataListener.onData( audioFrame, audioFrame.length );
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

  }

  @Override
  public int available() throws IOException 
  {
    try{
      // A closed stream throws here, but the handler below catches it, so callers get -1 instead
      // of an exception.
      if( opened == false)
        throw new IOException( "FskInputStream is close" );
      synchronized (readLock){
        byte[] newReadByte;
        // Moves every pending block into the buffer: unread bytes shift to the front, the new
        // block is appended after them, and position returns to 0.
        while ((newReadByte = frameSource.readBuffer()) != null) {
          int leastOffset = buffer.position();
          int leastLength = buffer.limit() - leastOffset;
          int position = 0;
          byte[] leastByte = buffer.array();
          //将buffer的读取指针移动到0位置
          buffer.position(0);
          // A block of at least 2048 bytes keeps only its own last 2048 bytes. Otherwise the
          // oldest unread bytes are dropped: 1500 unread plus 1000 new drops 452 old bytes.
          // lostCount grows by the number of bytes dropped.
          if (buffer.capacity() < (newReadByte.length + leastLength)){ //如果打开文件读取到的数据比较大的话，缓冲区不够，就记录丢弃的数据
            buffer.limit(buffer.capacity());
            // 文件容量对于缓冲区比较大的情况直接保留最后一块数据
            if (newReadByte.length >= buffer.capacity()){
              this.lostCount = this.lostCount + leastLength + newReadByte.length - buffer.capacity();
              buffer.put(newReadByte,newReadByte.length - buffer.capacity(),buffer.capacity());
            }else{
              logger.info("newReadByte.length:"+newReadByte.length+":leastLength:"+leastLength);
              //跳过放不下的旧数据，从剩余旧数据中保留能与新数据一起放下的部分
              position = leastOffset + (leastLength + newReadByte.length - buffer.capacity());
              //记录丢弃的字节数
              this.lostCount = this.lostCount + leastLength+newReadByte.length - buffer.capacity();
              buffer.put(leastByte,position,(leastOffset+leastLength-position));
              buffer.put(newReadByte, 0 , newReadByte.length);
              logger.info("lose:"+this.lostCount);
            }
          }else{
            buffer.limit(newReadByte.length + leastLength);
            buffer.put(leastByte, leastOffset, leastLength);
            buffer.put(newReadByte, 0 , newReadByte.length);
          }
          buffer.position(0);
        }
        return buffer.limit() - buffer.position();
      }
    }catch(Exception ex){
        ex.printStackTrace();
    }
    return -1;
  }

  @Override
  public void close() throws IOException
  {
    // A second close throws. The device stops before opened is cleared, and the frame source is
    // deactivated last.
    if (opened == false)
       throw new IOException( "FskInputStream is close" );
    if( device != null  )
         device.stop();
    opened =false;
    if(fskDecoder != null )
        fskDecoder.stop();
    recorder.setRecording( false);
    running = false;
    frameSource.setActive(false);
    
    logger.debug("FskInputStream is closeed.....");
  }
  /** 是否正在捕获 */
  public boolean isCapturing()
  {
    return device.isCapturing();
  }

  public FrameReader getFrameSource()
  {
    return frameSource;
  }

  static public class PauseState
  {
    public boolean paused = false;

    protected PauseState()
    {
    }
  }
  public void setPaused(boolean isPaused)
  {
    synchronized (this.pauseState)
    {
      this.pauseState.paused = isPaused;
      // Pausing also clears queued audio, so old frames are not decoded after resuming.
      // DataReceiver reads the flag without taking this lock.
      if (this.pauseState.paused)
        this.decoder.clear();
      this.device.setPaused(this.pauseState.paused);
    }
  }
  public boolean isPaused()
  {
    synchronized (this.pauseState)
    {
      return this.pauseState.paused;
    }
  }
  public boolean setRecording(boolean isRecording) 
  {
    return recorder.setRecording(isRecording);
  }
  public boolean isRecording()
  {
    return recorder.isRecording();
  }

  public void startRecording(String dir, String filename) throws IOException
  {
    // 存放文件的目录只能存在于SD卡上，所以首先的判断SD卡是否存在
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED))
    {
      // When external storage is not mounted, the recorder is not opened and the method returns
      // normally. If the recorder was never opened, setRecording(true) then returns false.
      recorder.open(dir,filename);
      logger.debug("有SD卡。。。");
    } else
    {
      logger.debug("没SD卡。。。");
    }
  }

  public interface DataListener
  {
    void onData(byte[] buffer, int length);
  }

  public void setDataListener(DataListener dataListener)
  {
    this.dataListener = dataListener;
  }
  /** 丢弃当前所有可读的数据 */
  public void drain()
  {
    // Discards as many bytes as available reports through InputStream.read(byte[]), which calls
    // read() for each byte. readLock is reentrant, so those calls can proceed. IOExceptions are
    // ignored.
    synchronized (readLock)
    {
      try
      {
        if (available() > 0)
          super.read(new byte[available()]);
      } catch (IOException e)
      {

      }
    }
  }

  /**
   * 使正在等待的读操作以用户停止结束
   * */
  public void abort()
  {
    synchronized (timeoutLock)
    {
      // A read blocked in its polling loop sees this value at its next check and throws
      // UserStopException.
      remainingTimeout = -2000L;
    }
  }
  public class OpenException extends Exception{
   public OpenException(String message){
     super(message);
   }
  }
}
