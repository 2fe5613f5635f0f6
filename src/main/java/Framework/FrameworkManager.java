/*
 * Entry point and request dispatcher for the framework. main sets SSL and IPv4 system properties,
 * creates the shared instance, discovers plugins, then starts the network listener.
 * handleFrameworkCalls picks a reply builder by request type and writes the result into the
 * packet's databuffer; client and access types are passed to ClientManager and
 * AccessControlManager. List replies use a 4-byte count followed by fixed-size records.
 */
package Framework;

import Framework.AccessControllers.AccessControlManager;
import Framework.ClientManagers.ClientInfo;
import Framework.ClientManagers.ClientManager;
import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;
import Framework.PluginManagers.PluginManager;

import Services.CommonConstants;
import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.RoutingManager;

import java.io.File;

public class FrameworkManager implements FrameworkInterface, CommonConstants {

    private static FrameworkManager frameworkManager = null;

    private FrameworkManager() {
    }

    public static final FrameworkManager getFrameworkManager() {
        // Returns null until main has run.
        return frameworkManager;
    }

    public static void main(String[] args) {
        // The keystore and truststore point at the same file in the working directory. They are
        // set before any network setup, because SSL reads these properties when its default
        // context is first built.
        System.setProperty("javax.net.ssl.keyStore", (System.getProperty("user.dir")+File.separator+"vivaldikeys"));
        System.setProperty("javax.net.ssl.keyStorePassword", "<KEYSTORE_PASSWORD>");
        System.setProperty("javax.net.ssl.trustStore", (System.getProperty("user.dir")+File.separator+"vivaldikeys"));
        System.setProperty("java.net.preferIPv4Stack","true");

        System.out.println("MSM Framework version " + "2.06");

        frameworkManager = new FrameworkManager();

        // Plugins are discovered before listening starts, so requests for the plugin list find
        // them.
        PluginManager.discoverPlugins();

        NetworkManager networkManager = new NetworkManager();

        networkManager.startListen();
    }

    @Override
    public FrameworkInfo getFrameworkInfo() {
        return FrameworkInfo.getInstance();
    }

    @Override
    public byte[] getPlugIns() {
        // A null list yields a 4-byte count of 0.
        PluginInfo[] pluginList = PluginManager.getPlugInList();
        byte[] pluginListBuf = null;

        if (pluginList == null) {
            byte[] bytes = new byte[4];

            NetworkToJavaConverter.intToByteArray(0, bytes);

            return bytes;
        } else {
            byte[] temp = null;
            byte[] pluginListBytes = null;
            int pos = 0;
            temp = pluginList[0].converToBytetArray();
            // Every record is assumed to be the size of the first. Example: 3 plugins of 20 bytes
            // give 3*20+4 = 64 bytes.
            pluginListBuf = new byte[pluginList.length * temp.length + 4];
            NetworkToJavaConverter.intToByteArray(pluginList.length, pluginListBuf);
            pos += 4;
            System.arraycopy(temp, 0, pluginListBuf, pos, temp.length);
            pos += temp.length;

            for (int i = 1; i < pluginList.length; i++) {
                pluginListBytes = pluginList[i].converToBytetArray();
                System.arraycopy(pluginListBytes, 0, pluginListBuf, pos, temp.length);
                pos += temp.length;
            }
        }
        return pluginListBuf;
    }

    @Override
    public byte[] getClientList() {
        // An empty list skips sizing, so the reply is just a 4-byte count of 0.
        Object[] clientList = ClientManager.getClientList();
        byte[] clientListBuf = null;
        int clientInfoSize = 0;
        byte[] clientListBytes = null;
        
        if (clientList.length != 0) {
            clientListBytes = ((ClientInfo) clientList[0]).getBytes();
            clientInfoSize = clientListBytes.length;
        }

        // Example: 2 clients of 12 bytes give 2*12+4 = 28 bytes, and each record is copied at the
        // first record's size.
        clientListBuf = new byte[clientList.length * clientInfoSize + 4];
        int pos = 0;
        NetworkToJavaConverter.intToByteArray(clientList.length, clientListBuf);

        if (clientList.length == 0) {
            return clientListBuf;
        }

        pos += 4;

        System.arraycopy(clientListBytes, 0, clientListBuf, pos, clientInfoSize);
        pos += clientInfoSize;


        for (int i = 1; i < clientList.length; i++) {
            clientListBytes = ((ClientInfo) clientList[i]).getBytes();
            System.arraycopy(clientListBytes, 0, clientListBuf, pos, clientInfoSize);
            pos += clientInfoSize;
        }
        return clientListBuf;
    }

