/*
 * Holds the framework version and a host:port:0 identifier, built once by a lazily created shared
 * instance.
 */
package Framework;

import Framework.Network.NetworkManager;

import Services.FrameworkUtilities;

public class FrameworkInfo {

  private static FrameworkInfo instance = null;
  private String version;
  private String frameworkWWN;

  public static FrameworkInfo getInstance() {
    if (instance == null) {
      instance = new FrameworkInfo();
    }

    return instance;
  }

  private FrameworkInfo() {
    version = "2.06";
    // The port is read only once, when the instance is built.
    frameworkWWN = FrameworkUtilities.getLocalHostAddress() + ":" + NetworkManager.getPort() + ":" + 0;
  }

  public String getVersion() {
    return version;
  }

  public String getFrameworkWWN() {
    return frameworkWWN;
  }
}
