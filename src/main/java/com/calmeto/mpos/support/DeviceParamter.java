package com.calmeto.mpos.support;

/**
 * Parameters a reader keeps. The ordinal is the tag byte sent to the device, so the order must
 * not change.
 */
public enum DeviceParamter {
	DeviceParamPosSN,
	DeviceParamTrmnlNo,
	DeviceParamBatchNo,
	DeviceParamFlowNo,
	DeviceParamParamterVersion,
	DeviceParamSoftVersion,
	DeviceParamSignedDate,
	DeviceParamPosYear,
	DeviceParamMerchCode,
	DeviceParamMerchNo,
	DeviceParamMerchNm,
	DeviceParamTmsFlag,
	DeviceParamSignFlag;
}
