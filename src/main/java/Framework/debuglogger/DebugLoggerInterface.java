package Framework.debuglogger;

/**
 * Contract for a pluggable debug logger.
 *
 */
public interface DebugLoggerInterface {

	/**
	 * Log the String to the appropriate media
	 *
	 * @param message
	 * @param medium medium name
	 * @param method method name from which this log call happens
	 * @return <code>true<code> if log is successful
	 *         <code>false</code> if log fails
	 */
	   public boolean log (String message, String medium, String method);

	   /**
	    * Log the char array to the appropriate media
	    *
	    * @param array
	    * @param medium medium name
	    * @param method method name from which this log call happens
	    * @return <code>true<code> if log is successful
	    *         <code>false</code> if log fails
	    */
	   public boolean log (char[] array, String medium, String method);

	   /**
	    * Log the byte array to the appropriate media
	    *
	    * @param array
	    * @param medium medium name
	    * @param method method name from which this log call happens
	    * @return <code>true<code> if log is successful
	    *         <code>false</code> if log fails
	    */
	   public boolean log (byte[] array, String medium, String method);

	   /**
	    * Log the Throwable object to the appropriate media
	    *
	    * @param object
	    * @param medium medium name
	    * @param method method name from which this log call happens
	    * @return <code>true<code> if log is successful
	    *         <code>false</code> if log fails
	    */
	   public boolean log (Throwable object, String medium, String method);

	   /**
	    * Log the object to the appropriate media
	    *
	    * @param object
	    * @param method
	    * @return <code>true<code> if log is successful
	    *         <code>false</code> if log fails
	    */
	   public boolean logObject (Object object, String method);
	   
	   /**
	    * Check whether particular debugger feature is enabled or not
	    *
	    * @return <code>true</code> if feature is enabled
	    *         <code>false</code> if feature is disabled
	    */
	   public boolean isFeatureEnable ();
}
