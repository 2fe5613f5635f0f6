package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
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

import java.util.ArrayList;
import java.util.List;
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
 * controller stand-in (K4): each changes the controller's state, which the kernel reads back after the event.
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

	private SASServer server;
	private SASAdapter adapter;

	@BeforeAll
	static void start() throws Exception
	{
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
		ControllerState.reset(null);
	}

	private static BlockingQueue<Integer> observe(Observable object)
	{
		BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		object.addObserver((o, arg) -> codes.add(((NotifyObject)arg).getNotifyCode()));
		return codes;
	}

	/** Waits for a notification with the code, passing over others. */
	private static void await(BlockingQueue<Integer> codes, int code) throws InterruptedException
	{
		for (Integer next = codes.poll(10, TimeUnit.SECONDS); next == null || next != code; next = codes.poll(10, TimeUnit.SECONDS))
			assertNotNull(next, "no notification " + Integer.toHexString(code));
	}

	/** Queries the progress (8) until the operation (bit of MR_LD_PROGRESS active) ends: the percentages seen while it runs. */
	private static List<Integer> progressUntilDone(SASLogicalDrive ld, int bit) throws Exception
	{
		List<Integer> seen = new ArrayList<Integer>();
		for (int queries = 0; queries < 10; queries++)
		{
			OperationDetails op = new OperationDetails(8, null);
			ld.fireOperation(op);
			MR_LD_PROGRESS progress = (MR_LD_PROGRESS)op.getParam();
			boolean active[] = {progress.getactive_MR_LD_PROGRESS1().getcc(), progress.getactive_MR_LD_PROGRESS1().getfgi()};
			if (!active[bit])
				break;
			seen.add(Math.round(bit == 0 ? progress.getcc().getprogress() : progress.getfgi().getprogress()));
		}
		return seen;
	}

	@Test
	void initialisesAndChecksTheConsistencyOfALogicalDriveToTheEnd() throws Exception
	{
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		BlockingQueue<Integer> codes = observe(ld);

		ld.fireOperation(new OperationDetails(9, Boolean.TRUE));
		await(codes, 0x102047);
		assertTrue(ld.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getfgi());
		assertFalse(ld.getAllAllowedOperations().isOperationAllowed(6));
		assertEquals(List.of(20, 40, 60, 80), progressUntilDone(ld, 1));
		await(codes, 0x102048);
		assertEquals(2, ld.getInformation().getldConfig().getparams().getinitState());

		assertFalse(ld.getAllAllowedOperations().isOperationAllowed(7));
		assertThrows(VKInvalidOperationException.class, () -> ld.fireOperation(new OperationDetails(7, null)));
		ld.fireOperation(new OperationDetails(6, null));
		await(codes, 0x102042);
		assertTrue(ld.getAllAllowedOperations().isOperationAllowed(7));
		assertEquals(List.of(20, 40, 60, 80), progressUntilDone(ld, 0));
		await(codes, 0x10203A);
		assertFalse(ld.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getcc());
	}

	@Test
	void setsThePropertiesOfALogicalDriveAndDeletesIt() throws Exception
	{
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		BlockingQueue<Integer> codes = observe(ld);
		MR_LD_PROPERTIES properties = ld.getInformation().getldConfig().getproperties();
		properties.setname("backup".getBytes());
		properties.setdefaultCachePolicy((char)0);
		ld.fireOperation(new OperationDetails(2, properties));
		assertEquals("backup", ld.getName());
		assertEquals(0, ld.getReadPolicy());
		assertEquals(0, ld.getWritePolicy());
		await(codes, 0x102049);

		SASPhysicalDrive member = (SASPhysicalDrive)adapter.getSASObjectsArrayList((short)4096).get(0);
		BlockingQueue<Integer> adapterCodes = observe(adapter);
		BlockingQueue<Integer> memberCodes = observe(member);
		ld.fireOperation(new OperationDetails(3, null));
		await(adapterCodes, NotifyObject.NOTIFYCODE_EXTERNAL_LDCOUNT_CHANGE);
		assertEquals(0, adapter.getSASObjectsArrayList((short)8192).size());
		assertEquals(0, adapter.getSASObjectsArrayList((short)16384).size());
		await(memberCodes, 0x102072);
		assertEquals(0, member.getState());
	}

	@Test
	void setsTheAdapterPropertiesAndRunsAPatrolRead() throws Exception
	{
		OperationDetails read = new OperationDetails(0x01020100, null);
		adapter.fireOperation(read);
		MR_CTRL_PROP properties = (MR_CTRL_PROP)read.getParam();
		assertEquals(0, properties.getAbortCCOnError());
		properties.setAbortCCOnError((byte)1);
		adapter.fireOperation(new OperationDetails(0x01020200, properties));
		assertEquals(1, adapter.getInformation().getproperties().getAbortCCOnError());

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

		BlockingQueue<Integer> codes = observe(adapter);
		adapter.fireOperation(new OperationDetails(17, null));
		await(codes, 0x102027);
		List<String> statuses = new ArrayList<String>();
		for (int state = 2; state == 2 && statuses.size() < 10; )
		{
			read = new OperationDetails(14, null);
			adapter.fireOperation(read);
			MR_PR_STATUS status = (MR_PR_STATUS)read.getParam();
			state = status.getstate();
			statuses.add(status.getnumIteration() + ":" + (int)status.getstate() + ":" + (int)status.getnumPdDone());
		}
		assertEquals(List.of("0:2:1", "0:2:2", "1:0:3"), statuses);
		await(codes, 0x102023);
		assertEquals(0x32, assertThrows(VKOperationFailedException.class,
				() -> adapter.fireOperation(new OperationDetails(18, null))).GetErrorCode());
	}

	@Test
	void setsTheBatteryPropertiesAndRunsALearnCycle() throws Exception
	{
		SASBatteryBackUp bbu = adapter.getBBUObject();
		assertFalse(bbu.isOperationAllowed(3));
		BlockingQueue<Integer> codes = observe(bbu);
		MR_BBU_PROPERTIES properties = bbu.getInformation().getProperties();
		properties.setautoLearnMode((byte)1);
		properties.setLearnDelayInterval((byte)24);
		bbu.setProperties(properties);
		await(codes, 0x102000);
		assertEquals(1, bbu.getInformation().getProperties().getautoLearnMode());
		assertEquals(24, bbu.getInformation().getProperties().getLeanDelayInterval());
		assertTrue(bbu.isOperationAllowed(3));

		bbu.fireOperation(new OperationDetails(3, null));
		VKOperationFailedException again = assertThrows(VKOperationFailedException.class,
				() -> bbu.fireOperation(new OperationDetails(3, null)));
		assertEquals(0x32, again.GetErrorCode());
		assertNotEquals(0, ((MR_BBU_FW_STATUS)again.GetObject()).getlearnCycleActive());
		int queries = 0;
		while ((bbu.getStatus().getfwStatus() & 0x40) != 0 && queries < 10)
			queries++;
		assertTrue(queries < 5);
	}
}
