/*
 * Shared numeric and text constants: a buffer size of 3 * 1024 = 3072, the GBK charset name, and
 * three nested tables of command codes, two-byte tag arrays and response codes. Every CommandCodes
 * and ErrorCodes value is an int equal to the hex digits in its name, so the name gives the value.
 * The classes hold no state and no methods.
 */
package unnamed;

/**
 * @ClassName SdkConstants
 * 常量定义
 */
public class SdkConstants {
	/**
	 * 缓冲区大小
	 */
	public static final int BUFFER_SIZE = 3 * 1024;
	/**
	 * 设备内部编码方式
	 */
	public static final String CHARSET_NAME = "GBK";

	/**
	 * 设备命令代码
	 */
	public static class CommandCodes {
		/**
		 * Values above 0x7F, such as CMD_8F = 143, do not fit in a signed byte. A byte 0x8F read
		 * as a Java byte is -113, so mask it with 0xFF before comparing it with these codes.
		 */
		public static final int CMD_8F =   0x8F;
		public static final int CMD_90 =   0x90;
		public static final int CMD_91 =   0x91;
		public static final int CMD_92 =   0x92;
		public static final int CMD_93 =   0x93;
		public static final int CMD_94 =   0x94;
		public static final int CMD_95 =   0x95;
		public static final int CMD_97 =   0x97;
		public static final int CMD_98 =   0x98;
		public static final int CMD_99 =   0x99;
		public static final int CMD_9A =   0x9A;
		public static final int CMD_9B =   0x9B;
		public static final int CMD_9C =   0x9C;
		public static final int CMD_9D =   0x9D;
		public static final int CMD_A5 =   0xA5;
		/**
		 * Two-byte codes start here and are mixed with one-byte codes below. CMD_5F20 is 0x5F20 =
		 * 24352, the high byte 0x5F shifted left by 8 plus the low byte 0x20. Building it from two
		 * signed bytes needs each byte masked with 0xFF first.
		 */
		public static final int CMD_5F20 =   0x5F20;
		public static final int CMD_5F24 =   0x5F24;
		public static final int CMD_5F25 =   0x5F25;
		public static final int CMD_5F28 =   0x5F28;
		public static final int CMD_5F2A =   0x5F2A;
		public static final int CMD_5F2D =   0x5F2D;
		public static final int CMD_5F30 =   0x5F30;
		public static final int CMD_5F36 =   0x5F36;
		public static final int CMD_5F50 =   0x5F50;
		public static final int CMD_5F53 =   0x5F53;
		public static final int CMD_5F54 =   0x5F54;
		/**
		 * The table is not in numeric order: CMD_42 follows CMD_5F54, and CMD_4F sits among the 9F
		 * codes. A lookup by value must search the whole table or build a map rather than assume
		 * sorted values.
		 */
		public static final int CMD_42 =   0x42;
		public static final int CMD_9F1C =   0x9F1C;
		public static final int CMD_9F1D =   0x9F1D;
		public static final int CMD_9F1E =   0x9F1E;
		public static final int CMD_5F34 =   0x5F34;
		public static final int CMD_9F1F =   0x9F1F;
		public static final int CMD_9F20 =   0x9F20;
		public static final int CMD_9F21 =   0x9F21;
		public static final int CMD_9F22 =   0x9F22;
		public static final int CMD_9F23 =   0x9F23;
		public static final int CMD_9F26 =   0x9F26;
		public static final int CMD_9F27 =   0x9F27;
		public static final int CMD_9F2D =   0x9F2D;
		public static final int CMD_9F2E =   0x9F2E;
		public static final int CMD_9F2F =   0x9F2F;
		public static final int CMD_9F32 =   0x9F32;
		public static final int CMD_9F33 =   0x9F33;
		public static final int CMD_9F34 =   0x9F34;
		public static final int CMD_9F35 =   0x9F35;
		public static final int CMD_9F36 =   0x9F36;
		public static final int CMD_9F37 =   0x9F37;
		public static final int CMD_9F38 =   0x9F38;
		public static final int CMD_9F39 =   0x9F39;
		public static final int CMD_9F3A =   0x9F3A;
		public static final int CMD_9F3B =   0x9F3B;
		public static final int CMD_9F3C =   0x9F3C;
		public static final int CMD_9F3D =   0x9F3D;
		public static final int CMD_5F55 =   0x5F55;
		public static final int CMD_5F56 =   0x5F56;
		public static final int CMD_9F01 =   0x9F01;
		public static final int CMD_9F02 =   0x9F02;
		public static final int CMD_9F03 =   0x9F03;
		public static final int CMD_9F04 =   0x9F04;
		public static final int CMD_9F05 =   0x9F05;
		public static final int CMD_9F06 =   0x9F06;
		public static final int CMD_9F07 =   0x9F07;
		public static final int CMD_9F08 =   0x9F08;
		public static final int CMD_9F09 =   0x9F09;
		public static final int CMD_9F0B =   0x9F0B;
		public static final int CMD_9F0D =   0x9F0D;
		public static final int CMD_9F0E =   0x9F0E;
		public static final int CMD_9F0F =   0x9F0F;
		public static final int CMD_9F10 =   0x9F10;
		public static final int CMD_9F11 =   0x9F11;
		public static final int CMD_9F12 =   0x9F12;
		public static final int CMD_9F13 =   0x9F13;
		public static final int CMD_9F14 =   0x9F14;
		public static final int CMD_9F15 =   0x9F15;
		public static final int CMD_9F16 =   0x9F16;
		public static final int CMD_9F17 =   0x9F17;
		public static final int CMD_9F18 =   0x9F18;
		public static final int CMD_9F1A =   0x9F1A;
		public static final int CMD_9F1B =   0x9F1B;
		public static final int CMD_4F =   0x4F;
		public static final int CMD_9F40 =   0x9F40;
		public static final int CMD_9F41 =   0x9F41;
		public static final int CMD_9F42 =   0x9F42;
		public static final int CMD_9F43 =   0x9F43;
		public static final int CMD_9F44 =   0x9F44;
		public static final int CMD_9F45 =   0x9F45;
		public static final int CMD_9F46 =   0x9F46;
		public static final int CMD_9F47 =   0x9F47;
		public static final int CMD_9F48 =   0x9F48;
		public static final int CMD_9F49 =   0x9F49;
		public static final int CMD_9F4A =   0x9F4A;
		public static final int CMD_9F4B =   0x9F4B;
		public static final int CMD_9F4C =   0x9F4C;
		public static final int CMD_9F4D =   0x9F4D;
		public static final int CMD_9F4E =   0x9F4E;
		public static final int CMD_9F4F =   0x9F4F;
		/**
		 * CMD_BF0C = 48908 is the largest value in this table and still well within int range.
		 */
		public static final int CMD_BF0C =   0xBF0C;
		public static final int CMD_9F63 =   0x9F63;
		public static final int CMD_9F66 =   0x9F66;
		public static final int CMD_9F74 =   0x9F74;
		public static final int CMD_9F77 =   0x9F77;
		public static final int CMD_9F78 =   0x9F78;
		public static final int CMD_9F79 =   0x9F79;
		public static final int CMD_9F5D =   0x9F5D;
		/**
		 * This closing run of one-byte codes, 0x50 to 0x8E, is in ascending order, unlike the
		 * table as a whole.
		 */
		public static final int CMD_50 =   0x50;
		public static final int CMD_51 =   0x51;
		public static final int CMD_57 =   0x57;
		public static final int CMD_5A =   0x5A;
		public static final int CMD_61 =   0x61;
		public static final int CMD_6F =   0x6F;
		public static final int CMD_70 =   0x70;
		public static final int CMD_71 =   0x71;
		public static final int CMD_72 =   0x72;
		public static final int CMD_73 =   0x73;
		public static final int CMD_77 =   0x77;
		public static final int CMD_80 =   0x80;
		public static final int CMD_81 =   0x81;
		public static final int CMD_82 =   0x82;
		public static final int CMD_83 =   0x83;
		public static final int CMD_84 =   0x84;
		public static final int CMD_86 =   0x86;
		public static final int CMD_87 =   0x87;
		public static final int CMD_88 =   0x88;
		public static final int CMD_89 =   0x89;
		public static final int CMD_8A =   0x8A;
		public static final int CMD_8C =   0x8C;
		public static final int CMD_8D =   0x8D;
		public static final int CMD_8E =   0x8E;

	}

