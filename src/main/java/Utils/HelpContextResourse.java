package Utils;

/**
 * Help pages of the dialogs: the key HELP_PAGE_XYZ names the classpath
 * page help/xyz.html.
 */
public class HelpContextResourse {

	public static String getHelpPageName(String key) {
		return "help/" + key.substring("HELP_PAGE_".length()).toLowerCase() + ".html";
	}
}
