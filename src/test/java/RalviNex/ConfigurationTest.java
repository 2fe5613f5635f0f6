/*
 * Each test describes its own controller, logs in with access byte 1, works on adapter 0 and logs
 * out in a finally block, and the state is reset after each test. config wraps an opcode in
 * OperationDetails, fires it through fireConfigOperation and returns the parameter the operation
 * holds afterwards. drives picks physical drives by device id in the order the ids are given. One
 * test clears the configuration and checks the notifications and what remains; the other has
 * ConfigEngine refuse a new array.
 */
package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import LorvoTec.NotifyObject;

import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Configuration through the kernel, the running framework and the controller stand-in: clearing the
 * configuration, and an array the configuration engine refuses (the configuration wizards, foreign configurations
 * and reconstruction go through the GUI's tests).
 */
class ConfigurationTest
{
	/**
	 * Drives 8 and 9 form array 0 under ld 0, and drive 14 is free; the trailing empty string ends
	 * the text with a newline, so a line appended such as "spare 14" starts on its own line.
	 */
	private static final String DRIVES = String.join("\n",
			"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
			"battery type=iBBU",
			"enclosure 252 slots=8 vendor=LSI product=SGPIO",
			"drive 8 encl=252 slot=0 type=SAS size=140014MB",
			"drive 9 encl=252 slot=1 type=SAS size=140014MB",
			"drive 14 encl=252 slot=6 type=SAS size=140014MB",
			"array 0 drives=8,9",
			"ld 0 raid=1 arrays=0 size=50GB name=local",
			"");

	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("Administrator:PASSWORD_PLACEHOLDER:admin\n");
		RunningFramework.start();
	}

	@AfterEach
	void defaultDescription()
	{
		ControllerState.reset(null);
	}

	/**
	 * Results follow the order of ids, so drives(adapter, 14, 8) is [14, 8]; an id with no drive
	 * is skipped without error.
	 */
	private static ArrayList drives(SASAdapter adapter, int... ids) throws Exception
	{
		ArrayList drives = new ArrayList();
		for (int id : ids)
			for (Object drive : adapter.getSASObjectsArrayList((short)4096))
				if (((SASPhysicalDrive)drive).getDeviceId() == id)
					drives.add(drive);
		return drives;
	}

	private static Object config(SASAdapter adapter, int opcode, Object parameter) throws Exception
	{
		OperationDetails operation = new OperationDetails(opcode, parameter);
		adapter.fireConfigOperation(operation);
		// The operation fills in its parameter, so the result is read from it after firing.
		return operation.getParam();
	}

	@Test
	void clearingTheConfigurationFreesItsDrivesAndTellsTheObservers() throws Exception
	{
		KernelSession.describe(DRIVES + "spare 14\n");
		SASServer server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		try
		{
			SASAdapter adapter = server.getAdapterList()[0];
			// Opcode 9 gives 3 while the configuration exists and 1 after it is cleared.
			assertEquals(3, config(adapter, 9, null));
			// A thread-safe queue, so notifications can be collected whichever thread delivers
			// them; the observer is added only after the first query.
			BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
			adapter.addObserver((o, arg) -> codes.add(((NotifyObject)arg).getNotifyCode()));
			config(adapter, 2, null);
			// the three drives' state changes, then the configuration cleared
			for (int changes = 0; changes < 4;)
			{
				Integer code = codes.poll(10, TimeUnit.SECONDS);
				assertNotNull(code);
				if (code == 0x102072 || code == 0x102004)
					changes++;
			}
			// 8192 and 16384 are the lists that the drive tests cast to logical drives and arrays;
			// both are empty after the clear, and so are the spares.
			assertEquals(0, adapter.getSASObjectsList((short)8192).length);
			assertEquals(0, adapter.getSASObjectsList((short)16384).length);
			assertEquals(0, adapter.readSpareInfo().length);
			for (Object drive : drives(adapter, 8, 9, 14))
				assertEquals(0, ((SASPhysicalDrive)drive).getState());
			assertEquals(1, config(adapter, 9, null));
		}
		finally
		{
			server.logout();
		}
	}

	@Test
	void anArrayRefusedForADriveInUseGivesTheFreeDrivesBack() throws Exception
	{
		KernelSession.describe(DRIVES);
		SASServer server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		try
		{
			SASAdapter adapter = server.getAdapterList()[0];
			ConfigEngine engine = new ConfigEngine(adapter);
			// drive 14 is free, drive 8 is in array 0
			assertThrows(IlligalConfigOperationException.class, () -> engine.createNewArray(drives(adapter, 14, 8)));
			// After the refusal the engine's unconfigured list holds only drive 14; ArrayList
			// equality compares the elements in order.
			assertEquals(drives(adapter, 14), engine.getUnconfiguredPDList());
		}
		finally
		{
			server.logout();
		}
	}
}
