package RalviNex;

/**
* <h1>AENHandlerInterface</h1>
* <br/>
* This interface is implemented by the objects within RalviNex which are
* told about the asynchronous events (AEN) of the controller.
*/
public interface AENHandlerInterface
{
	/**
	 * Function to handle an asynchronous event of the controller.
	 *
	 * @param param The event detail
	 * @return boolean Returns true if the event was handled by this object
	 */
	public boolean handleAEN(Object param);
}
