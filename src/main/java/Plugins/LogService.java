package plugins;

import Framework.FrameworkInterface;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;

import Services.CommonConstants;
import Services.LogXMLParser;
import Services.NetworkToJavaConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.MissingResourceException;

// Plugin that allows injection of log messages
// Notify interested listeners of incoming messages based on their languageCode


public class LogService implements PluginInterface, CommonConstants {
	private static final int majorGroup = 0;
	private static final int minorGroup = 3;
	private static final String version = "1.03";
	private static final String description
		= "Log Service Plugin version: " + version;

	private PluginInfo pluginInfo = new PluginInfo();
	private FrameworkInterface framework = null;

	// Log file
	private static final String LOG_FILE_NAME = "aaskfdjvuosd.dhdkhsc"; 
	/**
	 * Static and set by every init from user.dir, while lineCountInLogFile belongs to each
	 * instance.
	 */
	private static String qualified_log_file_name;
	/**
	 * Drives the line-skipping in getLogFileAsString, so it has to match the file. It is set by
	 * logLineCount, incremented per append and reset by clearLog.
	 */
	private int lineCountInLogFile = 0;

	// Listeners are ArrayLists with elements: Integer("id"), String("WWN"), String("Locale"), String("Country")
	private ArrayList logListeners = new ArrayList();  

	// Constructor
	public LogService() {
	}

	// Init method
	public boolean init (String wwn, FrameworkInterface framework) {
		pluginInfo.setMajorGroup (majorGroup);
		pluginInfo.setMinorGroup (minorGroup);
		pluginInfo.setVersion (version);
		pluginInfo.setWWN (wwn);
		pluginInfo.setDescription (description);
		this.framework = framework;
		qualified_log_file_name = System.getProperty ("user.dir") + File.separator + LOG_FILE_NAME;
		return logLineCount();
	}

	/*
	* Get the PluginInfo
	*
	* @return PluginInfo Plugin information
	*
	*/
	public PluginInfo getPluginInfo () {
		return pluginInfo;
	}

	/*
	* Install a new log listener
	*
	*/
	private synchronized boolean addNewListner (PluginDataInfo info) {
		// Request layout: bytes 4-7 hold the notification id, 8-9 the language and 10-11 the
		// country, both decoded with the default charset.
		int id = NetworkToJavaConverter.byteArrayToInt (info.getBuffer(), 4);  // Notification ID

		// Create the listener object
		ArrayList logListener = new ArrayList();
		logListener.add (new Integer(id));
		logListener.add (info.getSenderWWN());

		// Delete mapping if it previously exists for the same <wwn>
		for (int i = logListeners.size() - 1; i >= 0; i--) {
			// Keeps at most one listener per sender WWN, so registering again replaces the old
			// entry.
			if (((String)((ArrayList)logListeners.get (i)).get (1)).equals (info.getSenderWWN ())) {
				logListeners.remove (i);
			}
		}

		// Get the language code
		byte buffer[] = info.getBuffer ();
		byte temp[] = new byte[2];
		System.arraycopy (buffer, 8, temp, 0, 2);
		logListener.add (new String(temp));
		// Get the country code
		logListener.add (new String(buffer, 10, 2));
		// Install it into the list
		logListeners.add (logListener);

		byte ret[] = new byte[4];
		NetworkToJavaConverter.intToByteArray (0, ret); 		  // Return Code
		info.setBuffer (ret);
		return true;
	}


