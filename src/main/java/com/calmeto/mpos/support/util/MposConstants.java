/*
 * Groups the constants shared by the MPOS support code: key and work-key indexes, message-type
 * codes, connection defaults, device-parameter ids, status strings, TLV tag numbers, and the
 * prompt and error texts shown to users. Every field of an interface is implicitly public, static
 * and final, including the byte arrays declared without modifiers. Each response message type is
 * its request code plus 10 (11 to 21, 81 to 91). Each error string puts a numeric code before the
 * first hyphen and the message after it, and ERR_999999 carries two %s slots for String.format.
 */
package com.calmeto.mpos.support.util;

/**
 * Description:  常量定义
 */
public interface MposConstants
{

	/*-----------------报文标识-----------------------*/
	/**
	 * 报文类型
	 */
	public static final int MESG_TYPE = 1;
	/**
	 * 主密匙索引
	 */
	public static final int MAIN_KK_INDEX = 1;
	/**
	 * 交易主密匙索引
	 */
	public static final int TRAN_KK_INDEX = 0xff;
	/**
	 * MAC工作密匙索引
	 */
	public static final int MAC_WK_INDEX = 4;
	/**
	 * PIN工作密匙索引
	 */
	public static final int PIN_WK_INDEX = 2;
	/**
	 * ISO8583报文类型值
	 */
	public static final int ISO8583_TYPE = 1;
	/**
	 * 最大交易流水号
	 */
	public static final int MAX_FLOW_NO = 999999;
	
	/*-----------------默认值-----------------------*/
	/**
	 * 默认编码
	 */
	public static final String DEFAULT_ENCODE = "GBK";
	/**
	 * 默认操作员
	 */
	public static final String DEFAULT_OPERATOR = "001";
	/**
	 * 默认IP
	 */
	public static final String DEFAULT_IP = "172.17.253.197";
	/**
	 * 默认端口号
	 */
	public static final int DEFAULT_PORT = 28000;
	/**
	 * 默认TMS IP
	 */
	public static final String DEFAULT_TMS_IP = "172.17.103.120";
	/**
	 * 默认TMS 端口号
	 */
	public static final int DEFAULT_TMS_PORT = 29000;
	/*-----------------设备参数-----------------------*/
	/**
	 * POS日期
	 */
	public static final int DeviceParamPosDate = 1;
	/**
	 * POS序列号
	 */
	public static final int DeviceParamPosSN = 2;
	/*-----------------消息类型-----------------------*/
	/**
	 * 签到请求
	 */
	public final static int MT_SIGNUP = 11;
	/**
	 * 签到返回
	 */
	public final static int MT_SIGNUP_RESP = 21;
	/**
	 * 消费请求
	 */
	public final static int MT_CONSUME = 12;
	/**
	 * 消费返回
	 */
	public final static int MT_CONSUME_RESP = 22;
	/**
	 * 冲正请求
	 */
	public final static int MT_REVERSE = 13;
	/**
	 * 冲正请求返回
	 */
	public final static int MT_REVERSE_RESP = 23;
	/**
	 * 撤销请求
	 */
	public final static int MT_CANCEL = 14;
	/**
	 * 撤销返回
	 */
	public final static int MT_CANCEL_RESP = 24;
	/**
	 * 退货请求
	 */
	public final static int MT_REFUND = 15;
	/**
	 * 退货返回
	 */
	public final static int MT_REFUND_RESP = 25;
	/**
	 * 签退请求
	 */
	public final static int MT_SIGNOUT = 16;
	/**
	 * 签退返回
	 */
	public final static int MT_SIGNOUT_RESP = 26;
	
