/*
 * Holds string constants naming payment models, all in the nested ModelNames class. Values are not
 * always the identifier with BY_ in front, for example FULL_TRACK_ENCRYPT_MODEL has the value
 * BY_FULLTRACK_ENCRYPT_MODEL, so compare against the constants rather than building strings from
 * their names.
 */
package unnamed;

public class PaymentModels {

	/**
	 * These static final Strings are compile-time constants, inlined into any code that uses them,
	 * so changing a value needs that code recompiled. Nothing here checks that a given string is
	 * one of these values.
	 */
	public static final class ModelNames {

		/**
		 * 全磁加密模式
		 */
		public final static String FULL_TRACK_ENCRYPT_MODEL = "BY_FULLTRACK_ENCRYPT_MODEL";

		/**
		 * 银联模式
		 */
		public final static String UNIONPAY_MODEL = "BY_UNIONPAY_MODEL";

		/**
		 * 迷你付模式
		 */
		public final static String MINIPAY_MODEL = "BY_MINIPAY_MODEL";

		/**
		 * 富友模式
		 */
		public final static String FUIOU_MODEL = "BY_FUIOU_MODEL";

		/**
		 * IcardPay模式
		 */
		public final static String ICARDPAY_MODEL = "BY_ICARDPAY_MODEL";

		/**
		 * 通联模式
		 */
		public final static String ALLINPAY_MODEL = "BY_ALLINPAY_MODEL";

		/**
		 * QDONE模式
		 */
		public final static String QDONE_MODEL = "BY_QDONE_MODEL";

		/**
		 * 快钱99模式
		 */
		public final static String NINETY_NINE_BILL_MODEL = "BY_99BILL_MODEL";

		/**
		 * 银联小盒子
		 */
		public final static String CHINAUMS_BOX_MODEL = "BY_CHINAUMS_BOX_MODEL";

		/**
		 * 拉卡拉开店宝
		 */
		public final static String LAKALA_KAIDIANBAO_MODEL = "BY_LAKALA_KAIDIANBAO_MODEL";

		/**
		 * 掌中付
		 */
		public final static String HANDPAY_MODEL = "BY_HANDPAY_MODEL";

		/**
		 * 一卡通
		 */
		public final static String EPTOK_MODEL = "BY_EPTOK_MODEL";

		/**
		 * 和付
		 */
		public final static String HEFU_MODEL = "BY_HEFU_MODEL";

		/**
		 * 国通
		 */
		public final static String GUOTONGFY_MODEL = "BY_GUOTONGFY_MODEL";

		/**
		 * 店银
		 */
		public final static String DIANYIN_MODEL = "BY_DIANYIN_MODEL";

		/**
		 * 汉信
		 */
		public final static String HANXIN_MODEL = "BY_HANXIN_MODEL";

		/**
		 * 易富宝
		 */
		public final static String YIFUBAO_MODEL = "BY_YIFUBAO_MODEL";

		/**
		 * 一卡通2
		 */
		public final static String EPTOK_MODEL2 = "BY_EPTOK_MODEL2";

		/**
		 * 盛巨模式
		 */
		public final static String SHENGJU_MODEL = "BY_SHENGJU_MODEL";

		/**
		 * 中付通
		 */
		public final static String ZHONGFUTONG_MODEL = "BY_ZHONGFUTONG_MODEL";

	}
}
