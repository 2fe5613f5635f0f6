/*
 * Checks the storage tree that the kernel reads from the controller description: the arrays,
 * logical drives, drives and spare of CONFIGURED. It also checks that a drive's state change
 * reaches both drive and adapter observers, and that TestMain prints the server and the tree. The
 * account and framework are set up once. After each test the controller goes back to its default
 * description, so a describe call in one test does not leak into the next. The event test runs on
 * that default description.
 */
package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import LorvoTec.NotifyObject;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The storage tree the kernel reads through the running framework and the controller stand-in, and
 * the console client TestMain run against it.
 */
class ModelTest
{
	/** The default description's MR adapter with one array of two drives, a RAID 1 logical drive and a global spare. */
	private static final String CONFIGURED = String.join("\n",
			"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
			"battery type=iBBU",
			"enclosure 252 slots=8 vendor=LSI product=SGPIO",
			"drive 8 encl=252 slot=0 type=SAS size=140014MB vendor=SEAGATE product=ST3146855SS",
			"drive 9 encl=252 slot=1 type=SAS size=140014MB vendor=SEAGATE product=ST3146855SS",
			"drive 10 encl=252 slot=2 type=SATA size=238475MB vendor=ATA product=ST3250310NS",
			"drive 11 encl=252 slot=3 type=SAS size=140014MB vendor=SEAGATE product=ST3146855SS",
			"array 0 drives=8,9",
			"ld 0 raid=1 arrays=0 size=100GB name=data",
			"spare 11",
			"adapter 1 kind=IR product=SAS1068E ports=8",
			"drive 0 type=SAS size=70007MB",
			"");

	@BeforeAll
	static void start() throws Exception
	{
		// Written before the framework starts, so its sign-in knows Administrator.
		KernelSession.useAccounts("Administrator:PASSWORD_PLACEHOLDER:admin\n");
		RunningFramework.start();
	}

	@AfterEach
	void defaultDescription()
	{
		// reset(null) brings back the default description for the next test.
		ControllerState.reset(null);
	}

	private static SASAdapter[] adapters() throws Exception
	{
		// The first server's adapters are read without a log-in.
		return RalviNex.getInstance().queryServerList()[0].getAdapterList();
	}

	@Test
	void readsArraysLogicalDrivesAndSparesOfAConfiguration() throws Exception
	{
		KernelSession.describe(CONFIGURED);
		SASAdapter adapter = adapters()[0];

		ArrayList arrays = adapter.getSASObjectsArrayList((short)16384);
		assertEquals(1, arrays.size());
		SASArray array = (SASArray)arrays.get(0);
		assertEquals(2, array.getPhysicalDriveCount());

		ArrayList lds = adapter.getSASObjectsArrayList((short)8192);
		assertEquals(1, lds.size());
		SASLogicalDrive ld = (SASLogicalDrive)lds.get(0);
		MR_LD_INFO info = ld.getInformation();
		assertEquals("data", ld.getName());
		// 100 GB is 100 × 1024 MB, and at 2048 per MB that gives 209,715,200, which means units of
		// 512 bytes.
		assertEquals(100L * 1024 * 2048, ld.getSize());
		assertEquals(3, ld.getState());
		assertEquals(1, ld.getRAIDLevelInfo().getPRL());
		assertEquals(1, ld.getArrayCount());
		assertSame(array, ld.getArrayList()[0]);
		assertEquals(2, info.getldConfig().getparams().getnumDrives());
		// These read and write policies are what an ld line without policy settings yields here.
		assertEquals(12, ld.getReadPolicy());
		assertEquals(1, ld.getWritePolicy());
		assertTrue(ld.getAllAllowedOperations().isOperationAllowed(6));
		assertFalse(ld.getAllAllowedOperations().isOperationAllowed(7));
		assertEquals(0, ld.getPartitionInfo().getPartitionCount());
		// ids lists the device ids of the constituent drives in order; 8 and 9 come from "array 0
		// drives=8,9".
		assertEquals(List.of(8, 9), ids(ld.getConstituentPDList()));
		assertEquals(List.of(ld), array.getLogicalDriveList());

		ArrayList drives = adapter.getSASObjectsArrayList((short)4096);
		SASPhysicalDrive member = (SASPhysicalDrive)drives.get(0);
		// By position the states are 24 for members 8 and 9, 0 for the unconfigured drive 10 and 2
		// for the spare 11.
		assertEquals(24, member.getState());
		assertSame(array, member.getSASArray());
		assertEquals(1, member.getGraphicalLayoutInformation().size());
		assertEquals(24, ((SASPhysicalDrive)drives.get(1)).getState());
		assertEquals(0, ((SASPhysicalDrive)drives.get(2)).getState());
		SASPhysicalDrive spare = (SASPhysicalDrive)drives.get(3);
		assertEquals(2, spare.getState());
		assertEquals(1, adapter.readSpareInfo().length);
		assertEquals(11, adapter.readSpareInfo()[0].getref().getdeviceId());
		// The spare's isDedicated is 0, since "spare 11" makes it global. An array member has no
		// hot-spare information, and the call fails with 0x32.
		assertEquals(0, spare.getDedicatedHotspareInfo().getspareType_MR_SPARE1().getisDedicated());
		assertEquals(0x32, assertThrows(KernelExceptions.VKOperationFailedException.class,
				() -> member.getDedicatedHotspareInfo()).GetErrorCode());
	}

