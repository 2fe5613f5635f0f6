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
	/**
	 * Read and set only inside the synchronized start(), so the framework starts once per JVM.
	 */
	private static boolean started = false;

	public static synchronized void start() throws Exception
	{
		if (started)
			return;
		// Daemon, so the framework never keeps the test JVM alive.
		Thread framework = new Thread(() -> FrameworkManager.main(new String[0]), "framework");
		framework.setDaemon(true);
		framework.start();
		// A connection that succeeds means the port accepts. After 300 tries (about 30 s) the last
		// IOException is thrown.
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

	/**
	 * Waits until no storage event is on its way to a client: no storelib plug-in's callback thread is
	 * in pluginCallback (after a log-out, an event already taken is still handled by the client).
	 */
	public static void awaitEventsDelivered() throws InterruptedException
	{
		for (int idle = 0, tries = 0; idle < 2; tries++)
		{
			boolean delivering = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement frame : stack)
					delivering |= frame.getMethodName().equals("pluginCallback");
			idle = delivering ? 0 : idle + 1;
			if (tries == 300)
				throw new IllegalStateException("a storage event is still being delivered");
			Thread.sleep(100);
		}
	}
}
