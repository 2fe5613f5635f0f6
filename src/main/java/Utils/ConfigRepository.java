package Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.prefs.Preferences;

/**
 * The ConfigRepository is used to store configuration data persistently using 
 * the Java preferences API.
 */
public class ConfigRepository {
	
	private static final String VIVALDI_NODE = "/com/LSI/Vivaldi/"; 
	
	private static Preferences getNode(String node_) {
		// Uses the system root, not the user root. node_ must be non-empty and must not start or
		// end with '/', otherwise node() throws IllegalArgumentException, which each caller
		// catches and prints.
		return Preferences.systemRoot().node(VIVALDI_NODE+node_);
	}
	
	/** 
	 * Store a parameter value
	 * @param node_ the node the parameter is on
	 * @param key_ the name of the parameter
	 * @param value_ the value to be stored
	 */
	public static void set(String node_, String key_, String value_) {
		try {
			getNode(node_).put(key_, value_);
			System.out.println("\nset: KEY="+key_+"   VAL="+value_+"\n");
		} catch( Exception e ) {
			System.out.println(e.getMessage());
		} 
	}

	/**
	 * Retrieve a parameter value
	 * @param node_ the node the parameter is on
	 * @param key_ the name of the parameter
	 * @param default_ the default value of the parameter
	 */
	public static String get(String node_, String key_, String default_) {
		try {
			// On any failure the result is "", not default_.
			return getNode(node_).get(key_,default_);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return "";
	}

	/**
	 * Retrieve a parameter value - returns "" if undefined
	 * Note : Calls get(String, String, String)
	 * @param node_ the node the parameter is on
	 * @param key_ the name of the parameter
	 */	
	public static String get(String node_, String key_) {
		try {
			return get(node_, key_, "");
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return "";
	}

	/**
	 * Remove a parameter key value pair
	 * @param node_ the node the parameter is on
	 * @param key_ the name of the parameter
	 */
	public static void clear(String node_, String key_) {
		try {
			getNode(node_).remove(key_);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Removes all key value pairs for a node
	 * @param node_ the node name where it is stored
	 */
	public static void clear(String node_) {
		try {	
			// Removes only this node's own keys. Child nodes stay.
			getNode(node_).clear();
		} catch(Exception e) {
			System.out.println(e.getMessage());
		} 
	}	

	/**
	 * Exports the contents of the node to a file
	 * @param node_ the node the parameter is on
	 * @param filename_ the path and name of the file to export the data to
	 */
	public static void exportData(String node_, String filename_) {
		try {
			// Writes this node together with all its descendants.
			getNode(node_).exportSubtree(new FileOutputStream(filename_));
			System.out.println("\nData exported to : "+filename_+"\n");
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}	
	}
	
	/**
	 * Imports the contents of a file to the node, does not erase it first
	 * @param node_ the node the parameter is on
	 * @param from_ the path and name of the file to import the data from
	 */
	public static void importData(String node_, String from_) {
		try {
			// Only makes sure node_ exists. The nodes that are filled come from the paths stored
			// in the file itself.
			getNode(node_);
			// Existing keys not in the file are kept, and keys in the file replace existing
			// values.
			Preferences.importPreferences(new FileInputStream(from_));
			System.out.println("\nData imported from : "+from_+"\n");
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}	
}
