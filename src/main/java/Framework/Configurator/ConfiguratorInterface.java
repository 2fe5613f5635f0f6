package Framework.Configurator;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import java.awt.Container;

/**
 * Implementations are created by reflection from the configurators package and must have a public
 * no-arg constructor. A null getComponentList excludes the configurator. invoke is called only
 * when server info exists and every descriptor matched a component; the helpers then follow
 * descriptor order.
 */
public interface ConfiguratorInterface
{

	/**
	*	Is used to allow the Configurator Manager to decide on the corresponding plugins
	*	and clients the configurator works upon.
	*	
	*	@return ComponentDescriptor[] - the descriptors of the components this configurator uses.
	*
	*/
	public ComponentDescriptor[] getComponentList();

	/**
	*	To Know the Information of the configurator
	*	@return ConfiguratorInfo - the information about this particular configurator. 
	*/
	public ConfiguratorInfo getConfiguratorInfo();

	/**
	*	This method invokes the actual configurator code .
	*	This is the Configurator's entry point into its code. Configurator Manager
	*	calls this method of each of the configurator implementations.
	*
	*	@param serverInfo - the information about the logged in server.
	*
	*	@param componentHelperArray - each of them provides the means of communication 
	*				between the configurator and each component it works upon,
	*				through the Configurator Manager.
	*
	*	@param c - 	The main frame that is running . This is handy when 
	*				the configurator wants to launch a modal dialog and do other GUI stuff.
	*
	*	@see ComponentAccessHelper  
	*
	*	
	*/
	public int invoke(LoggedInServerInfo serverInfo , ComponentAccessHelper[] componentHelperArray, Container c) 
			throws VKNotRespondingException , VKInvalidOperationException , VKOperationFailedException
			;

	/**
	* destroys the Configurator.
	*/
	public int shutdown();
	
}
