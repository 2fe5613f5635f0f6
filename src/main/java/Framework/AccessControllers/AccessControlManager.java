/*
 * Grants one client at a time full access and tracks which senders have registered, all through
 * static state shared by every call. A full-access claim (261) is granted at once when no holder
 * exists. Otherwise the current holder is asked through the router, and the claimant takes over if
 * the holder cannot be reached or answers 0. Request 266 registers a sender, and 267 reports
 * whether a sender is registered; any other type throws a protocol error.
 */
package Framework.AccessControllers;

import Framework.FrameworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginDataInfo;

import Services.CommonConstants;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.RoutingManager;

import java.util.Hashtable;

public class AccessControlManager implements CommonConstants {
    /**
     * The claim branch below is the only place this is set, and nothing in this class resets it to
     * null.
     */
    private static String currentFullAccessWWN = null;
    /**
     * This is the ID the holder sent with its claim; it is echoed back to the holder when another
     * client asks for access.
     */
    private static int fullAccessClientID;
    /**
     * Maps a sender WWN to its connection type, either 261 or 266.
     */
    private static Hashtable loggedInClients = new Hashtable();

    public static void handleClientCall(NetworkPacket networkPacket) throws VivaldiFrameworkProtocolErrorException {
        if (networkPacket.getRequestType() == 261) {
            // Zero means granted and 1 means denied.
            int success = 1;
            int id = NetworkToJavaConverter.byteArrayToInt(networkPacket.getDatabuffer());
            if (currentFullAccessWWN == null) {
                success = 0;
                currentFullAccessWWN = networkPacket.getSenderWWN();
                fullAccessClientID = id;
            } else {

                // The query carries the holder's client ID in bytes 0-3, followed by the
                // claimant's WWN bytes.
                byte[] wwn = NetworkPacket.convertWWNStringToByteArray(networkPacket.getSenderWWN());
                byte[] buf = new byte[4 + wwn.length];
                NetworkToJavaConverter.intToByteArray(fullAccessClientID, buf);
                System.arraycopy(wwn, 0, buf, 4, wwn.length);

                PluginDataInfo pluginDataInfo = new PluginDataInfo(FrameworkManager.getFrameworkWWN(), currentFullAccessWWN, buf);
                NetworkPacket netPacket = new NetworkPacket(4097, pluginDataInfo);

                try {
                    RoutingManager.routeCall(netPacket);
                } catch (VivaldiFrameworkProtocolErrorException vivaldiException) {
                    // A routing failure is marked as a framework error, so the check below hands
                    // access to the claimant.
                    netPacket.setFrameworkError(1);
                }

                // Example: if the holder replies with 0 in its first four bytes, the claimant
                // becomes the new holder.
                if (netPacket.getFrameworkError() != 0 || NetworkToJavaConverter.byteArrayToInt(netPacket.getDatabuffer()) == 0) {
                    success = 0;
                    currentFullAccessWWN = networkPacket.getSenderWWN();
                    fullAccessClientID = id;
                }
            }

            if (success == 0) {
                // Only granted claimants are registered here.
                registerClient(networkPacket.getSenderWWN(), 261);
            }

            // The reply is the status int followed by the holder's WWN; on denial this is the
            // existing holder's WWN.
            byte[] wwn = NetworkPacket.convertWWNStringToByteArray(currentFullAccessWWN);
            byte[] result = new byte[wwn.length + 4];
            NetworkToJavaConverter.intToByteArray(success, result);
            System.arraycopy(wwn, 0, result, 4, wwn.length);
            networkPacket.setDatabuffer(result);

        } else if (networkPacket.getRequestType() == 266) {
            // Type 266 always registers the sender and replies with 0.
            registerClient(networkPacket.getSenderWWN(), 266);
            byte[] result = new byte[4];
            NetworkToJavaConverter.intToByteArray(0, result);
            networkPacket.setDatabuffer(result);
        } else if (networkPacket.getRequestType() == 267) {
            // The reply is 0 when the sender is registered and 1 when it is not.
            int registered = 1;
            if(isClientRegistered(networkPacket.getSenderWWN()) == true)
                registered = 0;
            byte[] result = new byte[4];
            NetworkToJavaConverter.intToByteArray(registered, result);
            networkPacket.setDatabuffer(result);
        } else {
            throw new VivaldiFrameworkProtocolErrorException();
        }

    }

    private static void registerClient(String senderWWN, int connectionType) {
        // A later registration from the same WWN replaces the earlier connection type.
        loggedInClients.put(senderWWN, new Integer(connectionType));
    }

    public static boolean isClientRegistered(String senderWWN) {
        if (loggedInClients.get(senderWWN) == null) {
            return false;
        } else {
            return true;
        }
    }
}
