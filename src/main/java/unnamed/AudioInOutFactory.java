/*
 * Builds an AudioPortController for audio-in/out descriptors, passing the shared transport and,
 * when the settings carry a port config, that config as well.
 */
package unnamed;

import android.content.Context;

public class AudioInOutFactory implements DeviceFactory {

	private Transport transport;

	public AudioInOutFactory(Transport transport) {
		this.transport=transport;
	}

	public Device2 createHandler(Context context, DeviceDescriptor config)
			throws Exception {
		// The cast means a descriptor of any other class fails here with ClassCastException.
		AudioInOutSettings settings = (AudioInOutSettings) config;
		
		return settings.getConfig()!=null?new AudioPortController(context, transport, settings.getConfig()):new AudioPortController(context, transport);
	}

	public ConnectorType[] getSupportedModes() {
		return new ConnectorType[] { ConnectorType.AUDIOINOUT_V100 };
	}

}
