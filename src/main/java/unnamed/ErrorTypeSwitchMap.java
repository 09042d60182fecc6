package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ErrorTypeSwitchMap{
		/**
		 * Maps each image-load FailType ordinal to a fixed case number from 1 to 5, and unlisted ordinals stay
		 * 0. Catching NoSuchFieldError lets the table still load when a constant is absent at
		 * runtime.
		 */
		static final int[] $SwitchMap$unnamed$crf$a = new int[FailReason.FailType.values().length];
		static{
			try{
				$SwitchMap$unnamed$crf$a[FailReason.FailType.IO_ERROR.ordinal()] = 1;
			}catch(NoSuchFieldError nosuchfielderror){}
			try{
				$SwitchMap$unnamed$crf$a[FailReason.FailType.DECODING_ERROR.ordinal()] = 2;
			}catch(NoSuchFieldError nosuchfielderror1){}
			try{
				$SwitchMap$unnamed$crf$a[FailReason.FailType.NETWORK_DENIED.ordinal()] = 3;
			}catch(NoSuchFieldError nosuchfielderror2){}
			try{
				$SwitchMap$unnamed$crf$a[FailReason.FailType.OUT_OF_MEMORY.ordinal()] = 4;
			}catch(NoSuchFieldError nosuchfielderror3){}
			try{
				$SwitchMap$unnamed$crf$a[FailReason.FailType.UNKNOWN.ordinal()] = 5;
			}catch(NoSuchFieldError nosuchfielderror4){}
		}
	}