	/*
	* Add the log message to log buffer
	*
	* 4th byte onwards is the log message
	* Write it to the log file
	*
	* Notify log listeners (remove listeners that couldn't be notified)
	*
	*/
	private synchronized boolean addNewLog (PluginDataInfo info) {

		byte buffer[] = info.getBuffer ();
		// A buffer shorter than 4 bytes throws here before any reply is set.
		String logXML = new String (buffer, 4, (buffer.length - 4)); // Read in the log data

		byte ret[] = new byte[4];
		buffer = logXML.getBytes ();

		// Strip line feeds and carriage returns from the log message
		int i = 0, j = 0;
		// Compacts in place; j never passes i. Dropping CR and LF keeps each message on one line,
		// which line counting relies on. For example "a\r\nb" becomes "ab".
		for ( ; i < buffer.length && j < buffer.length; ) {
			if ((buffer[i] == (byte)10) || (buffer[i] == (byte)13)) 
		        { i++; }               // Ignore the character
			else
		        buffer[j++] = buffer[i++]; // Copy over
		}
		// Obtain the fixed string
		logXML = new String (buffer, 0, j);

		try {
			// Append the logged to File
			PrintWriter pw = new PrintWriter (new BufferedWriter (new FileWriter (qualified_log_file_name, true)));
			pw.println (logXML);
			// Counted only after a successful write, so a failed append leaves the count
			// unchanged.
			lineCountInLogFile++;
			pw.close ();

			// Log succeeded
			NetworkToJavaConverter.intToByteArray (0, ret); 		// Return Code
			info.setBuffer (ret);

			// Notify all of the listeners
			ArrayList curLogListener;    // Signifies one listener
			Iterator iterator = logListeners.iterator ();
			while (iterator.hasNext ()) {
				curLogListener = (ArrayList) iterator.next ();

				// Generate XML for the log message
				LogXMLParser logXMLParser = new LogXMLParser (logXML);
				Localization localeObj = new Localization ((String)curLogListener.get (2), (String)curLogListener.get (3));
				logXMLParser.setTagValue ("languageCode", localeObj.getLanguage ());
				try {
					logXMLParser.setTagValue ("localizedMessage", localeObj.getLocalizedString (logXMLParser.getTagValue ("id").trim (), logXMLParser.getParams ()));
				} catch (NullPointerException ex_npe) {
					// Skips this listener for this message but leaves it registered.
					continue;
				} catch (MissingResourceException ex) {
					continue;
				}
				String listenerXML = logXMLParser.getXML ();
				// Un-ampersand
				String unAmpLog = "";
				for (int curChar = 0; curChar < listenerXML.length (); curChar++) {
					// Removing every "amp;" turns an escaped "&amp;#72;" back into "&#72;". Any
					// other "amp;" in the text is removed too.
					if (listenerXML.substring (curChar).startsWith ("amp;")) {
						curChar += 3;
					}
					else {
						unAmpLog = unAmpLog + listenerXML.charAt (curChar) ;
					}
				}

				buffer = unAmpLog.getBytes ();

				// Notification data arranged as follows:
				// 1-4 - Notification ID
				// 5-8 - Length of message
				// 9 -  Start of message
				byte notifyData[] = new byte[buffer.length + 8];
				int start = 0;
        // Notification ID
				NetworkToJavaConverter.intToByteArray (((Integer)curLogListener.get (0)).intValue (), notifyData);
				start += 4;
        // Length of message
				NetworkToJavaConverter.intToByteArray (buffer.length, notifyData, start);
				start += 4;
        // Message
				System.arraycopy (buffer, 0, notifyData, start, buffer.length);

				PluginDataInfo notify = new PluginDataInfo ();
				notify.setBuffer (notifyData);
				notify.setReceiverWWN ((String)curLogListener.get (1));
				notify.setSenderWWN (pluginInfo.getWWN ());
				// Iterator.remove is the only way to drop the listener here without breaking the
				// iteration.
				if (!framework.ProcessCommand (4099, notify)) {
					iterator.remove ();    // Could not send message to listener, remove it
				}
			}
		}
		catch (IOException e) {
			NetworkToJavaConverter.intToByteArray (1, ret); // Log failure
			info.setBuffer (ret);
		}
		// True even when the write fails; the 4-byte status carries the result.
		return true;
	}

