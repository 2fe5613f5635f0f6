/*
 * Checks that the logger loads plug-ins from a DebugLog folder in the working directory only once
 * DebugLog.jar also exists there. The test copies a compiled recording plug-in into that folder,
 * logs once without the jar and once with it, and reads the plug-in's shared static list of logged
 * lines. All three files are removed afterwards even if an assertion fails.
 */
package Framework.debuglogger;

import static org.junit.jupiter.api.Assertions.*;

import debuglog.RecordingDebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;

/**
 * The debug logger (L1): the plug-ins named in the DebugLog folder of the working directory load only
 * when DebugLog.jar is there too.
 */
class LoggerTest
{
	@Test
	void loadsTheDebugLogPlugInOnlyWhenDebugLogJarIsPresent() throws Exception
	{
		File folder = new File(System.getProperty("user.dir"), "DebugLog");
		File plugIn = new File(folder, "RecordingDebugLog.class");
		File jar = new File(System.getProperty("user.dir"), "DebugLog.jar");
		byte[] code;
		try (InputStream in = RecordingDebugLog.class.getResourceAsStream("RecordingDebugLog.class"))
		{
			code = in.readAllBytes();
		}
		folder.mkdir();
		Files.write(plugIn.toPath(), code);
		try
		{
			// With no jar yet, nothing may reach the recording plug-in's list.
			Logger.getInstance().log("without the jar", "console", "test");
			assertEquals(0, RecordingDebugLog.logged.size());

			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
			{
				out.putNextEntry(new ZipEntry("debuglog/RecordingDebugLog.class"));
				out.write(code);
			}
			Logger.getInstance().log("with the jar", "console", "test");
			Logger.getInstance().log(new IllegalStateException("failed"), "console", "test");
			// Each line is the two extra arguments then the message; for an exception, its message
			// text.
			assertEquals(Arrays.asList("console test with the jar", "console test failed"), RecordingDebugLog.logged);
		}
		finally
		{
			// The folder is deleted last because a directory must be empty before it can be
			// deleted.
			jar.delete();
			plugIn.delete();
			folder.delete();
		}
	}
}
