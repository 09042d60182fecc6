/*
 * Runs the owning stream's channel controller start once, only if the stream is still running.
 */
package unnamed;

class DecodeThread extends Thread
{
  final FskInputStream stream;

  DecodeThread(FskInputStream stream)
  {
    this.stream = stream;
  }
  
  @Override
  public void run()
  {
    if (stream.running)
      stream.fskDecoder.start() ;
  }
}
