/*
 * Descriptor for the audio-in/out connector that carries only an optional AudioPort.Config;
 * getProperty and getFeatures always return null.
 */
package unnamed;

import java.util.Set;

public class AudioInOutSettings implements DeviceDescriptor {
	
	private AudioPort.Config config;

	/**
	 * Leaves config null, so AudioInOutFactory uses the controller constructor without a config.
	 */
	public AudioInOutSettings() {
	}
	
	public AudioInOutSettings(AudioPort.Config config) {
		this.config = config;
	}

	public ConnectorType getConnectorType() {
		return ConnectorType.AUDIOINOUT_V100;
	}

	public String getProperty(String key) {
		return null;
	}

	public Set<String> getFeatures() {
		return null;
	}

	public AudioPort.Config getConfig() {
		return config;
	}

}
