package Services;

/**
 * One stretch of a physical drive as shown by its graphical view: the
 * sectors from start to end and the object using them (the logical drive),
 * or no object for a stretch that cannot be used.
 */
public class UsageInfo
{
	private long startSector;
	private long endSector;
	private Object sasObject;

	public UsageInfo(long startSector, long endSector, Object sasObject)
	{
		this.startSector = startSector;
		this.endSector = endSector;
		this.sasObject = sasObject;
	}

	public long getStartSector()
	{
		return startSector;
	}

	public long getEndSector()
	{
		return endSector;
	}

	public Object getSASObject()
	{
		return sasObject;
	}
}
