/*
 * Fires operations on a logical drive, an adapter and its battery, then checks that the kernel's
 * model follows the changed controller state. Before each test the controller is given CONFIGURED
 * and the kernel logs in with access mode 1. After each test it logs out and the controller goes
 * back to its default description, so every test starts from the same configuration. The observe
 * method queues the notification codes of an object, and await drains that queue until the
 * expected code turns up.
 */
package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_STATUS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Operations on a logical drive, an adapter and its battery through the kernel, the running framework and the
 * controller stand-in: each changes the controller's state, which the kernel reads back after the event.
 */
class LogicalDriveAdapterBatteryOperationsTest
{
	/** A RAID 1 logical drive on drives 8 and 9, drive 11 a global spare, and a battery. */
	private static final String CONFIGURED = String.join("\n",
			"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
			"battery type=iBBU",
			"enclosure 252 slots=8 vendor=LSI product=SGPIO",
			"drive 8 encl=252 slot=0 type=SAS size=140014MB",
			"drive 9 encl=252 slot=1 type=SAS size=140014MB",
			"drive 10 encl=252 slot=2 type=SAS size=140014MB",
			"drive 11 encl=252 slot=3 type=SAS size=140014MB",
			"array 0 drives=8,9",
			"ld 0 raid=1 arrays=0 size=100GB name=data",
			"spare 11",
			"");

	/**
	 * server and adapter are set anew by logIn before each test.
	 */
	private SASServer server;
	private SASAdapter adapter;

	@BeforeAll
	static void start() throws Exception
	{
		// Written before the framework starts, with Administrator in group admin.
		KernelSession.useAccounts("Administrator:PASSWORD_PLACEHOLDER:admin\n");
		RunningFramework.start();
	}

	@BeforeEach
	void logIn() throws Exception
	{
		KernelSession.describe(CONFIGURED);
		server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		adapter = server.getAdapterList()[0];
	}

	@AfterEach
	void logOut() throws Exception
	{
		server.logout();
		// reset(null) restores the default description, so a later test does not inherit changes
		// such as a deleted logical drive.
		ControllerState.reset(null);
	}

	private static BlockingQueue<Integer> observe(Observable object)
	{
		BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		// Codes queue up in arrival order; the queue is unbounded and the observer stays attached.
		object.addObserver((o, arg) -> codes.add(((NotifyObject)arg).getNotifyCode()));
		return codes;
	}

	/** Waits for a notification with the code, passing over others. */
	private static void await(BlockingQueue<Integer> codes, int code) throws InterruptedException
	{
		// Each poll waits up to 10 s. A null means 10 s passed with no notification at all, and
		// assertNotNull then fails. Other codes are skipped, so the total wait can exceed 10 s.
		// next != code unboxes next and compares values.
		for (Integer next = codes.poll(10, TimeUnit.SECONDS); next == null || next != code; next = codes.poll(10, TimeUnit.SECONDS))
			assertNotNull(next, "no notification " + Integer.toHexString(code));
	}

	@Test
	void setsThePropertiesOfALogicalDriveAndDeletesIt() throws Exception
	{
		// In these tests list type 8192 holds logical drives, 4096 physical drives and 16384
		// arrays.
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		BlockingQueue<Integer> codes = observe(ld);
		// The properties read from the kernel are edited in place and sent back as the parameter
		// of operation 2.
		MR_LD_PROPERTIES properties = ld.getInformation().getldConfig().getproperties();
		properties.setname("backup".getBytes());
		properties.setdefaultCachePolicy((char)0);
		ld.fireOperation(new OperationDetails(2, properties));
		// Name and policies are checked as soon as fireOperation returns; the 0x102049
		// notification is awaited after that.
		assertEquals("backup", ld.getName());
		assertEquals(0, ld.getReadPolicy());
		assertEquals(0, ld.getWritePolicy());
		await(codes, 0x102049);

		// The first drive listed belongs to array 0, which the deletion frees.
		SASPhysicalDrive member = (SASPhysicalDrive)adapter.getSASObjectsArrayList((short)4096).get(0);
		BlockingQueue<Integer> adapterCodes = observe(adapter);
		BlockingQueue<Integer> memberCodes = observe(member);
		// The observers are attached before operation 3 fires, so its notifications cannot be
		// missed.
		ld.fireOperation(new OperationDetails(3, null));
		await(adapterCodes, NotifyObject.NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE);
		assertEquals(0, adapter.getSASObjectsArrayList((short)8192).size());
		// With the logical drive deleted, no logical drive and no array remain.
		assertEquals(0, adapter.getSASObjectsArrayList((short)16384).size());
		await(memberCodes, 0x102072);
		assertEquals(0, member.getState());
	}