	/*
	* Return the most recent log messages
	*
	* Parameters that tell this method how many messages to return
	* are in the buffer
	* Bytes 4-7		=	Number of messages to skip back from the end
	* Bytes 8-11		=	Number of messages to return
  * Bytes 12 and 13 = Language Code (2 chars)
  * Bytes 14 and 15 = Country Code (2 chars)
	*
	*/
	private synchronized boolean getLogFileAsString (PluginDataInfo info) {

		byte buffer[] = info.getBuffer ();
		int numberOfMessagesBack = NetworkToJavaConverter.byteArrayToInt (buffer, 4);
		int numberOfMessagesToReturn = NetworkToJavaConverter.byteArrayToInt (buffer, 8);
		byte locale[] = new byte[2];
		System.arraycopy (buffer, 12, locale, 0, 2);
		// Get the language and country codes
		String languageCode = new String (locale);
		String countryCode = new String (buffer, 14, 2);
		Localization localeObj = new Localization (languageCode, countryCode);

		ArrayList linesToReturn = new ArrayList();
		// Read the log messages (newest ones first)
		BufferedReader br = null;
		int numLinesRead = 0;
		try {
			br = new BufferedReader (new FileReader (qualified_log_file_name));

			int curLine;
			for (curLine = 0; curLine < (lineCountInLogFile - numberOfMessagesBack - numberOfMessagesToReturn); curLine++) {
				br.readLine ();
			}
			while (curLine < (lineCountInLogFile - numberOfMessagesBack)) {
				// Incremented before parsing, so a skipped line still advances the window.
				curLine++;
				try {
					LogXMLParser logXMLParser = new LogXMLParser (br.readLine ());
					logXMLParser.setTagValue ("languageCode", localeObj.getLanguage ());
					try {
						logXMLParser.setTagValue ("localizedMessage", localeObj.getLocalizedString (logXMLParser.getTagValue ("id").trim (), logXMLParser.getParams ()));
					} catch (NullPointerException ex_npe) {
						continue;
					}
					String logXML = logXMLParser.getXML ();
					// Un-ampersand
					String unAmpLog = "";
					for (int curChar = 0; curChar < logXML.length (); curChar++) {
						if (logXML.substring (curChar).startsWith ("amp;")) {
							curChar += 3;
						}
						else {
							unAmpLog = unAmpLog + logXML.charAt (curChar) ;
						}
					}
					logXML = unAmpLog;
					// Inserting at index 0 puts the newest line first.
					linesToReturn.add (0, logXML);
					numLinesRead++;
				} catch (MissingResourceException ex) {
					// Continue
				}
			}
			br.close ();
		}
		catch (Exception e) {
			try {
				if (br != null) {
					br.close ();
				}
			}
			catch (IOException ex) {
				// Do nothing
			}
		}

		byte ret[] = null;
		if (numLinesRead != 0) {
			// Header is status, total size and count, 4 bytes each; each message adds a 4-byte
			// length plus its bytes. Two messages of 10 and 20 bytes give 12 + 8 + 30 = 50.
			int totalSize = 12;    // 4+4+4
			// Calculate total size
			totalSize += (4 * linesToReturn.size ());			  // Message Sizes
			for (int i = 0; i < linesToReturn.size (); i++) {
				totalSize += ((String)linesToReturn.get (i)).getBytes ().length;
			}

			ret = new byte[totalSize];

			int offset = 0;
			// Status code
			NetworkToJavaConverter.intToByteArray (0, ret, offset);
			offset += 4;
			// Total size
			NetworkToJavaConverter.intToByteArray (totalSize, ret, offset);
			offset += 4;
			// Get number of messages to follow
			NetworkToJavaConverter.intToByteArray (linesToReturn.size () >= numberOfMessagesToReturn ? numberOfMessagesToReturn : linesToReturn.size (), ret, offset);
			offset += 4;
			//WRite the log messages
			for (int i = 0; i < linesToReturn.size () && i < numberOfMessagesToReturn; i++) {
				String curLine = (String)linesToReturn.get (i);
				byte curLineBytes[] = curLine.getBytes ();
				NetworkToJavaConverter.intToByteArray (curLineBytes.length, ret, offset);
				offset += 4;
				System.arraycopy (curLineBytes, 0, ret, offset, curLineBytes.length);
				offset += curLineBytes.length;
			}
		}
		else {
			// No lines were delivered
			int totalSize = 12;    // 4+4+4
			ret = new byte[totalSize];
			int offset = 0;
			// Status code
			NetworkToJavaConverter.intToByteArray (0, ret, offset);
			offset += 4;
			// Total size
			NetworkToJavaConverter.intToByteArray (totalSize, ret, offset);
			offset += 4;
			// No messages follow
			NetworkToJavaConverter.intToByteArray (0, ret, offset);
			offset += 4;
		}

		info.setBuffer (ret);
		return true;
	}

