/*
 * Demodulates FSK audio into checked data frames. loadSamples turns a block of PCM bytes into
 * 16-bit samples, and processInput runs decodeSample on each sample to detect a signal, learn
 * amplitude thresholds and measure half-wave lengths at zero crossings. While a frame is locked,
 * those lengths are cleaned up in decodedBytes and passed to feedByte, which finds the preamble
 * and turns half-wave counts per bit period into bits. When the signal ends, the remaining lengths
 * are flushed, unpackBytes frames the bits into bytes, and a frame that passes verifyChecksum is
 * queued for pollResult. configure must run first. The state machine fields and the thresholds it
 * sets are static, so all instances share them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * FSK解码器
 * */
public class FskDecoder {
	 private static final int BIT_RUN_MIN = 3;
	 private static final int BIT_RUN_MAX = 10;
	 

	    /**
	     * Inclusive range of summed half-wave lengths, in samples, accepted as one bit period.
	     * configure sets it.
	     */
	    private static int lowPoint;
	    private static int highPoint;
	    /**
	     * Largest half-wave length, in samples, that counts as short while the preamble is
	     * searched. configure derives it as about a third of a bit period.
	     */
	    private static int criticalPoint = 3;
	    /**
	     * Half-wave length of the F0 tone in samples. In inverted mode, half-waves shorter than
	     * this get their mean amplitude tested.
	     */
	    private static int highHalfPoint = 2;
	    /**
	     * feedByte takes a half-wave length at or above this value as a 1 bit on its own.
	     */
	    private static int byteThreshold = 50;

	    /**
	     * STATE_ARMED has the same value 1 as STATE_SEEK. processInput stores it in status, where
	     * 1 also equals RESULT_PENDING.
	     */
	    static final int STATE_ARMED = 1;
	    static final int STATE_IDLE = 0;
	    static final int STATE_SEEK = 1;
	    static final int STATE_LOCK = 2;
	    static final int STATE_DATA = 3;
	    static final int STATE_GAP = 4;
	    static final int STATE_END = 5;

	    static final int BIT_ZERO = 0;
	    static final int BIT_ONE = 1;
	    static final int BIT_EXTRA = 2;

	    public static final int RESULT_NONE = 0;
	    public static final int RESULT_PENDING = 1;
	    public static final int RESULT_OK = 2;
	    public static final int RESULT_CHECK_FAILED = 3;

	    /**
	     * Capacity of pcm in samples. loadSamples rejects blocks longer than twice this many
	     * bytes.
	     */
	    public static int frameBufferSize;
	    public class DecodeResult{
	        public int status;
	        public byte [] data;
	    }