	@Test
	void setsTheAdapterPropertiesAndRunsAPatrolRead() throws Exception
	{
		// Passing a null parameter reads the properties. The result comes back through getParam,
		// and the same object is edited and written with 0x01020200.
		OperationDetails read = new OperationDetails(0x01020100, null);
		adapter.fireOperation(read);
		MR_CTRL_PROP properties = (MR_CTRL_PROP)read.getParam();
		assertEquals(0, properties.getAbortCCOnError());
		properties.setAbortCCOnError((byte)1);
		adapter.fireOperation(new OperationDetails(0x01020200, properties));
		assertEquals(1, adapter.getInformation().getproperties().getAbortCCOnError());

		// Operation 15 reads the patrol settings and 16 writes them; reading again confirms that
		// all three values were kept.
		read = new OperationDetails(15, null);
		adapter.fireOperation(read);
		MR_PR_PROPERTIES patrol = (MR_PR_PROPERTIES)read.getParam();
		patrol.setopMode((char)1);
		patrol.setexcludeLdCount((char)1);
		patrol.setexecFreq(3600);
		adapter.fireOperation(new OperationDetails(16, patrol));
		read = new OperationDetails(15, null);
		adapter.fireOperation(read);
		patrol = (MR_PR_PROPERTIES)read.getParam();
		assertEquals(1, patrol.getopMode());
		assertEquals(1, patrol.getexcludeLdCount());
		assertEquals(3600, patrol.getexecFreq());

		// the patrol read checks the three configured drives on its own, then stops
		BlockingQueue<Integer> codes = observe(adapter);
		// The two codes must arrive in this order, because await discards everything before
		// 0x102027, including an earlier 0x102023.
		adapter.fireOperation(new OperationDetails(17, null));
		await(codes, 0x102027);
		await(codes, 0x102023);
		read = new OperationDetails(14, null);
		adapter.fireOperation(read);
		MR_PR_STATUS status = (MR_PR_STATUS)read.getParam();
		// The three values are joined into one string so a failure shows them all: iteration 1,
		// state 0, three drives done.
		assertEquals("1:0:3", status.getnumIteration() + ":" + (int)status.getstate() + ":" + (int)status.getnumPdDone());
		// Operation 18 on the stopped patrol read fails with 0x32.
		assertEquals(0x32, assertThrows(VKOperationFailedException.class,
				() -> adapter.fireOperation(new OperationDetails(18, null))).GetErrorCode());
	}

	@Test
	void runsALearnCycleThatEndsOnItsOwn() throws Exception
	{
		SASBatteryBackUp bbu = adapter.getBBUObject();
		BlockingQueue<Integer> codes = observe(bbu);
		// A second operation 3 fails with 0x32 while the cycle runs. The exception carries the
		// battery's firmware status, whose learnCycleActive is nonzero.
		bbu.fireOperation(new OperationDetails(3, null));
		VKOperationFailedException again = assertThrows(VKOperationFailedException.class,
				() -> bbu.fireOperation(new OperationDetails(3, null)));
		assertEquals(0x32, again.GetErrorCode());
		assertNotEquals(0, ((MR_BBU_FW_STATUS)again.GetObject()).getlearnCycleActive());
		// the battery's events bring its new state: the learn cycle ends without being asked about
		while ((bbu.getInformation().getStatus().getfwStatus() & 0x40) != 0)
			assertNotNull(codes.poll(10, TimeUnit.SECONDS), "the learn cycle is still active");
	}
}
