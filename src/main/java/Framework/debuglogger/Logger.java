package Framework.debuglogger;

import java.io.File;

/**
 * Logger
 *
 * The logger class is used access the debug features available
 */
public class Logger {

	/**
	 * Loaded debug logger. It stays null when no DebugLog.jar is present or no class could be
	 * loaded, and then every log call does nothing.
	 */
	private static DebugLoggerInterface traceManager;
	  private static String onlyClassName, onlyJarName;
	  private static String classExt = ".class";
	  private static String jarExt = ".jar";
	  private static final String DEBUGLOGGER_PACKAGE = "debuglog.";
	  private static final String debuglog_str = "DebugLog";
	  /**
	   * Number of successful class loads. Once it is nonzero, getInstance skips the directory
	   * scan.
	   */
	  private static int count = 0;
	  private static Logger logger = null;
	  private static boolean flag = false;

	  private Logger() {
	  }

  /**
   * Get handle to the logger instance.
   *
   * Do a
   * <link>Class.forName</link>
   * to create the debug logger object
   * @return logger object
   */
  public static Logger getInstance() {

	  // The scan repeats on every call until a class loads, so each call lists the working
	  // directory again until then.
	  if((traceManager == null) && (count == 0)){
		  File f = new File(System.getProperty("user.dir") + File.separator + debuglog_str );
		  File folder  = new File(System.getProperty("user.dir"));

		  String Index[] = f.list();
		  String Root[] = folder.list();

		  // Classes are loaded only if a file named DebugLog.jar, in any letter case, sits in the
		  // working directory. The flag is never cleared once set.
		  for( int j=0; Root!=null &&  j < Root.length; j++) {
			  if(Root[j].equalsIgnoreCase(debuglog_str + jarExt))
				  flag = true;
		  }
		  // Each .class entry becomes a class in the debuglog package, e.g. Trace.class gives
		  // debuglog.Trace. Every one that loads replaces the previous one, so the last wins.
		  // File.list returns null for a missing directory, hence the null guard.
		  for( int i=0; Index!=null && i < Index.length; i++) {
			  int extIndex = Index[i].indexOf(classExt);
			  if(extIndex < 0)
				  continue;
			  onlyClassName = Index[i].substring(0, extIndex);

			  try{
				  if(flag == true){
					  Class cls;

					  cls = Class.forName(DEBUGLOGGER_PACKAGE + onlyClassName);
					  traceManager = (DebugLoggerInterface) cls.newInstance();
					  count+=1;
				  }
			  }catch(Exception e){
				  e.printStackTrace();
			  }
		  }
		  if (logger == null) {
			  logger = new Logger();
		  }
	  }
	  return logger;
  }

  /**
   * Log the String to the appropriate media
   *
   * @param message
   * @param medium medium name
   * @param method method name from which this log call happens
   * @return <code>true<code> if log is successful
   *         <code>false</code> if log fails
   */
  public boolean log(String message,String medium,String method){
	  // Delegates only when a logger is loaded and reports its feature enabled. The delegate's
	  // result is dropped and true is returned either way.
	  if((traceManager != null	)&&(traceManager.isFeatureEnable() == true)){
		  traceManager.log(message,medium,method);
	  }
	return true;
  }

  /**
   * Log the char array to the appropriate media
   *
   * @param array
   * @param medium medium name
   * @param method method name from which this log call happens
   * @return <code>true<code> if log is successful
   *         <code>false</code> if log fails
   */
  public boolean log(char[] array,String medium,String method){
	  if((traceManager != null )&&(traceManager.isFeatureEnable() == true)){
		  traceManager.log(array,medium,method);
	  }
	return true;
  }

  /**
   * Log the byte array to the appropriate media
   *
   * @param array
   * @param medium medium name
   * @param method method name from which this log call happens
   * @return <code>true<code> if log is successful
   *         <code>false</code> if log fails
   */
  public boolean log(byte[] array,String medium,String method){
	  // This overload does not consult isFeatureEnable before delegating.
	  if(traceManager != null){
			  traceManager.log(array,medium,method);
	  }
	return true;
  }

  /**
   * Log the Throwable object to the appropriate media
   *
   * @param element
   * @param medium medium name
   * @param method method name from which this log call happens
   * @return <code>true<code> if log is successful
   *         <code>false</code> if log fails
   */
  public boolean log(Throwable element,String medium,String method){
	  if((traceManager != null )&&(traceManager.isFeatureEnable() == true)){
		  traceManager.log(element,medium,method);
	  }
	return true;
  }

  /**
   * Log the object to the appropriate media
   *
   * @param element
   * @param method method name from which this log call happens
   * @return <code>true<code> if log is successful
   *         <code>false</code> if log fails
   */
  public boolean logObject(Object element, String method){
	  if((traceManager != null )&&(traceManager.isFeatureEnable() == true)){
		  traceManager.logObject(element,method);
	  }
	return true;
  }

}
