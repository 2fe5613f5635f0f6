package Support;

import RalviNex.RalviNex;
import RalviNex.SASServer;

import stubs.ControllerState;

import java.io.File;
import java.nio.file.Files;

/**
 * The steps the tests take on the sign-in and controller stand-ins and the kernel: the accounts the
 * sign-in stand-in knows, the controllers the controller stand-in describes, and a kernel log-in.
 */
public class KernelSession
{
	/** Makes the sign-in stand-in know these accounts (lines of user:password:group). */
	public static void useAccounts(String accounts) throws Exception
	{
		File file = File.createTempFile("accounts", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), accounts.getBytes());
		System.setProperty("authenticate.accounts", file.getPath());
	}

	/** Makes the controller stand-in describe these controllers. */
	public static ControllerState describe(String description) throws Exception
	{
		// A new file per call. reset reads it and returns the state the tests then change.
		File file = File.createTempFile("controllers", ".description");
		file.deleteOnExit();
		Files.write(file.toPath(), description.getBytes());
		return ControllerState.reset(file.getPath());
	}

	/** Logs in to the kernel's first server as a client does: the server list, then its cache, then the log-in. */
	public static SASServer logIn(String user, String password, byte accessMode) throws Exception
	{
		// Order kept as a client's: server list, then cache, then log-in.
		RalviNex kernel = RalviNex.getInstance();
		SASServer server = kernel.queryServerList()[0];
		kernel.updateSasServerArrayListFromCache();
		server.login(user, password, accessMode);
		return server;
	}
}