	/**
	 * 查询余额请求
	 */
	public final static int MT_CHECK_BALANCE = 17;
	/**
	 * 查询余额返回
	 */
	public final static int MT_CHECK_BALANCE_RESP = 27;
	/**
	 * 交易确认请求
	 */
	public final static int MT_DEAL_CONFIRM = 18;
	/**
	 * 交易确认返回
	 */
	public final static int MT_DEAL_CONFIRM_RESP = 28;
	/**
	 * TMS参数下载 -- 请求参数
	 */
	public final static int MT_TMS_REQUEST = 81;
	/**
	 * TMS参数下载 -- 请求参数返回
	 */
	public final static int MT_TMS_REQUEST_RESP = 91;
	/**
	 * TMS参数下载 -- 下载参数
	 */
	public final static int MT_TMS_DOWNLOAD = 82;
	/**
	 * TMS参数下载 -- 下载参数返回
	 */
	public final static int MT_TMS_DOWNLOAD_RESP = 92;
	/**
	 * TMS参数下载 -- 下载通知
	 */
	public final static int MT_TMS_NOTICE = 83;
	/**
	 * TMS参数下载 -- 下载通知返回
	 */
	public final static int MT_TMS_NOTICE_RESP = 93;
	
	/**
	 * 消费
	 */
	public static final String POS_CONSUME = "pos_consume";
	/**
	 * 冲正
	 */
	public static final String POS_REVERSE = "pos_reverse";
	/**
	 * 消费
	 */
	public static final int POS_CONSUME_INT = 1;
	/**
	 * 冲正
	 */
	public static final int POS_REVERSE_INT = 0;

	/**
	 * 签到成功
	 */
	public static final String POS_SIGN_SUCC = "1";
	/**
	 * TMS成功
	 */
	public static final String POS_TMS_SUCC = "1";
	/**
	 * 需要签到
	 */
	public static final String POS_NEED_SIGN = "0";
	/**
	 * 需要TMS
	 */
	public static final String POS_NEED_TMS = "0";
	/**
	 * 刷卡时间
	 */
	public static final int SWIPCARD_TIME = 30;
	/**
	 * 成功
	 */
	public static final String SUCCESS = "000000";
	/**
	 * 无需冲正
	 */
	public static final String RC39_00 = "00";
	/**
	 * 二次冲正
	 */
	public static final String REVERSE_06 = "06";
	/**
	 * 二次冲正
	 */
	public static final String REVERSE_96 = "96";
	/**
	 * 二次冲正
	 */
	public static final String REVERSE_98 = "98";
	/**
	 * 二次冲正
	 */
	public static final String REVERSE_A0 = "A0";
	/**
	 * POS厂商注册RID
	 */
	public static final String POS_RID = "A000000333";
	/*---------
	 POSP错误代码
	 ---------*/
	byte[] POSP_CONNECT_FAIL = new byte[]{9,9,9,9,9,9,9,9,9,1};
	/**
	 * Like the array above, this one and the next are ten elements long, share nine leading 9s and
	 * differ only in the final element: 1, 2 and 3.
	 */
	byte[] POSP_SEND_DATA_FAIL = new byte[]{9,9,9,9,9,9,9,9,9,2};
	byte[] POSP_RECEIVE_DATA_FAIL = new byte[]{9,9,9,9,9,9,9,9,9,3};
	
	/*-----------------CA公钥参数标签-----------------------*/
	public static final int TAGCA_Rid = 40710;
	/**
	 * Tag values have the two-byte key form that tlvParser builds (first byte shifted left 8, ORed
	 * with the second). 40738 is 0x9F22, and 40710, used above for TAGCA_Rid, is 0x9F06. The first
	 * byte 0x9F has its low five bits set, which tlvParser requires before it reads a second tag
	 * byte.
	 */
	public static final int TAGCA_Index = 40738;
	/**
	 * The values 57090 through 57095 are 0xDF02 through 0xDF07; 0xDF also has its low five bits
	 * set, so tlvParser reads these as two-byte tags.
	 */
	public static final int TAGCA_Modulus = 57090;
	public static final int TAGCA_CheckSum = 57091;
	public static final int TAGCA_Exponent = 57092;
	public static final int TAGCA_ExpirationDate = 57093;
	public static final int TAGCA_HashAlgIndicator = 57094;
	public static final int TAGCA_PkAlgIndicator = 57095;
	
