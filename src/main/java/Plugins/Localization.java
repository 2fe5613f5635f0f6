package plugins;

import Services.NetworkToJavaConverter;
import Services.XMLProperties;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Loads the strings, specs and variables XML for one language and expands message templates.
 * Parsed files are cached in static tables that all instances share.
 */
public class Localization {

    private static final String messageText = "MESSAGE_TEXT";

    // Dirname where all XML property documents are saved
    private static final String XMLDirName = ".." + File.separator + "Common" + File.separator;

    // File, root and block names for the alert strings XML
    private String alertStringsFileName;
    private static final String alertStringsRootName = "alertStringsList";
    private static final String alertStringsBlockName = "alertString";

    // File, root and block names for the alert string specs XML
    private String alertStringsSpecFileName;
    private static final String alertStringsSpecRootName = "alertStringsSpecList";
    private static final String alertStringsSpecBlockName = "alertStringSpec";

    // File, root and block names for the string variables XML
    private String StringVarsFileName;
    private static final String StringVarsRootName = "StringVARsList";
    private static final String StringVarsBlockName = "StringVars";

    XMLProperties alertStrings;     // Strings
    XMLProperties alertStringsSpec; // Strings specs
    XMLProperties StringVars;       // Variables
    String localeCode;

    // Cache the XMLProperties, keyed by block name and language code
    private static Hashtable alertStringsHash = new Hashtable();
    private static Hashtable alertStringsSpecHash = new Hashtable();
    private static Hashtable StringVarsHash = new Hashtable();

    // Constructor
    public Localization(String localeCode, String countryCode) {

        // Paths start with "..", so they resolve against the process working directory.
        this.localeCode = localeCode;

        String tempDirectory = "Languages" + File.separator + localeCode;

        // Special Chinese handling
        if (localeCode.equals(Locale.CHINESE.getLanguage())) {
            // Only Chinese adds the country; for example "zh" with "TW" gives Languages/zh-TW/.
            tempDirectory = tempDirectory + "-" + countryCode;   // Dir format is zh-<country>
        }
        tempDirectory = tempDirectory + File.separator;

        alertStringsFileName = XMLDirName + tempDirectory + "alertStrings.xml";
        alertStringsSpecFileName = XMLDirName + tempDirectory + "alertStringsSpec.xml";
        StringVarsFileName = XMLDirName + tempDirectory + "stringVars.xml";

        // Default to English in case any of the files is missing
        if (!(new File(alertStringsFileName).exists()) ||
            !(new File(alertStringsSpecFileName).exists()) ||
            !(new File(StringVarsFileName).exists())) {

            // The fallback is all or nothing: if any one of the three files is missing, all three
            // come from en, which keeps keys and templates consistent.
            tempDirectory = "Languages" + File.separator + "en" + File.separator;
            alertStringsFileName = XMLDirName + tempDirectory + "alertStrings.xml";
            alertStringsSpecFileName = XMLDirName + tempDirectory + "alertStringsSpec.xml";
            StringVarsFileName = XMLDirName + tempDirectory + "stringVars.xml";
        }

        // The cache key is the block name plus the requested language only. A fallback to English
        // is cached under the requested code, and every Chinese country reuses whichever zh
        // directory loaded first.
        alertStrings = (XMLProperties) alertStringsHash.get(alertStringsBlockName + localeCode);
        if (alertStrings == null) {
            alertStrings = new XMLProperties(alertStringsFileName, alertStringsRootName, alertStringsBlockName);
            alertStringsHash.put(alertStringsBlockName + localeCode, alertStrings);
        }

        alertStringsSpec = (XMLProperties) alertStringsSpecHash.get(alertStringsSpecBlockName + localeCode);
        if (alertStringsSpec == null) {
            alertStringsSpec = new XMLProperties(alertStringsSpecFileName, alertStringsSpecRootName, alertStringsSpecBlockName);
            alertStringsSpecHash.put(alertStringsSpecBlockName + localeCode, alertStringsSpec);
        }

        StringVars = (XMLProperties) StringVarsHash.get(StringVarsBlockName + localeCode);
        if (StringVars == null) {
            StringVars = new XMLProperties(StringVarsFileName, StringVarsRootName, StringVarsBlockName);
            StringVarsHash.put(StringVarsBlockName + localeCode, StringVars);
        }
    }

    // Constructor
    public Localization(String localeCode) {
        // With no country, Chinese looks for a "zh-" directory, which fails the existence check
        // and falls back to English.
        this(localeCode, "");
    }

    // Constructor
    public Localization() {
        this("");
    }

    // Constructor
    public Localization(Locale curLocale) {
        this(curLocale.getLanguage());
    }

    // Returns the message text for key
    public String getMessage(String key) {
        // Returns the template from the spec file, not the text from alertStrings.
        return alertStringsSpec.getProperty(key);
    }

