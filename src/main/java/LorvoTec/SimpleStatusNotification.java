package LorvoTec;

/**
 * <h1>SimpleStatusNotification</h1>
 * <br/>
 * This class defines a status notification sent by the RalviNex while it
 * connects, discovers and logs in (e.g. to the splash screen): the object
 * which sends it, the status type and the object the status is about.
 * It is passed as the additional information of a NotifyObject.
 */
public final class SimpleStatusNotification
{
	/**
	 * Object which sends the notification
	 */
	private Object source;

	/**
	 * Status type of the notification
	 */
	private int statusNotificationType;

	/**
	 * Object the status is about
	 */
	private Object statusNotificationObject;

	/**
	 * Constructor for SimpleStatusNotification
	 *
	 * @param src Object which sends the notification
	 * @param type Status type of the notification
	 * @param obj Object the status is about
	 */
	public SimpleStatusNotification(Object src, int type, Object obj)
	{
		source = src;
		statusNotificationType = type;
		statusNotificationObject = obj;
	}

	public Object getSource()
	{
		return source;
	}

	public int getStatusNotificationType()
	{
		return statusNotificationType;
	}

	public Object getStatusNotificationObject()
	{
		return statusNotificationObject;
	}
}
