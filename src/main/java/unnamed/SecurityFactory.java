/*
 * Supplies the DeviceManager singleton as the SecurityProvider implementation.
 */
package unnamed;

public class SecurityFactory {

  public static final SecurityProvider create() {
    return DeviceManager.getInstance();
  }

}