	    /**
	     * Mean absolute amplitude needed to leave idle. energyThreshold returns to this value
	     * whenever a frame ends.
	     */
	    static final double INITIAL_THRESHOLD = 500.0;
	    /**
	     * Set at lock to 2.5 times the learned threshold, taken before the 500 floor is applied.
	     * Only the inverted path uses it, to flag weak half-waves.
	     */
	    static double peakThreshold;
	    /**
	     * Sample index at which the current state was entered. processInput rebases it when a new
	     * block shifts the buffer.
	     */
	    static int transitionPos;
        //FSK编码参数
	    private static int sampleRate = 8000;
	    private static int boundRate = 1000;
	    public class PcmBuffer{
	        public short [] samples;
	        public int length;
	    }
	    static int state = STATE_IDLE;
	    /**
	     * phase is 1 while a frame is locked and 2 once decodeSample sees the frame end.
	     * processInput sets it back to 0 after handling that end.
	     */
	    static int phase = 0;
	    public static String emptyText = "";
	    static double energyThreshold = INITIAL_THRESHOLD;
	    /**
	     * feedByte uses SPAN_A and SPAN_C (2 and 3 half-waves) for a 1 bit and SPAN_B (4 or more)
	     * for a 0 bit. A count of 3 gives a 1 only when the sum is above highPoint.
	     */
	    private static int SPAN_A = 2;
	    private static int SPAN_B = 4;
	    private static int SPAN_C = 3;
	    private static int SPAN_D = 1;
	    private static int SPAN_E = 5;
	    private static int SPAN_F = 3;
	    PcmBuffer pcm;
	    AppLogger logger = AppLogger.getLogger(FskDecoder.class);
	    private ArrayList<DecodeResult> results = new ArrayList<DecodeResult>();
	    public String text = "";
	    public int status = RESULT_NONE;
	    public Boolean dataReady = false;
	    /**
	     * Bits emitted by feedByte, each 0 or 1. They are consumed and cleared when a frame ends.
	     */
	    private ArrayList<Byte> bitStream=new ArrayList<Byte>() ;
	    /**
	     * Half-wave lengths of the current frame. An entry with bit 0x80 set is a weak half-wave
	     * whose length is held in the low seven bits.
	     */
	    private ArrayList<Byte>  decodedBytes=new ArrayList<Byte>();
	    /**
	     * Bytes framed by unpackBytes. Only the first outputLength are valid, and at most 1024 are
	     * kept per frame.
	     */
	    public byte [] outputBuffer = new byte[1024];
	    public int outputLength=0;
	    long frameSum=0;
	    int startIndex;
	    int endIndex;
	    /**
	     * Index of the last detected zero crossing. A gap of more than 60 samples from here ends
	     * the frame.
	     */
	    int lastEdge=0;
	    long energy=0;
	    long avgEnergy=0;
	    long prevEnergy=0;
	    long maxEnergy=0;
	    int halfWaveLen;
	    int scanIndex=0;
	    int streak=0;
	    int lowCount = 0;
	    int highCount = 0;
	    int quietCount = 0;
	    int byteSum=0;
	    /**
	     * Running sum of half-wave lengths. Before the head is found it measures the preamble;
	     * after that it measures the current bit period.
	     */
	    int accumulator=0;
	    int frameLenEstimate=0;
	    int runCount=0;
	    int zeroRun=0;
	    /**
	     * Size of decodedBytes at the last feedByte call. It stops the same entry being fed twice
	     * when a merge leaves the size unchanged.
	     */
	    int lastBitCount=0;
	    /**
	     * True when the decode mode is "0". It selects the clipped, amplitude-checked
	     * zero-crossing path in decodeSample.
	     */
	    private Boolean inverted;
	    private Boolean headFound = false;
	    private AudioSettings config ;
	    /**
	     * Working buffer: the 80 samples carried over from the previous block, followed by the
	     * current block.
	     */
	    private short[] samples;
	    private byte decodedBit;
	    private int bufferedCount;

	    public FskDecoder(AudioSettings config){
	        this.config = config ;
	        inverted = config.getDecodeMode().equals("0") ;
	        
	    }
	    