	/**
	 * 标签数据
	 *
	 */
	public static class TagBytes {
		/**
		 * Each tag is a two-byte array with the high byte first, matching the digits in its name:
		 * TAG_0130 read as an unsigned 16-bit value is 0x0130 = 304. Each array is one shared
		 * instance for all users, so code that passes it on must not write into it.
		 */
		public static final byte[] TAG_0030 = { 0x00, 0x30 };
		public static final byte[] TAG_0031 = { 0x00, 0x31 };
		public static final byte[] TAG_0011 = { 0x00, 0x11 };
		/**
		 * The cast is required because 0x81 = 129 is above the byte maximum of 127. The stored
		 * element is -127, and masking with 0xFF gives back 129.
		 */
		public static final byte[] TAG_0081 = { 0x00, (byte) 0x81 };
		public static final byte[] TAG_0130 = { 0x01, 0x30 };
		public static final byte[] TAG_0230 = { 0x02, 0x30 };
		public static final byte[] TAG_0131 = { 0x01, 0x31 };
	}

	/**
	 * Positive two-byte response codes, separate from the negative codes in ErrorCodes2. Most
	 * start with 0xDF; for example, RESP_DF77 = 57215.
	 */
	public static final class ErrorCodes {
		public static final int RESP_DF77 = 0xDF77;
		public static final int RESP_DF78 = 0xDF78;
		public static final int RESP_DF70 = 0xDF70;
		public static final int RESP_DF71 = 0xDF71;
		public static final int RESP_DF72 = 0xDF72;
		public static final int RESP_DF73 = 0xDF73;
		public static final int RESP_DF74 = 0xDF74;
		public static final int RESP_DF35 = 0xDF35;
		public static final int RESP_DF36 = 0xDF36;
		public static final int RESP_DF32 = 0xDF32;
		public static final int RESP_DF33 = 0xDF33;
		public static final int RESP_DF34 = 0xDF34;
		public static final int RESP_DF79 = 0xDF79;
		public static final int RESP_DF31 = 0xDF31;
		public static final int RESP_DF7C = 0xDF7C;
		public static final int RESP_DF76 = 0xDF76;
		public static final int RESP_DF05 = 0xDF05;
		public static final int RESP_DF06 = 0xDF06;
		public static final int RESP_DF07 = 0xDF07;
		public static final int RESP_DF02 = 0xDF02;
		public static final int RESP_DF04 = 0xDF04;
		public static final int RESP_DF03 = 0xDF03;
		public static final int RESP_DF01 = 0xDF01;
		public static final int RESP_DF11 = 0xDF11;
		public static final int RESP_DF12 = 0xDF12;
		public static final int RESP_DF13 = 0xDF13;
		public static final int RESP_DF15 = 0xDF15;
		public static final int RESP_DF16 = 0xDF16;
		public static final int RESP_DF17 = 0xDF17;
		public static final int RESP_DF14 = 0xDF14;
		public static final int RESP_DF18 = 0xDF18;
		/**
		 * RESP_9F7B = 40827 is the only value in this table outside the 0xDF range.
		 */
		public static final int RESP_9F7B = 0x9F7B;
		public static final int RESP_DF19 = 0xDF19;
		public static final int RESP_DF20 = 0xDF20;
		public static final int RESP_DF21 = 0xDF21;
		public static final int RESP_DF24 = 0xDF24;
		public static final int RESP_DF25 = 0xDF25;
		public static final int RESP_DF7A = 0xDF7A;
		public static final int RESP_DF45 = 0xDF45;
		// 与 RESP_DF01 取值相同
		public static final int RESP_DF01_ALT = 0xDF01;
		/**
		 * Because RESP_DF01_ALT equals RESP_DF01, a switch cannot use both as case labels, since
		 * duplicate case constants do not compile. A reverse lookup from value to name cannot tell
		 * the two apart either.
		 */
		public static final int RESP_DF40 = 0xDF40;
		public static final int RESP_DF75 = 0xDF75;
	}

}
