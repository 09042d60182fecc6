package unnamed;

class ErrorTypeSwitchMap{
		/**
		 * Maps each crf.a ordinal to a fixed case number from 1 to 5, and unlisted ordinals stay
		 * 0. Catching NoSuchFieldError lets the table still load when a constant is absent at
		 * runtime.
		 */
		static final int[] $SwitchMap$unnamed$crf$a = new int[crf.a.values().length];
		static{
			try{
				$SwitchMap$unnamed$crf$a[crf.a.IO_ERROR.ordinal()] = 1;
			}catch(NoSuchFieldError nosuchfielderror){}
			try{
				$SwitchMap$unnamed$crf$a[crf.a.DECODING_ERROR.ordinal()] = 2;
			}catch(NoSuchFieldError nosuchfielderror1){}
			try{
				$SwitchMap$unnamed$crf$a[crf.a.NETWORK_DENIED.ordinal()] = 3;
			}catch(NoSuchFieldError nosuchfielderror2){}
			try{
				$SwitchMap$unnamed$crf$a[crf.a.OUT_OF_MEMORY.ordinal()] = 4;
			}catch(NoSuchFieldError nosuchfielderror3){}
			try{
				$SwitchMap$unnamed$crf$a[crf.a.UNKNOWN.ordinal()] = 5;
			}catch(NoSuchFieldError nosuchfielderror4){}
		}
	}
