package Services;

/**
 * A new log entry pushed by the log service to a registered client:
 * the notification id the client registered with and the log record (XML).
 */
public class LogCallBackPacket
{
	private int notificationID;
	private byte[] logRecord;

	public LogCallBackPacket(int notificationID, byte[] logRecord)
	{
		this.notificationID = notificationID;
		this.logRecord = logRecord;
	}

	public String getLogRecord()
	{
		return new String(logRecord);
	}
}
