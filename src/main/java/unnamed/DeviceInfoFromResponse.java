/*
 * Adapts a DeviceInfoCmd.DeviceInfoCmdResult to the DeviceInfo interface. Several getters return
 * constants because the reply has no matching field. The others read the reply's package-private
 * fields, its modelDecoder and its isFeatureSupported method. Every feature getter except
 * isKeyboardEnabled delegates to isFeatureSupported, so they throw UnsupportedOperationException
 * when the reply's deviceState is null. The key-status flags come from bits of personalizedState.
 */
package unnamed;

/**
 * 由设备信息命令响应构成的设备信息
 *
 */
class DeviceInfoFromResponse implements DeviceInfo {
    final DeviceInfoCmd.DeviceInfoCmdResult source;

    DeviceInfoFromResponse(DeviceInfoCmd.DeviceInfoCmdResult source) {
        this.source = source;
    }


    @Override
    public String getSerialNumber() {
        // The reply carries no serial number, so an empty string is returned. The firmware,
        // hardware, kernel and SDK version getters do the same.
        return "";
    }

    @Override
    public boolean hasPinPad() {
        // True only when personalizedState is the byte -1, with all bits set.
        return source.personalizedState == -1;
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    @Override
    public String getHardwareVersion() {
        return "";
    }

    @Override
    public String getManufacturer() {
        // Formats the app-version byte as two uppercase hex digits. For a Byte argument, %X adds
        // 256 to negative values, so 0x0A gives "0A" and -1 gives "FF".
        return String.format("%02X",source.appVersion);
    }

    @Override
    public String getBootVersion() {
        return source.csn;
    }

    /**
     * ksn
     */
    @Override
    public String getAppVersion() {
        return source.ksn;
    }

    @Override
    public DeviceModel getModel() {
        DeviceModel model;
        // A null productId gives UNKNOWN. Otherwise ModelDecoder compares the whole array, and any
        // exception from decoding is also turned into UNKNOWN.
        if (null == source.productId) {
            model = DeviceModel.UNKNOWN;
        } else {
            try {
                model = (DeviceModel) source.modelDecoder.decode(source.productId, 0, 2);
            } catch (Exception e) {
                model = DeviceModel.UNKNOWN;
            }
        }
        return model;
    }

    @Override
    public String getKernelVersion() {
        return "";
    }
    @Override
    public String getDeviceId() {
        // Returns null rather than an empty string, so toString prints "null" for this entry.
        return null;
    }
    
	@Override
	public boolean isCardReaderEnabled() {
		// Bit indices 1, 2 and 4 through 8 map to the getters below, and bit 3 goes to
		// isLcdEnabled. Each call throws if deviceState is null.
		return source.isFeatureSupported(1);
	}

	@Override
	public boolean isPrinterEnabled() {
		return source.isFeatureSupported(2);
	}

	@Override
	public boolean isKeyboardEnabled() {
		 return true;
	}

	@Override
	public boolean isUsbConnected() {
		return source.isFeatureSupported(4);
	}

	@Override
	public boolean isEncrypted() {
		return source.isFeatureSupported(5);
	}

	@Override
	public boolean isSecureBoot() {
		return source.isFeatureSupported(6);
	}

	@Override
	public boolean isDebugMode() {
		return source.isFeatureSupported(7);
	}

	@Override
	public boolean isTamperDetected() {
		return source.isFeatureSupported(8);
	}

    @Override
    public byte[] getDeviceCertificate() {
        return source.productId;
    }

	@Override
	public String getSdkVersion() {
		return "";
	}
	@Override
	public String toString() {

		// Builds the same labelled string as DeviceInfoFromRecord. Because it calls the feature
		// getters, it throws UnsupportedOperationException when deviceState is null instead of
		// returning partial text.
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
		return source.isFeatureSupported(3);
	}

    @Override
    public boolean isScannerEnabled() {
        // Uses bits 0x01, 0x02 and 0x04 of personalizedState, each forced false by !hasPinPad. For
        // 0x03 the scanner and buzzer are true and the indicator is false. For -1 all three are
        // false.
        return (source.personalizedState & 0x01)!=0 && !hasPinPad();
    }

    @Override
    public boolean isBuzzerEnabled() {
        return (source.personalizedState & 0x02)!=0 && !hasPinPad();
    }

    @Override
    public boolean isIndicatorEnabled() {
        return (source.personalizedState & 0x04)!=0 && !hasPinPad();
    }
}
