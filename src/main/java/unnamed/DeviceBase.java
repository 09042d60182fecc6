/*
 * Abstract subtype of BaseDevice that adds no members of its own.
 */
package unnamed;

public abstract class DeviceBase extends BaseDevice {
}