    private void GetSpecifiedPlugin(NetworkPacket networkPacket) {
        // Buffer contains plug in id and version
        byte buf[] = networkPacket.getDatabuffer();
        // Bytes 0-3 hold the plugin ID and bytes 4-7 its version.
        int plugInID = NetworkToJavaConverter.byteArrayToInt(buf);
        int plugInVersion = NetworkToJavaConverter.byteArrayToInt(buf, 4);
        PluginInfo plugin = PluginManager.getPluginInfo(plugInID, plugInVersion);

        // The status is 1 when there is no match; on a match it is 0, followed by the plugin's
        // bytes.
        if (plugin == null) {
            byte[] buffer = new byte[4];
            NetworkToJavaConverter.intToByteArray(1, buffer);
            networkPacket.setDatabuffer(buffer);
        } else {
            byte[] bytes = plugin.converToBytetArray();
            byte[] buffer = new byte[4 + bytes.length];
            NetworkToJavaConverter.intToByteArray(0, buffer);
            System.arraycopy(bytes, 0, buffer, 4, bytes.length);
            networkPacket.setDatabuffer(buffer);

        }
    }

    public void DiscoverRemoteFrameworks(NetworkPacket networkPacket) {
        // The plugin with ID 0 and version 2 does discovery; without it the reply is a lone 0.
        PluginInterface plugin = PluginManager.getPluginInterface(0, 2);

        if (plugin == null) {
            byte[] buffer = new byte[4];
            NetworkToJavaConverter.intToByteArray(0, buffer);
            networkPacket.setDatabuffer(buffer);
        } else {
            byte[] buffer = new byte[4];
            // 0x0106 is 262, the same request code that routes to this method; it is written
            // before the packet is wrapped for the plugin.
            NetworkToJavaConverter.intToByteArray(0x0106, buffer);
            networkPacket.setDatabuffer(buffer);

            PluginDataInfo pluginDataInfo = new PluginDataInfo(networkPacket);
            // On success the plugin's buffer becomes the reply, and on failure the databuffer is
            // set to null.
            if (plugin.processCommand(pluginDataInfo) == true) {
                networkPacket.setDatabuffer(pluginDataInfo.getBuffer());
            } else {
                networkPacket.setDatabuffer(null);
            }
        }
    }

    @Override
    public boolean ProcessCommand(int commandType, PluginDataInfo buffer) {
        // Any exception while routing is turned into a false result; a reply stays in the local
        // packet and is not returned.
        NetworkPacket networkPacket = new NetworkPacket(commandType, buffer);

        try {
            RoutingManager.routeCall(networkPacket);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void handleFrameworkCalls(NetworkPacket networkPacket) throws VivaldiFrameworkProtocolErrorException {

        // Unknown request types throw a protocol error for the caller to handle.
        switch (networkPacket.getRequestType()) {

            case 259:

                networkPacket.setDatabuffer(getPlugIns());

                break;

            case 257:
            case 258:
            case 268:

                ClientManager.handleClientCall(networkPacket);

                break;

            case 260:

                networkPacket.setDatabuffer(getClientList());

                break;

            case 263:

                GetSpecifiedPlugin(networkPacket);

                break;

            case 262:

                DiscoverRemoteFrameworks(networkPacket);

                break;

            case 264:
                // Replies with a free port as a 4-byte int.
                byte [] buffer = new byte[4];
                NetworkToJavaConverter.intToByteArray(NetworkManager.getAFreePort(), buffer);
                networkPacket.setDatabuffer(buffer);
                break;

            case 261:
            case 266:
            case 267:

                AccessControlManager.handleClientCall(networkPacket);
                break;

            case 265:
                // The version goes in a fixed 32-byte buffer, truncated if longer. "2.06" fills 4
                // bytes and leaves 28 zero bytes, using the platform's default charset.
                byte [] versionBuffer = new byte[32];
                byte [] temp = "2.06".getBytes();
                System.arraycopy(temp, 0, versionBuffer, 0, temp.length > versionBuffer.length ?  versionBuffer.length : temp.length);
                networkPacket.setDatabuffer(versionBuffer);
                break;
                
            default:
                throw new VivaldiFrameworkProtocolErrorException();
        }
    }

    public static String getFrameworkWWN() {
        // This is worked out again on every call, in the same format as FrameworkInfo's cached
        // identifier.
        return FrameworkUtilities.getLocalHostAddress() + ":" + NetworkManager.getPort() + ":" + "0";
    }
}