	private static List<Integer> ids(ArrayList drives)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (Object drive : drives)
			ids.add((int)((SASPhysicalDrive)drive).getDeviceId());
		return ids;
	}

	@Test
	void anEventReachesTheDriveItNamesAndTheAdapterObservers() throws Exception
	{
		// The test logs in because events reach the server only while logged in, as KernelTest
		// shows after a logout.
		SASServer server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		try
		{
			SASAdapter adapter = server.getAdapterList()[0];
			SASPhysicalDrive drive = (SASPhysicalDrive)adapter.getSASObjectsArrayList((short)4096).get(0);
			BlockingQueue<Integer> driveCodes = new LinkedBlockingQueue<Integer>();
			BlockingQueue<Integer> adapterCodes = new LinkedBlockingQueue<Integer>();
			drive.addObserver((o, arg) -> driveCodes.add(((NotifyObject)arg).getNotifyCode()));
			adapter.addObserver((o, arg) -> adapterCodes.add(((NotifyObject)arg).getNotifyCode()));

			ControllerState state = ControllerState.get();
			ControllerState.Adapter described = state.adapters.get(0);
			// The change is made while holding the ControllerState monitor, so it does not
			// interleave with other code that synchronizes on it.
			synchronized (state)
			{
				state.setDriveState(described, described.drives.get(0), ControllerState.PD_OFFLINE);
			}
			// The drive gets 0x102072 within 10 s and reads state 0x10 afterwards; the adapter's
			// observers get the same code.
			assertEquals(0x102072, driveCodes.poll(10, TimeUnit.SECONDS));
			assertEquals(0x10, drive.getState());
			assertEquals(0x102072, adapterCodes.poll(10, TimeUnit.SECONDS));
		}
		finally
		{
			// Logging out in finally keeps a failed assertion from leaving the kernel logged in
			// for later tests.
			server.logout();
		}
	}

	@Test
	void testMainPrintsTheServerAndTheStorageTree() throws Exception
	{
		KernelSession.describe(CONFIGURED);
		// TestMain prints from its constructor, so System.out is swapped for an autoflushing
		// buffer and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			new TestMain();
		}
		finally
		{
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("Server OS Name=" + System.getProperty("os.name")), text);
		assertTrue(text.contains("Major Group =1\nMinor Group =3\n"), text);
		assertTrue(text.contains("Product Name=MegaRAID SAS 8708ELP\n"), text);
		// Counts the marker: n occurrences give n+1 pieces, except that split drops trailing empty
		// strings when the text ends with the marker.
		assertEquals(4, text.split("Device SCSI Type = 0\n").length - 1, text);
		assertTrue(text.contains("Raw Size = 140014MB\nDevice Id = 9\n"), text);
		assertTrue(text.contains("Number of Arrays = 1\nArray ID=0\nNumber of Drives in the Array = 2\n"), text);
		// Size = 102400MB is the 100 GB of CONFIGURED times 1024.
		assertTrue(text.contains("Number of Logical Drives = 1\nLogical Drive ID=0\nName = data\nSize = 102400MB\n"
				+ "Number of span=1\nPrimary RAID Level=1\n"), text);
		// If an exception's name shows up anywhere in the output, the test fails.
		assertFalse(text.contains("VKOperationFailedException"), text);
	}
}