	/*-----------------IC卡应用参数标签-----------------------*/
	public static final int TAGICC_Aid = 40710;
	/**
	 * TAGICC_Aid above shares 40710 with TAGCA_Rid, so one tlvParser map holds only one value
	 * under that key; 40713 is 0x9F09.
	 */
	public static final int TAGICC_AppVer = 40713;
	/**
	 * 40731 is 0x9F1B.
	 */
	public static final int TAGICC_FloorLimit = 40731;
	/**
	 * 57089 is 0xDF01, and 57105 through 57113 are 0xDF11 through 0xDF19.
	 */
	public static final int TAGICC_Asi = 57089;
	public static final int TAGICC_TacDefault = 57105;
	public static final int TAGICC_TacOnline = 57106;
	public static final int TAGICC_TacDenial = 57107;
	public static final int TAGICC_DefaultDDOL = 57108;
	public static final int TAGICC_TVfBRS = 57109;
	public static final int TAGICC_MTPfBRS = 57110;
	public static final int TAGICC_TPfRS = 57111;
	public static final int TAGICC_OnLinePinCapability = 57112;
	public static final int TAGICC_NciccOffLineFloorLimit = 57113;
	/**
	 * The jump from 57113 to 57120 follows the hex digits, 0xDF19 to 0xDF20, rather than
	 * consecutive integers; 57121 is 0xDF21.
	 */
	public static final int TAGICC_NciccTransLimit = 57120;
	public static final int TAGICC_NciccCVMLimit = 57121;
	/**
	 * 57211 is 0xDF7B, outside the 0xDF0x to 0xDF2x run above.
	 */
	public static final int TAGICC_EcTransLimit = 57211;
	
	/*-----------------提示信息-----------------------*/
	/**
	 * 签到提示
	 */
	public final static String NOTICE_SIGNUP = "就绪中...";
	
	/**
	 * TMS提示 -- 请求参数
	 */
	public final static String NOTICE_TMS_REQUEST = "正在请求更新参数";
	/**
	 * TMS提示 -- 下载参数
	 */
	public final static String NOTICE_TMS_DOWNLOAD = "加载参数中（20秒）";
	/**
	 * TMS提示 -- 下载通知
	 */
	public final static String NOTICE_TMS_NOTICE = "参数更新成功";
	/**
	 * TMS提示
	 */
	public final static String NOTICE_TMS = "更新参数(约20秒),请稍等...";
	/**
	 * 刷卡消费 -- 操作提醒
	 */
	public final static String SHOW_CONSUME = "请刷卡/插入IC卡\n金额：";
	/**
	 * 联机交易提示
	 */
	public final static String POS_SWIP_SUCC = "联机交易中，请稍后";
	/*-----------------错误异常-----------------------*/
	
	/*------------------MPOS--start-------------------------*/
	/*-----------------SDK自定义错误代码-----------------------*/
	/**
	 * 设备未连接
	 */
	public static final String ERR_980001 = "980001-MPOS设备未连接";
	/**
	 * 加载设备参数失败
	 */
	public static final String ERR_980002 = "980002-MPOS加载参数失败";
	/**
	 * 设备连接已断开
	 */
	public static final String ERR_980003 = "980003-MPOS设备连接已断开";
	/**
	 * 设备未签到
	 */
	public static final String ERR_980004 = "980004-MPOS设备未签到";
	/**
	 * 蓝牙未打开
	 */
	public static final String ERR_980005 = "980005-蓝牙未打开";
	/**
	 * 蓝牙设备连接失败
	 */
	public static final String ERR_980006 = "980006-蓝牙设备连接失败";
	/**
	 * 设备繁忙
	 */
	public static final String ERR_BUSY_980007 = "980007-设备繁忙";
	/**
	 * 设备已签到
	 */
	public static final String SUCC_980007 = "设备已签到";
	/**
	 * 不需要TMS参数
	 */
	
	public static final String SUCC_TMSED = "设备不需要TMS";
	/*-----------------中间件返回-----------------------*/
	/**
	 * 取消刷卡
	 */
	public static final String ERR_981001 = "981001-用户取消刷卡/取出IC卡";
	/**
	 * 刷卡失败
	 */
	public static final String ERR_981002 = "981002-读卡失败,请重新刷卡/插入IC卡";
	/**
	 * 取消密码
	 */
	public static final String ERR_981003 = "981003-用户取消密码";
	/**
	 * 密码输入失败
	 */
	public static final String ERR_981004 = "981004-密码输入失败/取消";
	/**
	 * 打印无纸
	 */
	public static final String ERR_981005 = "981005-打印机无纸";
	/**
	 * 打印被中止
	 */
	public static final String ERR_981006 = "981006-打印被中止";
	/**
	 * 密码处理失败
	 */
	public static final String ERR_981007 = "981007-密码处理失败";
	/**
	 * 取消签名
	 */
	public static final String ERR_981008 = "981008-取消签名";
	/**
	 * 不允许降级交易
	 */
	public static final String ERR_981009 = "981009-不允许降级交易，请插入IC卡";
	
