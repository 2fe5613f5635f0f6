package Services;

import Framework.AccessControllers.AccessControlManager;
import Framework.FrameworkManager;
import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginManager;

/**
 * RoutingManager
 * 
 * check if the request is local or remote; if remote, forward the call; if local,
 * call the plugin manager; if it is a framework type of call, route it to the
 * framework manager
 */
public class RoutingManager {

	public static void routeCall(NetworkPacket networkPacket)
			throws VivaldiFrameworkProtocolErrorException {
		// A packet is local only if the address is one of ours and the port matches our listening
		// port. Anything else is forwarded.
		if (FrameworkUtilities.checkIfLocalAddress(networkPacket.getReceiverIPAsString())
				&& NetworkManager.getPort() == networkPacket.getReceiverPort() ) {
			
			// Bit 0x100 marks framework calls, which bypass plugins and access control.
			if((networkPacket.getRequestType() & 0x100)!=0){
				FrameworkManager.getFrameworkManager().handleFrameworkCalls(networkPacket);
			}
			else{
				if ((networkPacket.getRequestType() & 0x02 ) != 0 && (networkPacket.getRequestType() & 0x04 ) != 0 )	// Access-controlled request: the sender must be registered
					if(!AccessControlManager.isClientRegistered(networkPacket.getSenderWWN())){
						// Error 2 is left on the packet and the plugin is never called.
						networkPacket.setFrameworkError(2);				
						return;
					}
				PluginManager.routeCallToPlugin(networkPacket);
			}
				
		} else {
			NetworkManager.forwardCallToDestination(networkPacket);
		}
	}

}
