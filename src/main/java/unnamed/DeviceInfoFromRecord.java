/*
 * Adapts a DeviceInfoRecord.DeviceInfoRecordData to the DeviceInfo interface by reading its fields
 * directly. Most getters return a record field whose name differs from the getter: for example,
 * getFirmwareVersion returns udid and getBootVersion returns csn. Feature flags come from the
 * record's supportsFeature, using indices 1 through 8. The three key-status flags are computed
 * from keyStatus bits and are forced false whenever hasPinPad is true.
 */
package unnamed;

/**
 * 由DeviceInfoRecord数据构成的设备信息
 *
 */
class DeviceInfoFromRecord implements DeviceInfo {
    /**
     * Held by reference and never copied, so changes to the record show up in later getter calls.
     */
    final DeviceInfoRecord.DeviceInfoRecordData source;

    DeviceInfoFromRecord(DeviceInfoRecord.DeviceInfoRecordData source) {
        this.source = source;
    }

    @Override
    public String getSerialNumber() {
        return source.sn;
    }

    @Override
    public boolean hasPinPad() {
        // True only when keyStatus equals -1, which for a byte means all eight bits are set.
        return source.keyStatus == -1;
    }

    @Override
    public String getFirmwareVersion() {
        return source.udid;
    }

    @Override
    public String getHardwareVersion() {
        return source.firmwareVer;
    }

    @Override
    public String getManufacturer() {
        return source.appVer;
    }

    @Override
    public String getBootVersion() {
        return source.csn;
    }

    @Override
    public String getAppVersion() {
        return source.ksn;
    }

    @Override
    public DeviceModel getModel() {
        DeviceModel model;
        // A missing pid yields UNKNOWN without calling the decoder. Any exception thrown by
        // pidDecoder, including a failed cast, is also turned into UNKNOWN, so this method does
        // not throw.
        if (null == source.pid) {
            model = DeviceModel.UNKNOWN;
        } else {
            try {
                // Offset 0 and length 2 are passed to the decoder. The decoder shown in
                // DeviceInfoCmd ignores both and compares the whole array.
                model = (DeviceModel) source.pidDecoder.decode(source.pid, 0, 2);
            } catch (Exception e) {
                model = DeviceModel.UNKNOWN;
            }
        }
        return model;
    }

    @Override
    public String getKernelVersion() {
        return source.vid;
    }

    @Override
    public String getDeviceId() {
        return source.customSn;
    }

    @Override
    public boolean isCardReaderEnabled() {
        // Feature indices 1, 2 and 4 through 8 go to the record's supportsFeature below, and 3 is
        // used by isLcdEnabled.
        return source.supportsFeature(1);
    }

    @Override
    public boolean isPrinterEnabled() {
        return source.supportsFeature(2);
    }

    @Override
    public boolean isKeyboardEnabled() {
        // Returns true without consulting the record.
        return true;
    }

    @Override
    public boolean isUsbConnected() {
        return source.supportsFeature(4);
    }

    @Override
    public boolean isEncrypted() {
        return source.supportsFeature(5);
    }

    @Override
    public boolean isSecureBoot() {
        return source.supportsFeature(6);
    }

    @Override
    public boolean isDebugMode() {
        return source.supportsFeature(7);
    }

    @Override
    public boolean isTamperDetected() {
        return source.supportsFeature(8);
    }

    @Override
    public byte[] getDeviceCertificate() {
        return source.pid;
    }

    @Override
    public String getSdkVersion() {
        return source.sdkVersion;
    }

    @Override
    public String toString() {

        // Calls each getter in a fixed order, labelling each value with the text shown before it.
        // The labels do not match the getter names, so read the call, not the label, to learn
        // which value is printed. Any getter that throws makes the whole call throw.
        StringBuilder toString = new StringBuilder("deviceInfo:[");

        toString.append("sn:");
        toString.append(getSerialNumber()).append(",");
        toString.append("isFactoryModel:");
        toString.append(hasPinPad()).append(",");
        toString.append("isMainkeyLoaded:");
        toString.append(isScannerEnabled()).append(",");
        toString.append("isWorkingkeyLoaded:");
        toString.append(isBuzzerEnabled()).append(",");
        toString.append("isDUKPTkeyLoaded");
        toString.append(isIndicatorEnabled()).append(",");
        toString.append("udid:");
        toString.append(getFirmwareVersion()).append(",");
        toString.append("appVer:");
        toString.append(getManufacturer()).append(",");
        toString.append("csn:");
        toString.append(getBootVersion()).append(",");
        toString.append("ksn:");
        toString.append(getAppVersion()).append(",");
        toString.append("pid:");
        toString.append(getModel()).append(",");
        toString.append("vid:");
        toString.append(getKernelVersion()).append(",");
        toString.append("customSN:");
        toString.append(getDeviceId()).append(",");
        toString.append("isSupportAudio:");
        toString.append(isCardReaderEnabled()).append(",");
        toString.append("isSupportBlueTooth:");
        toString.append(isPrinterEnabled()).append(",");
        toString.append("isSupportUSB:");
        toString.append(isKeyboardEnabled()).append(",");
        toString.append("isSupportMagCard:");
        toString.append(isUsbConnected()).append(",");
        toString.append("isSupportICCard:");
        toString.append(isEncrypted()).append(",");
        toString.append("isSupportQuickPass:");
        toString.append(isSecureBoot()).append(",");
        toString.append("isSupportPrint:");
        toString.append(isDebugMode()).append(",");
        toString.append("isSupportLCD:");
        toString.append(isTamperDetected()).append(",");
        toString.append("firmwareVer:");
        toString.append(getHardwareVersion()).append("]");

        return toString.toString();
    }

	@Override
	public boolean isLcdEnabled() {
		return source.supportsFeature(3);
	}

    @Override
    public boolean isScannerEnabled() {
        // Scanner, buzzer and indicator use bits 0x01, 0x02 and 0x04 of keyStatus, each ANDed with
        // !hasPinPad. For keyStatus 0x05 the scanner and indicator are true and the buzzer is
        // false. For -1 all three are false, even though every bit is set.
        return (source.keyStatus & 0x01)!=0 && !hasPinPad();
    }

    @Override
    public boolean isBuzzerEnabled() {
        return (source.keyStatus & 0x02)!=0 && !hasPinPad();
    }

    @Override
    public boolean isIndicatorEnabled() {
        return (source.keyStatus & 0x04)!=0 && !hasPinPad();
    }
}