	    /**
	     * 以下四个方法是FSK解调的细节实现
	     */
	    public void configure(FskCodeParams params){
	        // Must run before loadSamples and processInput, because it allocates pcm and samples.
	        // It writes static fields, so it retunes every instance.
	        sampleRate = params.getSampleRate();
	        logger.debug("current decode frequency="+sampleRate);
	        logger.debug("fskCodeParams.getF0:"+params.getF0());
	        logger.debug("fskCodeParams.getF1:"+params.getF1());
	        logger.debug("fskCodeParams.getBoundRate():"+params.getBoundRate());
            boundRate=params.getBoundRate();
	        // At 8000 Hz and 1000 baud a bit spans 8 samples, so the window is 6 to 10 (±20%). At
	        // 3000 baud the window narrows to ±15%.
	        if(boundRate == 3000)
	        {
	        	lowPoint =(int)(0.85*sampleRate/boundRate);
	            highPoint =(int)(1.15*sampleRate/boundRate+0.5);	        	
	        }
	        else
	        {
	            lowPoint =(int)(0.8*sampleRate/boundRate);
	            highPoint =(int)(1.2*sampleRate/boundRate+0.5);
	        	
	        }
	        
	        if(boundRate < 3000)
	        {
	        	// About a third of a bit period, rounded up by one: at 8000/1000 this is (int)2.67
	        	// + 1 = 3.
	        	criticalPoint =(int)(1.0*sampleRate/(boundRate*3)) +1;
	        	
	        }
	        else
	        {
	            criticalPoint =(int)(1.0*sampleRate/(boundRate*3)+0.5);
	        	
	        }
	        logger.debug("point is " + lowPoint + "-" + highPoint + " critical point is " + criticalPoint);

	        // Because of the integer division of the bound rate by 1000, this is 10 at 8000 Hz and
	        // 1000 baud. A bound rate below 1000 gives a zero divisor and throws
	        // ArithmeticException.
	        byteThreshold = 10*sampleRate/((params.getBoundRate()/1000)*8000) ;
	        
	        // Integer division: an F0 of 2000 at 8000 Hz gives 2 samples.
	        highHalfPoint = sampleRate/params.getF0()/2;
	        
	        logger.debug("high frequency point in half wave is "+highHalfPoint);
	        logger.debug("critical point is "+criticalPoint);

	        // Half the buffer size plus 100 samples. loadSamples accepts up to twice this many
	        // bytes.
	        frameBufferSize = (params.getBufferSize()/2) + 100;

	        pcm = new PcmBuffer();
	        pcm.samples = new short[frameBufferSize];

	        // The 80 extra slots hold the tail of the previous block, so look-back windows and
	        // edge positions reach across block boundaries.
	        samples = new short[frameBufferSize+80];
	        bufferedCount = 0;

	        status = RESULT_NONE;
	    }
	    /**
	     * Advances the shared state machine by one sample. It returns 0 except in the lock state,
	     * where at each zero crossing it returns the length in samples of the half-wave that just
	     * ended, plus 128 when that half-wave is weak. On a gap of more than 60 samples it returns
	     * the gap and sets phase 2. It reads 20 samples back, so index must be at least 20.
	     */
	    public byte decodeSample(short[] samples,int index)
	    {
	        byte out = 0;
	        if(state == STATE_IDLE )
	        {
	            // A quick 3-sample mean screens out silence before the 21-sample mean below is
	            // computed.
	            if((Math.abs(samples[index-2])+Math.abs(samples[index-1])+Math.abs(samples[index]))/3<energyThreshold)
	                return out;
	            energy = 0;
	            if(index-20>=0)
	            {
	            for(scanIndex=index - 20;scanIndex<=index;scanIndex++)
	                energy+=Math.abs(samples[scanIndex]);
	            }
	            else
	                return out;
	            energy /= 21;
	            if(energy<energyThreshold)
	                return out;
	            // Counts loud samples until 100 have passed. A run of 30 consecutive nonzero
	            // same-sign pairs resets the count, so only an oscillating signal moves on to
	            // SEEK.
	            if (quietCount<100){
	                if ( Math.abs(samples[index]-samples[index-1]) < Math.abs(samples[index-1])+Math.abs(samples[index]))
	                    streak +=1;
	                else
	                    streak = 0;
	                if ( streak >=30)
	                    quietCount = 0;
	                quietCount++;
	                return out;
	            }else{
	                state = STATE_SEEK;
	                transitionPos = index;
	            }
	        }else
	        {
	            if(state == STATE_SEEK)
	            {
	                // Waits 10 samples, then confirms the signal with a 10-sample mean. If the
	                // signal has dropped, the state returns to IDLE with the arming counters
	                // cleared.
	                if (index < transitionPos + 10)
	                    return out;
	                energy = 0;
	                for(scanIndex=index-9;scanIndex<=index;scanIndex++)
	                    energy+=Math.abs(samples[scanIndex]);
	                energy /= 10;
	                if(energy<energyThreshold) {
	                    state = STATE_IDLE;
	                    quietCount = 0;
	                    streak = 0;
	                    return out;
	                }else{
	                    state =STATE_DATA;
	                    transitionPos = index;
	                }
	            }else if(state == STATE_DATA){
	                if (index < transitionPos + 30)
	                    return out;
	                // Exactly 30 samples after entering DATA, the threshold is learned once from
	                // the peak-to-peak range; min and max start at 0, so zero is always inside it.
	                // Samples from -10000 to 10000 give 400, so peakThreshold becomes 1000 and
	                // energyThreshold is raised to its 500 floor.
	                if (index == transitionPos + 30){//第一次
	                    short minSample = 0;
	                    short maxSample = 0;
	                    //寻找振幅最大和最小的样本
	                    for(int i = transitionPos + 2; i <= transitionPos + 30; i++){
	                        if (maxSample <= samples[i]) maxSample= samples[i];
	                        if (minSample > samples[i]) minSample = samples[i];
	                    }
	                    //设置门限阈值
	                    energyThreshold = Math.abs(maxSample - minSample)*0.02;
	                    peakThreshold =energyThreshold * 2.5;
	                    if(energyThreshold < 500)   energyThreshold = 500.0;
	                    return out;
	                }else {
	                // 计算高低变化
	                    energy = 0;
	                    for (scanIndex = index - 9; scanIndex <= index; scanIndex++)
	                        energy += Math.abs(samples[scanIndex]);
	                    energy /= 10;
	                    // On the next sample a 10-sample mean decides between locking, with phase
	                    // 1 and lastEdge set here, and returning to IDLE.
	                    if (energy < energyThreshold) {
	                        state = STATE_IDLE;
	                        quietCount = 0;
	                        streak = 0;
	                        return out;
	                    } else {
	                        state = STATE_LOCK;
	                        phase = 1;
	                        lastBitCount = 0;
	                        transitionPos = index;
	                        lastEdge = index;
	                    }
	                }
	            //寻找零点，锁定零点位置
	            } else if (state == STATE_LOCK){
	                    if (  index -lastEdge >60 ){//历史零点lastEdge到目前位置已经大于60，那么重新寻找零点
	                        state = STATE_IDLE;
	                        streak = 0;
	                        quietCount = 0;
	                        phase = 2;
	                        energyThreshold = INITIAL_THRESHOLD;
	                        // processInput tests phase 1 before storing a value, so this gap ends
	                        // the frame without being stored as a length.
	                        return(  byte ) ( index -lastEdge );
	                    }else{
	                        energy = 0;
	                        // 计算高低变化
	                         if((Math.abs(samples[index-2])+Math.abs(samples[index-1])+Math.abs(samples[index]))/3<energyThreshold) {
	                             // Silence inside a frame also ends it with phase 2, but returns
	                             // 0.
	                             for(scanIndex=index - 20;scanIndex<=index;scanIndex++)
	                                energy+=Math.abs(samples[scanIndex]);
	                             energy /= 21;
	                             if (energy < energyThreshold){//变化很小，表示没有信号
	                                state = STATE_IDLE;
	                                quietCount = 0;
	                                streak = 0;
	                                phase = 2;
	                                energyThreshold = INITIAL_THRESHOLD;
	                                return out;
	                             }
	                         }

	                        // Inverted path: samples below the threshold are zeroed in the
	                        // caller's buffer, which also changes what later windows read.
	                        if(inverted){
	                            if(Math.abs(samples[index])<energyThreshold)
	                                samples[index]=0;

	                            // |a-b| >= |a+b| holds when the two samples differ in sign or one
	                            // of them is zero, so this marks a zero crossing.
	                            if ((Math.abs(samples[index]-samples[index-1])!=0) &&( Math.abs(samples[index]-samples[index-1])) >= ( Math.abs(samples[index] + samples[index-1]) )){
	                                endIndex = index;
	                                halfWaveLen = endIndex -lastEdge;
	                                startIndex = lastEdge;
	                                lastEdge = endIndex;
	                                // A half-wave shorter than highHalfPoint is flagged weak
	                                // (+128) when its mean amplitude is under twice peakThreshold.
	                                // A longer one is flagged when none of its samples reaches
	                                // peakThreshold.
	                                if(halfWaveLen<highHalfPoint) {
	                                    energy = 0;
	                                    zeroRun = 0;
	                                    for ( ;startIndex<endIndex;startIndex++)
	                                        energy+=Math.abs(samples[startIndex]);
	                                    out  =(byte)(energy/halfWaveLen<peakThreshold*2.0?halfWaveLen+128:halfWaveLen);
	                                } else {
	                                while((startIndex<endIndex) && ( Math.abs(samples[startIndex])<peakThreshold) )
	                                    startIndex++;
	                                 if(startIndex == endIndex)
	                                 {
	                                     out = (byte)(halfWaveLen+128);
	                                 }else
	                                     out = (byte)(halfWaveLen);
	                                }
	                            }
	                           }else
	                        {
	                            // Plain path: a crossing needs a sign change from a nonzero
	                            // previous sample, and the length is returned without the weak
	                            // flag.
	                            if (( Math.abs(samples[index]-samples[index-1])) >= ( Math.abs(samples[index] + samples[index-1]) ) &&( samples[index-1]!=0)){
	                                endIndex = index;
	                                halfWaveLen = endIndex -lastEdge;
	                                startIndex = lastEdge;
	                                lastEdge = endIndex;
	                                out =(byte)(halfWaveLen);
	                            }
	                        }
	                        return out;
	                    }
	            }
	        }
	        return out;
	    }