	/*
	* Parse the command and call necessary method
	*
	* @param dataInfo the PluginDataInfo to processCommand
	* @return boolean <code>true</code> if a success
	*
	*/
	public boolean processCommand (PluginDataInfo dataInfo) {
		boolean ret = false;
		byte buffer[] = dataInfo.getBuffer	();
		// Reads a 4-byte command. An unknown value returns false with the buffer unchanged.
		int cmd = NetworkToJavaConverter.byteArrayToInt (buffer);

		switch (cmd) {
		case 1: // add new log
			ret = addNewLog (dataInfo);
			break;

		case 2: // get log file as string
			ret = getLogFileAsString (dataInfo);
			break;

		case 3: // add log listener
			ret =  addNewListner (dataInfo);
			break;

		case 4: // clear log
			ret =  clearLog ();
			break;

		case 5: // add new remote log
			ret = addNewRemoteLog (dataInfo);
			break;

		case 6: // remove log listener
			ret = removeListener (dataInfo);
			break;

		default:
			break;
		}
		return ret;
	}

	/**
	* Called by the plugin Manager thread during shutdown
	*/
	public void shutdown () {
	}


	/*
	* Timestamp a remote log Entry, then log it and notify the listeners
	*
	* 4th byte onwards is the log XML
	*
	*/
	private synchronized boolean addNewRemoteLog (PluginDataInfo info) {

		byte buffer[] = info.getBuffer	();
		String logXML = new String (buffer, 4, (buffer.length - 4)); // Read in the log data

		try {
			LogXMLParser logXMLParser = new LogXMLParser (logXML);

			// Stamps local time at receipt over the XML date fields, zero-padded, so 7 becomes
			// "07".
			Calendar gc = new GregorianCalendar();
			NumberFormat nf = new DecimalFormat ("00");
			logXMLParser.setTagValue ("dd", nf.format (gc.get (Calendar.DAY_OF_MONTH)));
			logXMLParser.setTagValue ("month", nf.format (gc.get (Calendar.MONTH) + 1));	// January is 0 in gc
			logXMLParser.setTagValue ("yyyy", Integer.toString (gc.get (Calendar.YEAR)));
			logXMLParser.setTagValue ("hh", nf.format (gc.get (Calendar.HOUR_OF_DAY)));
			logXMLParser.setTagValue ("mm", nf.format (gc.get (Calendar.MINUTE)));
			logXMLParser.setTagValue ("ss", nf.format (gc.get (Calendar.SECOND)));

			logXML = logXMLParser.getXML ();
			byte logXMLBytes[] = logXML.getBytes ();
			byte logXMLData[] = new byte[4 + logXMLBytes.length];
			// Copy the message
			System.arraycopy (buffer, 0, logXMLData, 0, 4);
			System.arraycopy (logXMLBytes, 0, logXMLData, 4, logXMLBytes.length);
			info.setBuffer (logXMLData);
			return addNewLog (info);
		} catch (Exception ex) {
			// A parse failure returns false without setting a reply buffer.
			return false;
		}
	}

	/*
	* Clears logfiles
	*/
	private synchronized boolean clearLog () {
		// Truncate the file
		File logFile = new File (qualified_log_file_name);
		try {
			// When the file is missing the count is left as it is.
			if (logFile.exists ()) {
				FileWriter fileWriter = new FileWriter (logFile);
				fileWriter.write ("");
				fileWriter.close ();
				lineCountInLogFile = 0; 
			}
		} catch (java.lang.Exception ex) {
			ex.printStackTrace ();
			return false;
		}
		return true;
	}

	/*
	* Counts number of lines in the Log
	*/
	private synchronized boolean logLineCount () {
		BufferedReader br = null;
		try {
			// If the file does not exist, the count keeps its earlier value, which is 0 after
			// construction.
			br = new BufferedReader (new FileReader (qualified_log_file_name));
			lineCountInLogFile = 0;
			String inputLine = null;
			while ((inputLine = br.readLine ()) != null) {
				lineCountInLogFile++;
			}
			br.close ();
		} 
		catch (FileNotFoundException ex) {
			// Don't do anything. The file does not exist.
			return true;
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}

	/*
	* Delete the log listener registered by the sender WWN
	*
	*/
	private synchronized boolean removeListener (PluginDataInfo info) {

		for (int i = logListeners.size () - 1; i >= 0; i--) {
			if (((String)((ArrayList)logListeners.get (i)).get (1)).equals (info.getSenderWWN ())) {
				logListeners.remove (i);
				// Stops at the first match, which is enough because addNewListner keeps one entry
				// per WWN. The reply is 0 even when nothing matched.
				break;
			}
		}

		byte ret[] = new byte[4];
		NetworkToJavaConverter.intToByteArray (0, ret);		// Return Code
		info.setBuffer (ret);

		return true;
	}
}