	/*------------------MPOS--end-------------------------*/
	
	
	
	/*------------------MESSAGES--start-------------------------*/
	/*-----------------SDK自定义错误代码-----------------------*/
	/**
	 * 通讯连接失败
	 */
	public static final String ERR_990001 = "990001-网络连接失败";
	/**
	 * 服务器繁忙
	 */
	public static final String ERR_990002 = "990002-服务器繁忙";
	/**
	 * 网络连接超时
	 */
	public static final String ERR_990003 = "990003-网络连接超时";
	
	/**
	 * 网络不可用
	 */
	public static final String ERR_990004 = "990004-网络不可用";
	
	/*-----------------中间件返回错误代码-----------------------*/
	/**
	 * 连接失败
	 */
	public static final String ERR_991000 = "991000-网络连接失败";
	/**
	 * 发送失败
	 */
	public static final String ERR_991001 = "991001-数据发送失败";
	/**
	 * 接收失败
	 */
	public static final String ERR_991002 = "991002-请到交易汇总中确认此笔交易状态";
	/**
	 * 接收失败
	 */
	public static final String ERR_991003 = "991003-数据接收失败(空)";
	/**
	 * 接收失败，通用失败代码
	 */
	public static final String ERR_991004 = "991004-数据处理出错";
	/**
	 * 余额查询失败
	 */
	public static final String ERR_991005 = "991005-余额查询失败，请重试";
	
	
	/*---------------------签到错误----------------*/
	/**
	 * 工作密匙加载错误
	 */
	public static final String ERR_110001 = "110001-工作密钥加载错误";

	/**
	 * 工作密匙检验码不符
	 */
	public static final String ERR_110002 = "110002-工作密钥检验码不符";
	/**
	 * 初始化POS数据出错
	 */
	public static final String ERR_110003 = "110003-初始化POS数据出错";
	
	/*---------------------请求错误----------------*/
	/**
	 * 加载商户参数出错
	 */
	public static final String ERR_122001 = "122001-加载商户参数出错";
	/**
	 * 加载Key参数出错
	 */
	public static final String ERR_122002 = "122002-加载KEY参数出错";
	/**
	 * 加载公钥数据出错
	 */
	public static final String ERR_122003 = "122003-加载公钥数据出错";
	
	/*---------------------交易错误-----------------*/
	
	/**
	 * 请到交易汇总中确认此笔交易状态
	 */
	public static final String ERR_999998 = "999998-请到交易汇总中确认此笔交易状态";
	
	
	/**
	 * 交易异常
	 */
	public static final String ERR_999997 = "999997-交易失败(POS处理出错)";
	/**
	 * 交易异常
	 */
	public static final String ERR_999999 = "999999-交易失败(%s,%s)";
	
	/*---------------------受卡方应答-----------------*/
	
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100001 = "2100001-消费金额必须大于零";
	
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100002 = "2100002-用户取消刷卡/取出IC卡";
	
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100003 = "2100003-刷卡失败,请重新刷卡";
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100004 = "2100004-用户取消密码";
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100005 = "2100005-密码输入失败";
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100006 = "2100006-POS处理失败,请重试";
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100007 = "2100007-数据处理失败,正在冲正";
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100008 = "2100008-交易失败,请重试";
	
	/**
	 * 消费失败错误
	 */
	public static final String ERR_2100009 = "2100009-冲正失败";
	/**
	 * 冲正成功
	 */
	public static final String SUCC_210010 = "2100010-冲正成功";
	/*-----------------响应码-----------------------*/
	/**
	 * 此交易不存在
	 */
	public static final String ERR_2200001 = "2200001-此交易不存在/或已撤销";
	
	/**
	 * 此交易不存在
	 */
	public static final String ERR_2200002 = "2200002-此交易不存在/";
	


	/*------------------MESSAGES--end-------------------------*/
	


	
}