	    /**
	     * Consumes one half-wave length at pData[index]. Before the head is found, it looks for
	     * more than 20 bit periods of preamble followed by a short half-wave that starts a full
	     * bit period; this reads up to index+4, so callers must leave four entries after index.
	     * After the head, it sums lengths to one bit period and emits 1 for two half-waves and 0
	     * for four or more. At 8 samples per bit, 4+4 gives 1, and 2+2+2+2 gives 0, because at
	     * three half-waves the sum of 6 matches no rule yet.
	     */
	    public void feedByte(ArrayList<Byte> pData,int index){
	        if(headFound==true){
	            // A half-wave at least byteThreshold long is an idle 1 and leaves the running sum
	            // untouched.
	            if((pData.get(index))>=byteThreshold) {
	                bitStream.add((byte) 1);
	                return;
	            }
	            accumulator += pData.get(index);
	            runCount++;
	            // Below a bit period the sum keeps growing. A count that matches no rule, such as
	            // a single half-wave, also keeps waiting.
	            if(accumulator<lowPoint)
	                return;
	            if(accumulator<=highPoint)
	            {
	                if(runCount== SPAN_A) {
	                    bitStream.add((byte) 1);
	                    accumulator = 0;
	                    runCount = 0;
	                }else if(runCount>= SPAN_B){
	                    bitStream.add((byte) 0);
	                    accumulator = 0;
	                    runCount = 0;
	                }
	            }else{
	                // Above the window, three half-waves also count as a 1.
	                if(runCount== SPAN_A) {
	                    bitStream.add((byte) 1);
	                    accumulator = 0;
	                    runCount = 0;
	                }else
	                if(runCount== SPAN_C) {
	                    bitStream.add((byte) 1);
	                    accumulator = 0;
	                    runCount = 0;
	                }else if(runCount>= SPAN_B){
	                    bitStream.add((byte) 0);
	                    accumulator = 0;
	                    runCount = 0;
	                }
	            }
	        }else{
	            // Preamble search: a short half-wave whose four lengths sum to one bit period,
	            // with a fifth that is not short, marks the head.
	            if(pData.get(index)<=criticalPoint)
	            {
	                byteSum=(pData.get(index));
	                byteSum+=(pData.get(index+1));
	                byteSum+=(pData.get(index+2));
	                byteSum+=(pData.get(index+3));
	                if(lowPoint<=byteSum&&byteSum<=highPoint)
	                {

	                    if(pData.get(index+4)>=criticalPoint)
	                    {
	                        // Converts the preamble length to bits: 200 samples at 8000 Hz and
	                        // 1000 baud give 25, which is above the 20 needed.
	                        frameLenEstimate = (int)(1.0*accumulator*boundRate/sampleRate +0.5);
	                        if (frameLenEstimate > 20){
	                            // The sum restarts from the first half-wave of the head, counted
	                            // as one.
	                            accumulator = pData.get(index);
	                            runCount = 1;
	                            headFound = true;
	                            logger.debug("has catch data head , count="+accumulator);
	                        }
	                    }
	                }else{
	                    // Otherwise, two lengths that make one bit period keep the preamble sum
	                    // going, and anything else resets it.
	                    byteSum = pData.get(index)+ pData.get(index+1);
	                    if (lowPoint <= byteSum && byteSum <= highPoint){
	                        accumulator += pData.get(index);
	                    }else{
	                        accumulator = 0;
	                    }
	                }
	            }else
	                accumulator += pData.get(index);
	        }
	    }
	    /**
	     * Frames a 0/1 stream like a serial line. Ones are idle and a 0 is the start bit; the next
	     * 8 bits are data, LSB first, and the bit after them is skipped as parity without being
	     * checked. Each byte goes to outputBuffer while room remains, and a byte cut short by the
	     * end of the stream is dropped. Returns outputBuffer, with outputLength as its count.
	     */
	    public byte[] unpackBytes(byte[] inputBuffer){
	    	 int  inPos = 0;          // 接收字节偏移
	         byte b = 0;
	         int  bitCount = 0;     // 记录连续收到的1的数量
	         int  bufLen = inputBuffer.length;
	         outputLength = 0;
	         while(inPos < bufLen){
	             if (inputBuffer[inPos] != 0) {
	                 bitCount++;
	                 inPos++;
	             }else{
	                 // Twenty or more ones before a start bit mark a new preamble, so the bytes
	                 // framed so far are discarded.
	                 if (bitCount >= 20) {
	                     outputLength = 0;
	                     b = 0;
	                 }
	                 ///////////////////////////////////////////////////
	                 // We found the start bit, so process 8 data bits.
	                 // LSB first. Bit value is in the following 8 samples.
	                 inPos = inPos + 1;
	                 bitCount = 0;
	                 for(int loop=0;loop<8;loop++) {            // 从起始位开始判断8个数据位
	                     if ((inPos) >= bufLen) {
	                         return outputBuffer;
	                     }
	                     // Shifts right and puts the new bit in bit 7, so after eight steps the
	                     // first bit received is bit 0. Bits 1,0,1,1,0,0,0,0 give 0x0D.
	                     b = (byte)(((b >> 1) & 0x7F) | ((inputBuffer[inPos] << 7) & ~0x7F));
	                     // bitCount carries consecutive ones from the data and parity bits into
	                     // the idle run that follows.
	                     if(inputBuffer[inPos]==1)
	                         bitCount++;
	                     else
	                         bitCount = 0 ;
	                     inPos = inPos + 1;
	                 }
	                 ///////////////////////////////////////
	                  // Skip the parity bit.
	                  // -------------------------
	                  if (inPos  < bufLen)
	                  {
	                      if(inputBuffer[inPos]==1)
	                          bitCount++;//parity bit
	                      else
	                          bitCount = 0 ;
	                  }
	                  inPos = inPos + 1;
	                  // -------------------------
	                  if (outputLength < outputBuffer.length) {
	                      outputBuffer[outputLength]=b;
	                      outputLength++;
	                  }
	             }
	         }
	         return outputBuffer;
	    }

