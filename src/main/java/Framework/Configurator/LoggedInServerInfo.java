package Framework.Configurator;

import RalviNex.SASServerInfo;

/** 
	This is the information about the logged in server that is needed by the Configurator operations.
<br>
GUI Login Mode, Login AccessMode.
<br>
*/
public class LoggedInServerInfo
{
	
	private	SASServerInfo	sasServerInfo ;
	private byte 		guiLoginMode;
	/**
	 * ConfiguratorManager passes the server's getAccMode() value as aGUILoginMode. Both fields are
	 * fixed after construction.
	 */
	public LoggedInServerInfo( SASServerInfo aServerInfo, byte aGUILoginMode )
	{
		sasServerInfo = aServerInfo;
		guiLoginMode = aGUILoginMode ;
	}

	public SASServerInfo getFrameworkInfo() 
	{
		return sasServerInfo ; 
	}

	public byte	getGUILoginMode() 
	{
		return guiLoginMode; 
	}

}
