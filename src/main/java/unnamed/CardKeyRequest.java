/*
 * Builds the request for a card-read command and decodes its reply. The constructor turns the
 * caller's track choices into one bitmask byte and picks key bytes, random-or-amount data and an
 * algorithm mode from the reader mode. It then looks up the model name in a static table to fill
 * the algorithm id and public key index. CardReadResult holds the reply fields. Its
 * decodeReadModes reverses the bitmask encoding, and PanMaskConverter turns the account's BCD
 * digits into a masked string.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Command 0xd1 0x05: reads the selected card tracks, encrypted with the given key
 * and the algorithm registered for the model name.
 */
@d(a = { (byte) 0xd1, 0x5 }, b = CardKeyRequest.CardReadResult.class)
public class CardKeyRequest extends BaseCmd {

	private static final int READ_FIRST_FLAG=0x01;
	// Lower bound for decodeReadModes, so a zero flag byte is rejected there.
	private static final int READ_NONE=0x00;
	//是否读取指定磁道
	private static final int READ_FIRST=0x01;
	private static final int READ_SECOND=0x02;
	private static final int READ_THIRD=0x04;
	// Not a bit combination: 0x12 stands alone and is matched exactly, both when encoding and when
	// decoding.
	private static final int READ_IC_SECOND=0x12;
	// Maps a model name to its public key index and algorithm id. It is filled once in the static
	// block and read only by the constructor, so an unknown name makes construction fail.
	private static final Map<String, AlgorithmSpec> MODELS=new HashMap<String, AlgorithmSpec>();
	static{
		MODELS.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,0));
		MODELS.put("BY_FUIOU_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,0));
		MODELS.put("BY_UNIONPAY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,1));
		MODELS.put("BY_MINIPAY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,2));
		MODELS.put("BY_ICARDPAY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,3));
		MODELS.put("BY_ALLINPAY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,4));
		MODELS.put("BY_QDONE_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,5));
		MODELS.put("BY_99BILL_MODEL", new AlgorithmSpec(ModelConstants.MODEL_FIRST,6));
		MODELS.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,7));
		MODELS.put("BY_HEFU_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,8));
		MODELS.put("BY_HANDPAY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_SECOND,9));
		MODELS.put("BY_LAKALA_KAIDIANBAO_MODEL", new AlgorithmSpec(ModelConstants.MODEL_SECOND,10));
		MODELS.put("BY_GUOTONGFY_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,11));
		MODELS.put("BY_DIANYIN_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,12));
		MODELS.put("BY_HANXIN_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,13));
		MODELS.put("BY_YIFUBAO_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL, 14));
		// Shares algorithm id 14 with the entry above but uses a different key index value.
		MODELS.put("BY_EPTOK_MODEL", new AlgorithmSpec(ModelConstants.MODEL_SECOND,14));
		MODELS.put("BY_SHENGJU_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL,15));
		MODELS.put("BY_ZHONGFUTONG_MODEL", new AlgorithmSpec(ModelConstants.MODEL_ALL, 16));
		MODELS.put("BY_EPTOK_MODEL2", new AlgorithmSpec(ModelConstants.MODEL_SECOND,17));
	}
	public CardKeyRequest(TrackType[] modes, ReaderMode readerMode, KeySpec keyspec, byte[] paramData, String serialNumber, String model) {
		this.mode=encodeReadModes(modes);
		this.serialNo=serialNumber;
		// keyIndex comes from keyspec in both branches; only the key bytes differ, and they are an
		// empty array when the spec has no data.
		if(keyspec.hasData()){
			this.keyIndex=keyspec.getIndex();
			this.key=keyspec.getData();
		}else{
			this.keyIndex=keyspec.getIndex();
			this.key=new byte[0];
		}
		// NONE sends no random data and algorithm mode 0, and STANDARD_MODEL sends paramData as
		// given with mode 1. Any other reader mode throws before the model lookup is reached.
		switch (readerMode) {
		case NONE:
			this.randomOrAmount=new byte[0];
			this.algorithmMode=0;
			break;
		case STANDARD_MODEL:
			this.randomOrAmount=paramData;
			this.algorithmMode=1;
			break;
		default:
			throw new IllegalArgumentException("NOT SUPPORT THIS TYPE!"+readerMode);
		}
		AlgorithmSpec spec=MODELS.get(model);
		if(spec==null){
			throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!"+model);
		}
		this.algorithmId=spec.algorithmId;
		// The two-argument AlgorithmSpec constructor leaves mode at 0, so entries built that way
		// keep the value chosen from the reader mode; only a nonzero mode replaces it.
		if(spec.mode!=0){
			this.algorithmMode=spec.mode;
		}
		// Takes the spec's first constructor argument, one of the ModelConstants values, for
		// example 0x02 for a MODEL_SECOND entry.
		this.publicKeyIndex=spec.keyIndex;
	}
	// ORs one bit per track, so duplicates are harmless and an empty array gives 0; for example
	// FIRST and THIRD give 0x01|0x04 = 0x05. An IC second-track entry returns 0x12 at once and
	// discards any bits already set or still to come, and any other type throws.
	private byte encodeReadModes(TrackType[] modes) {
		byte flags = 0;
		for (TrackType model : modes) {
			if(model==TrackType.READ_IC_SECOND_TRACK){
				return READ_IC_SECOND;
			}
			switch (model) {
			case READ_FIRST_TRACK:
				flags |= READ_FIRST;
				break;
			case READ_SECOND_TRACK:
				flags |= READ_SECOND;
				break;
			case READ_THIRD_TRACK:
				flags |= READ_THIRD;
				break;
			default:
				throw new IllegalArgumentException("not support read model!");
			}
		}
		return (byte)(flags&0xFF);
	}
	
	// Holds the values stored as the public key index in AlgorithmSpec; the private constructor
	// keeps it a pure constant holder.
	static final class ModelConstants{
		
		public static final int MODEL_ALL=0xff;
		
		public static final int MODEL_FIRST=0x01;

		public static final int MODEL_SECOND=0x02;
		
		private ModelConstants(){
			
		}
	}
	// The first constructor argument is stored as keyIndex, and mode stays 0 unless the
	// three-argument form is used.
	static class AlgorithmSpec{
		private int keyIndex=0;
		private int algorithmId=0;
		private int mode=0;
		
		public AlgorithmSpec(int model, int algorithmId){
			this.keyIndex=model;
			this.algorithmId=algorithmId;
		}
		public AlgorithmSpec(int model, int algorithmId,int mode){
			this(model,algorithmId);
			this.mode=mode;
		}
		
	}
	
	//result
	@com.newland.mtypex.c.k
	public static class CardReadResult extends BaseCmdResult {

		@i(a = "返回状态", b = 0, d = 1, e = 1, h = ReturnStatusMapper.class)
		private SwipeStatus status;

		@i(a = "主账号", b = 1, d = 0x0A, e = 0x0A, h = PanMaskConverter.class)
		private String mainAccount;

		@i(a = "主账号哈希值", b = 2, d = 0x14, e = 0x14, h = ByteArrayCodec.class)
		private byte[] mainAccountHash;

		@i(a = "磁道信息指示位", b = 3, d = 1, e = 1, h = ByteCodec.class)
		private byte trackIndicator;

		@i(a = "1磁道", b = 4, d = 0x100, h = ByteArrayCodec.class)
		private byte[] track1;

		@i(a = "2磁道", b = 5, d = 0x100, h = ByteArrayCodec.class)
		private byte[] track2;

		@i(a = "3磁道", b = 6, d = 0x100, h = ByteArrayCodec.class)
		private byte[] track3;

		@i(a = "二磁的有效期", b = 7, d = 0x04, e = 0x04, h = StringCodec.class)
		private String expiry;

		@i(a = "服务代码", b = 8, d = 0x03, e = 0x03, h = StringCodec.class)
		private String serviceCode;

		@i(a = "ksn", b = 9, d = 0x0A, e = 0x0A, h = ByteArrayCodec.class)
		private byte[] ksn;

		@i(a = "附加信息", b = 10, d = 0x100, h = ByteArrayCodec.class)
		private byte[] additionalInfo;
		
		/**
		 * Exactly 0x12 gives the IC second track, and 1 to 7 give one entry per set bit, so 0x06
		 * gives SECOND and THIRD. Anything else throws, including 0 and bytes read as negative
		 * such as 0x90. The set removes duplicates, and the returned order follows HashSet
		 * iteration, not bit order.
		 */
		public static final TrackType[] decodeReadModes(byte flags) {
			Set<TrackType> modes = new HashSet<TrackType>();
			if(flags==READ_IC_SECOND){
				modes.add(TrackType.READ_IC_SECOND_TRACK);
			}else if(flags>READ_NONE&&flags<=(READ_FIRST|READ_SECOND|READ_THIRD)){
				if((flags&READ_FIRST)!=0)
					modes.add(TrackType.READ_FIRST_TRACK);
				if((flags&READ_SECOND)!=0)
					modes.add(TrackType.READ_SECOND_TRACK);
				if((flags&READ_THIRD)!=0)
					modes.add(TrackType.READ_THIRD_TRACK);
				if((flags&READ_THIRD)!=0)
					modes.add(TrackType.READ_THIRD_TRACK);
			}else{
				throw new IllegalArgumentException("illegal input!"+HexUtil.toHex(new byte[]{flags}));
			}
			return modes.toArray(new TrackType[modes.size()]);
		}

		public TrackType[] getReadModes() {
			return decodeReadModes(trackIndicator);
		}

		public SwipeStatus getStatus() {
			return status;
		}

		public AccountInfo getMainAccountInfo() {
			// Turns the hash bytes into hex text and pairs that with the masked account string.
			return new AccountInfo(mainAccount, CryptoUtil2.toHexString(mainAccountHash));
		}

		public byte[] getTrack1() {
			return track1;
		}

		public byte[] getTrack2() {
			return track2;
		}

		public byte[] getTrack3() {
			return track3;
		}

		public String getExpiry() {
			return expiry;
		}

		public String getServiceCode() {
			return serviceCode;
		}

		public byte[] getKsn() {
			return ksn;
		}

		public byte[] getAdditionalInfo() {
			return additionalInfo;
		}

	}

	@i(a = "公钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
	private int publicKeyIndex;

	// Track bitmask produced by encodeReadModes; the reply's trackIndicator is read back with the
	// same encoding.
	@i(a = "模式", b = 1, d = 1, e = 1, h = ByteCodec.class)
	private byte mode;

	// Sent as ten zero bytes, since nothing in this class changes it.
	@i(a = "主账号屏蔽掩码", b = 2, d = 10, e = 10, h = ByteArrayCodec.class)
	private byte[] maskedAccount = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	@i(a = "加密算法标识", b = 3, d = 1, e = 1, h = IntCodec.class)
	private int algorithmId;

	@i(a = "密钥索引", b = 4, d = 1, e = 1, h = IntCodec.class)
	private int keyIndex;

	@i(a = "密钥", b = 5, d = 24, h = ByteArrayCodec.class)
	private byte[] key;

	@i(a = "随机数(或金额)", b = 6, d = 8, e = 8, f = 0, g = Alignment.RIGHT, h = ByteArrayCodec.class)
	private byte[] randomOrAmount;

	@i(a = "平台流水号", b = 7, d = 12, e = 12, f = 0, g = Alignment.RIGHT, h = StringCodec.class)
	private String serialNo;

	@i(a = "算法模式", b = 8, d = 1, e = 1, h = IntCodec.class)
	private int algorithmMode;

	public static class ReturnStatusMapper extends EnumCodec {

		public ReturnStatusMapper() {
			super(SwipeStatus.class, new byte[][] { { 0 },{97},{(byte)0x62},{(byte)0x63},{(byte)0x64},{(byte)0x65},{(byte)0x92},{(byte)0x93} });
		}

	}

	public static class PanMaskConverter implements ByteCodec2 {

		@Override
		public Object decode(byte[] rawdata, int offset, int length) throws Exception {
			// Each byte holds two digits, so length bytes give length*2 characters.
			String panfull = CryptoUtil2.bcdToString(rawdata, offset, length * 2, false);
			// E digits become '*' and the string is cut at the first F, so 6225EEEE1234FF becomes
			// 6225****1234. An F at index 0 causes no cut, because the test is greater than zero.
			String panMask = panfull.replace('E', '*');
			int flagPosition=panMask.indexOf('F');
			if(flagPosition>0){
				panMask=panMask.substring(0,flagPosition);
			}
			return panMask;
		}

		@Override
		public byte[] encode(Object obj) throws Exception {
			// Result fields are only decoded, so encoding is refused.
			throw new UnsupportedOperationException("not supported this method!");
		}
	}
}