	    /**
	     * Converts length bytes into length/2 samples in pcm through ByteUtils.readShort and sets
	     * dataReady. Returns false without touching pcm when length is odd or more than twice
	     * frameBufferSize. configure must have run first, because it allocates pcm.
	     */
	    public boolean loadSamples(byte[] data,int length){
	        boolean out = true;
	        int i = 0;
	        if ((length % 2 != 0) || (length > frameBufferSize * 2))
	            return (i != 0);
	        int max = length;
	        for(i = 0; i < max; i = i + 2)
	        {
	            pcm.samples[i / 2] = ByteUtils.readShort(data,i);
	        }
	        pcm.length = length / 2;
	        dataReady = true;
	        return out;
	    }
	    /**
	     * Removes and returns the oldest queued result, or null when none is queued.
	     */
	    public DecodeResult pollResult()
	    {
	        DecodeResult out ;
	        if (results.size() > 0) {
	             out= results.get(0);
	            results.remove(0);
	        }else
	        {
	            out= null;
	        }
	        return out;
	    }

	   //将新的PCM数据接在上一块末尾的80个采样点之后，逐点解调，并在帧结束时解出字节、校验后放入结果队列
	   public void processInput(Boolean forceFlush){
	        short tmp=0;
	        int limit = bufferedCount + 80;

	        // Devuelvo datos en bloques no multiplos de la cantidad de muestras
	        // permite almacenar el remanente en el inicio del siguiente bloque
	        System.arraycopy(samples, limit - 80, samples, 0, 80);
	        //在保留的80个时间点之后拼接最新的pcm数据
	        System.arraycopy(pcm.samples, 0, samples, 80, pcm.length);
	        // Positions inside the carried tail move to their new offsets. After a previous block
	        // of 1000 samples, limit is 1080, so a lastEdge of 1070 becomes 70.
	        if (transitionPos >= limit - 80 )
	            transitionPos = 80 - ( limit - transitionPos);

	        if (lastEdge >= limit - 80 )
	            lastEdge = 80 - ( limit - lastEdge);

	           limit = pcm.length + 80;
	           bufferedCount = pcm.length;
	           dataReady = false;

	             // Indices start at 80, so the 20-sample look-back in decodeSample stays inside
	             // the buffer.
	             for(int sampleIndex=80;sampleIndex<limit;sampleIndex++)
	             {
	                 decodedBit = decodeSample(samples,sampleIndex);
	             //========================================================
	             if ( phase == 1 ) {
	            	 // While a frame is locked, each nonzero length is added to decodedBytes, and
	            	 // weak half-waves are merged so feedByte sees cleaned lengths.
	            	 status=STATE_ARMED;
                     if( decodedBit!=0 ){//检查到了半个周期
                        int size = decodedBytes.size();
                         // The first two lengths are stored with the weak flag removed.
                         if (size<2){
                             decodedBytes.add((byte) (decodedBit & (0x7F)));
                         }else if( (decodedBit & (0x80)) == 0x80 ){     //高频
                                 // Consecutive weak half-waves merge into one flagged entry
                                 // holding their summed length.
                                 if(( (decodedBytes.get(size - 1))& (0x80)   )== (0x80) ){//接着高频
                                     decodedBit += (decodedBytes.get(size-1)&(0x7F));
                                     decodedBytes.set(size-1,decodedBit);
                                 }else {
                                     try
                                     {decodedBytes.add( decodedBit);}
                                     catch (Exception ex)
                                     {
                                    	 logger.debug("Decodebit.add(out)异常");
                                     }
                                 }
                         }else{//低频
                                 if(((decodedBytes.get(size - 1))& ((0x80)) )== (0x80) ){
                                     //如果是紧跟着高频，那么按比例把高频的长度分给前一个点和当前点
                                     tmp = (byte) (decodedBytes.get(size-1)-128);
                                     // A weak entry followed by a normal one is split between its
                                     // neighbours in proportion to their lengths. Entries 4 and
                                     // weak 2 followed by 4 give value1 = round(2*4/8) = 1, so the
                                     // entries become 5 and 5. Subtracting 128 and casting back to
                                     // byte recovers the length from the flagged value.
                                     byte value1=(byte)(int)(0.5+1.0*tmp*(decodedBytes.get(size-2))/((decodedBytes.get(size-2))+(decodedBit)));
                                     decodedBytes.set(size-2,(byte)(decodedBytes.get(size-2)+value1));
                                     decodedBytes.set(size-1,(byte)(tmp+decodedBit-value1));
                                 }else
                                     try
                                     {decodedBytes.add( decodedBit);}
                                     catch (Exception ex)
                                     {
                                    	 logger.debug("Decodebit.add(out)异常");
                                     };
                         }
                         // At six entries, the first two seed the preamble sum, and lastBitCount
                         // is set so that feeding starts when the seventh entry arrives.
                         if (decodedBytes.size()==6){
                             //判断是否是数据头
                             tmp = decodedBytes.get(0);
                             accumulator = (int)(tmp + decodedBytes.get(1));
                             lastBitCount =  5; //開始放的第一個長度的byte，因爲小與5，將會沒法放進來，
                         }else if (decodedBytes.size()>6)
                         {
                             //必须保证 out为上个边沿低频
                             if ((decodedBytes.get(decodedBytes.size() - 1) & (0x80)) != (0x80) && decodedBytes.size() > lastBitCount) {
                            	 // Feeds the entry five from the end, which leaves the four
                            	 // lengths that feedByte may read ahead.
                            	 feedByte( decodedBytes, decodedBytes.size() - 5);
                                 lastBitCount = decodedBytes.size();
                             }
                         }
                     }
                 }
             //=============================================================
	             if ( phase == 2 ) { //依次处理：帧头，长度，数据。校验和
	                 //半个周期都没解析出来，认为是空帧
	                 if (decodedBytes.size()<=3) {
	                     // Three or fewer half-waves count as noise: all frame state is cleared
	                     // and no result is queued.
	                     outputLength = 0;
	                     text = null;
	                     frameSum = 0;
	                     byteSum = 0;
	                     accumulator = 0;
	                     frameLenEstimate = 0;
	                     decodedBytes.clear();
	                     phase = 0;
	                     status = RESULT_NONE;
	                     energyThreshold =FskDecoder.INITIAL_THRESHOLD;
	                     continue;
	                 }
	                 // The last entries were held back by the four-entry lookahead, so they are
	                 // fed now. The head is already found, so feedByte reads nothing beyond them.
	                 if (headFound){//如果半个周期解析出来了，那头信息已经找到
	                     //自动填充1个尾部
	                     feedByte(decodedBytes, decodedBytes.size() - 4);
	                     feedByte(decodedBytes, decodedBytes.size() - 3);
	                     feedByte(decodedBytes, decodedBytes.size() - 2);
	                     // If the final length is not already an idle 1, a value above
	                     // byteThreshold is appended. This feeds the last real length and ends the
	                     // bit stream with a 1.
	                     if (decodedBytes.get(decodedBytes.size() - 1) <= byteThreshold) {//预置最后一个尾部数据
	                         decodedBytes.add((byte) (byteThreshold+1) );
	                         feedByte(decodedBytes, decodedBytes.size() - 2);
	                         feedByte(decodedBytes, decodedBytes.size() - 1);
	                     }

	                     byte [] fskbuf = new byte[bitStream.size()];
	                     for (int i =0;i<fskbuf.length;i++)
	                         	fskbuf[i] = bitStream.get(i);
	                     bitStream.clear();
	                     unpackBytes(fskbuf);
	                 }
	                 logger.debug("recv fskbuf="+ HexUtils.toHex(outputBuffer,0,outputLength));
	                 //数据重置：累加值和头信息
	                 frameSum = 0;
	                 accumulator = 0;
	                 headFound = false;
	                 frameLenEstimate = 0;
	                 decodedBytes.clear();
	                 phase = 0;
                     // Frames shorter than 10 bytes, or not starting with byte 109, are dropped
                     // without a result. All other frames are checked and queued, carrying data
                     // only when the check passes.
                     if (outputLength<10){
                         outputLength=0;
                     }else if (outputBuffer[0]!=109){
                         outputLength=0;
                     }
                     else {
	                    	 // verifyChecksum reads outputLength, so it must run before the length
	                    	 // is cleared. On success it also sets text to the hex of the frame.
	                    	 if(verifyChecksum(outputBuffer))
	                    	 {
	                    		 outputLength=0;
                                 status=RESULT_OK;
	                    		 logger.debug("recv data="+text);                       		 		
	                    	 }
	                    	 else
	                    	 {
	                             logger.error( "校验和错误 " );
	                    		 outputLength=0;
	                    		 text = null;
                                 status=RESULT_CHECK_FAILED;
	                    	 }
                             DecodeResult  decodeResult= new DecodeResult();
                             decodeResult.status= status;

                             // The queued data is the frame decoded back from text, with the head
                             // and checksum included.
                             if( status == RESULT_OK)
                             decodeResult.data = HexUtils.fromHex(text);
                             else
                             decodeResult.data = null;
                             try
                             {
                                 results.add(decodeResult);
                             }catch (Exception ex)
                             {
                            	 logger.debug("DecodeArrayList.add(decodelist)异常");
                             }
                              // status goes back to RESULT_NONE after queuing, so it stays at
                              // RESULT_OK or RESULT_CHECK_FAILED only inside this step.
                              status = RESULT_NONE;
                         }
	                        //结束重置
	                    outputLength=0;
	                    continue;
	              }
	        }
	        return ;
	    }
	   // 校验和规则：第1和第2字节是数据长度，帧头+数据长度+数据+校验
     private Boolean verifyChecksum(byte[] dataBuffer  ){
         byte checksum = 0;
         int dataLength;
         int startIdx = 0;
         int endIdx ;
         dataLength=HexUtils.toUnsignedInt(dataBuffer[1]) *256 +HexUtils.toUnsignedInt(dataBuffer[2]); 
        if(outputLength >= (dataLength + 4) ) //表示接收完完整的一帧数据 !!!
        {
        	 for (endIdx = (startIdx + dataLength +3)    ; startIdx< endIdx ;startIdx++){
                 checksum ^= dataBuffer[startIdx];
        	 }

        	 if (checksum == dataBuffer[ startIdx]) {
        		 endIdx = (startIdx +1);
                 text   = HexUtils.toHex(dataBuffer,0,endIdx - 0 );
        			return true;
        	 }else
        		 return false ;
        }else 
        	return false;
    }
}
