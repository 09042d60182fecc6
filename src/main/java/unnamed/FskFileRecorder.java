/*
 * Writes captured audio frames to a WAV file while recording is enabled. open creates the target
 * directory, builds a WavFileWriter from the device's audio format and stores the path.
 * setRecording only changes the flag once open has succeeded, and turning recording off closes the
 * writer. writeFrame appends only while a writer exists and the flag is set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FskFileRecorder
{

  static AppLogger logger = AppLogger.getLogger( FskFileRecorder.class );
  private AudioDevice device = null;
  private Boolean enabled = false;
  private String basePath = null;
  private String fileName = null;
  private WavFileWriter fileWriter = null;
  
  
  public FskFileRecorder( AudioDevice device )
  {
    logger.debug("FskStreamImp is initing.....");
    this.device = device;
  }
  /**
   * Returns false and changes nothing until open has succeeded. Turning recording off also drops
   * the writer, so a later setRecording(true) records nothing until open runs again.
   */
  public boolean  setRecording(boolean enabledRecording  )
  {
    boolean out  = true;

    if ((this.basePath != null) && (this.fileName !=null)  )
    {
      synchronized( enabled ){
          this.enabled = enabledRecording;
      }
    }
    else
      return false;
    
    if (!enabledRecording && this.fileWriter != null) {
      this.fileWriter.close();
      this.fileWriter = null;
    }
    
    return out;
  }
  public boolean  isRecording()
  {
      synchronized( enabled ){
          return enabled;
      }
  } 
  public void writeFrame( byte [] buffer,int len )
  {
    if (this.fileWriter != null) {
      if (this.enabled == true)  {
        this.fileWriter.appendBytes( buffer , len );
      }
    }
  
    return ;
  }
  public void open(String basePath, String fileName) throws IOException
  {
    // Any failure from the writer or the directory step is rethrown as an IOException with the
    // same message. The path is stored only after the file opens.
    try
    {
      if (this.fileWriter != null) {
        this.fileWriter.close();
      }
      this.fileWriter = new WavFileWriter( this.device.getAudioFormat() );
      this.ensureDirectory( basePath );
      this.fileWriter.open( basePath + File.separator + fileName );
      logger.debug(""+fileName);
      
    } catch (Exception ex)
    {
      throw new IOException( ex.getMessage() );
    }
    this.basePath = basePath;
    this.fileName = fileName;
  }

  /**
   * Creates a missing path one "/"-separated segment at a time, prefixing each segment with "/".
   */
  public String ensureDirectory(String path)
  {
    File f = new File( path );
    boolean ok = f.exists();
    if (!ok)
    {
      String[] paths = path.split( "/" );
      StringBuffer newPath = new StringBuffer();
      for (int i = 0; i < paths.length; i++)
      {
        File f1 = new File( newPath.append( "/" ).append( paths[i] ).toString() );
        if (!f1.exists())
          ok = f1.mkdir();
      }
    }
    // ok reflects only the last mkdir attempted, so the path is returned when that call succeeded
    // and null when it failed.
    return !ok ? null : path ;  
  }

  
}
