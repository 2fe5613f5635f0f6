package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.Operations.OperationDetails;

import Services.NetworkDataPacket;

import java.io.IOException;

/**
* <h1>ISASObject</h1>
* <br/>
* This interface defines the basic properties/functionalities visible from
* outside, of all objects within RalviNex.
*/
public interface ISASObject
{
	/**
     * Function to retrieve ID.
     *
     * @return A short value which represents the ID of the current object within
	 * the Virtual Network.
     */
	public short getID();

    /**
     * Function to retrieve Sequence Number.
     *
     * @return A short value which represents the Sequence Number of the current
	 * object within the Virtual Network.
     */
	public short getSeqNum();

    /**
     * Function to retrieve the Next Object.
     *
     * @return ISASObject Next object within the node.
     */
	public ISASObject next();

    /**
     * Function to retrieve the Previous Object.
     *
     * @return ISASObject Previous object within the node.
     */
	public ISASObject previous();

    /**
     * Function to retrieve the Parent Object.
     *
     * @return ISASObject Parent object within the node.
     */
	public ISASObject parent();

    /**
     * Function to refresh the object to the current state of the
	 * corresponding physical device.
     *
     * @return boolean Returns a successful value when function executes
     * successfully.
     *
	 * @exception VKNotRespondingException If the device is not in a state
	 * from which the operation can be perfomed
	 * @exception VKOperationFailedException If the device somehow even after
	 * being in the correct state is not able to perform the operation
     */
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException;

    /**
     * Function to get the total size/capacity of the current object
     *
     * @return long This corresponds to the complete size of the object.
     */
	public long getSize();

    /**
     * Function to get the present state of the current object
     *
     * @return Short Returns the Current state of the object
     */
	public short getState();

    /**
     * Function to check if a particular operation can be fired on the
	 * device type represented by this object.
     *
	 * @param operationCode The code representing the operation
     * @return boolean Returns true if operation is allowed on this object
	 *
	 * @exception IllegalArgumentException If the operationCode does not
	 * belong to a valid operation
     */
	public boolean isOperationAllowed(int operationCode)
		throws IllegalArgumentException;

   /**
     * Function to notify a component internal to the VirtualKernel, when
	 * certain other components register callback on that VirtualKernel.
	 * This may be called when some event occurs with respect to this
	 * component. It calls the previously registered notify() method on
	 * the registered callback.
	 *
	 * @param obj Additonal information for notification
     */
    public void notifyMethod(Object obj);


    /**
	 * Function to fire an operation on VirtualKernel for a specific
	 * device type.
	 *
	 * @param opDetails Object representing the details of the operation.
	 * @return int Code representing the completion status of operation
	 *
	 * @exception VKOperationFailedException This exception will occur if
	 * the underlying physical device or any other logical component of system
	 * is not able to perform a particular operation
	 * @exception VKInvalidOperationException This exception will occur if a
	 * particular operation cannot be performed on the present system state
	 * @exception VKNotRespondingException If the device is not in a state
	 * from which the operation can be perfomed
     */
    public int fireOperation(OperationDetails opDetails)
		throws VKOperationFailedException, VKInvalidOperationException,
		VKNotRespondingException;

    /**
     * Function for processing the command packet.
	 * It processes the command packet and sends
	 * back the result of processing in the same class.
	 * The type of return value and errors if any would be
	 * different for each specific implementing class.
     *
	 * @param dPacket CommandDataPacket Object on which the
	 * command has to be executed.
     * @return An integer representing the completion status of the
	 * process command.
	 *
	 * @exception IOException When some network error happens.
	 * @exception VKInvalidOperationException When some internal
	 * error happens within the RalviNex
	 * @exception VivaldiFrameworkProtocolErrorException When some
	 * error happens during network operation
     */
    public int processCommand(NetworkDataPacket dPacket)
		throws IOException, VKInvalidOperationException,
		VivaldiFrameworkProtocolErrorException;

}