    // Returns the current languageCode
    public String getLanguage() {
        return localeCode;
    }

    /*
    Returns the localized string representation of key
    The message text (MESSAGE_TEXT), if present, is replaced by the message text for key
    The ids for the parameter (from 1 onwards) are replaced by the parameters passed in
    */
    public String getLocalizedString(String key, String param[]) {
        // Template syntax: "$$" and "%%" are literals, "$NAME" inserts a string variable or
        // MESSAGE_TEXT, and "%n" inserts param n counting from 1. A token ends at whitespace,
        // which is kept after a $ substitution and dropped after a % one; for example "Disk %1
        // failed" with {"C:"} gives "Disk C:failed".
        String xmlString = "";

        String msgStr = getMessage(key);

        int state = 0;
        // State 0: Idle, NonVar
        // State 1: Read a $
        // State 2: Read a %
        String dynamicString = "";

        // Rewrites the caller's array in place: null becomes "", and "$name" becomes that
        // variable's value or "".
        for (int i = 0; i < param.length; i++) {
            if (param[i] == null) {
                param[i] = "";
            }
            if (param[i].startsWith("$")) {
                String variableString = "";
                if (param[i].length() > 1) {
                    variableString = param[i].substring(1);   // Variable name
                }

                String variableValue = StringVars.getProperty(variableString);
                // if there is no variable, set the parameter to ""
                if (variableValue == null) {
                    param[i] = "";
                } else {
                    // we know it is a variable, and the value of the variable
                    param[i] = variableValue;
                }
            }
        }

        // If the key has no template, msgStr is null and this throws NullPointerException;
        // LogService catches it and skips the entry.
        for (int i = 0; i < msgStr.length(); i++) {
            char curChar = msgStr.charAt(i);
            switch (state) {
                case 0:  // Copy
                    if (curChar == '$') {
                        state = 1;
                    } else if (curChar == '%') {
                        state = 2;
                    } else {
                        xmlString = xmlString + curChar;
                    }
                    break;

                case 1:
                    if (curChar == '$') {
                        xmlString = xmlString + curChar;
                        state = 0;
                    } else if (Character.isWhitespace(curChar)) {// insert dynamic string and go back to state 0
                        if (dynamicString.equals(messageText)) {
                            if (alertStrings.getProperty(key) != null) {
                                // A MESSAGE_TEXT with no alertStrings entry emits nothing, not
                                // even the whitespace.
                                xmlString = xmlString + alertStrings.getProperty(key) + curChar;
                            }
                            state = 0;
                            dynamicString = "";
                        } else if (StringVars.getProperty(dynamicString) != null) {
                            xmlString = xmlString + StringVars.getProperty(dynamicString) + curChar;
                            state = 0;
                            dynamicString = "";
                        } else {
                            // unknown variable, keep reading it
                            dynamicString = dynamicString + curChar;
                        }
                    } else {
                        dynamicString = dynamicString + curChar;
                    }
                    break;

                case 2:
                    if (curChar == '%') {
                        xmlString = xmlString + curChar;
                        state = 0;
                    } else if (Character.isWhitespace(curChar)) {
                        // insert dynamic string (param) and go back to state 0
                        try {
                            int id = Integer.parseInt(dynamicString);
                            // An id of 0 or below passes this check, and param[id - 1] then throws
                            // ArrayIndexOutOfBoundsException, which is not caught here.
                            if (id <= param.length) {
                                xmlString = xmlString + param[id - 1];
                            }
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        dynamicString = "";
                        state = 0;
                    } else {
                        dynamicString = dynamicString + curChar;
                    }
                    break;
            }
        }

        // If we still are reading the dynamic string
        if (state == 1 && dynamicString.length() > 0) {
            // At the end of the template a token needs no trailing whitespace. An unresolved $
            // token there is dropped.
            if (dynamicString.equals(messageText)) {
                if (alertStrings.getProperty(key) != null) {
                    xmlString = xmlString + alertStrings.getProperty(key);
                }
                dynamicString = "";
            } else if (StringVars.getProperty(dynamicString) != null) {
                xmlString = xmlString + StringVars.getProperty(dynamicString);
                dynamicString = "";
            }
        } else if (state == 2 && dynamicString.length() > 0) { // obtain argument
            try {
                int id = Integer.parseInt(dynamicString);
                if (id <= param.length) {
                    xmlString = xmlString + param[id - 1];
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        // The whole result is returned as numeric references, for example "Hi" becomes
        // "&#72;&#105;".
        return stringToUnicode(xmlString);
    }

    // Converts a string to &#num; Unicode equivalent
    public String stringToUnicode(String input) {
        String ret = "";
        for (int i = 0; i < input.length(); i++) {
            // Works per UTF-16 char, so a surrogate pair becomes two references.
            ret = ret + "&#" + NetworkToJavaConverter.unsignedCharToInt(input.charAt(i)) + ";";
        }
        return ret;
    }
}
