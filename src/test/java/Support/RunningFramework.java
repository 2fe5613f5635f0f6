package Support;

import Framework.FrameworkManager;
import Framework.Network.NetworkManager;

import Services.FrameworkUtilities;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts the framework once per test JVM, in-process as its main does (the working directory is the
 * framework's run folder), and waits until it accepts clients on its port.
 */
public class RunningFramework
{
	private static boolean started = false;

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		Thread framework = new Thread(() -> FrameworkManager.main(new String[0]), "framework");
		framework.setDaemon(true);
		framework.start();
		for (int tries = 0; !started; tries++)
		{
			try (Socket socket = new Socket(FrameworkUtilities.getLocalHostAddress(), NetworkManager.getPort()))
			{
				started = true;
			}
			catch (IOException e)
			{
				if (tries == 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}
}
