/*
 * Each test describes DRIVES and takes adapter 0 from queryServerList; only the first test logs
 * in, to watch notifications. fire wraps an opcode and parameter in OperationDetails, passes it to
 * fireOperation and returns it, so callers read the result with getParam. ldState and array
 * refresh before they read, so they show the effect of the last operation. Refused operations are
 * checked through the exception type and its error code.
 */
package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Physical drive operations through the kernel, the running framework and the controller stand-in: each
 * family changes the drive as it reads back afterwards; refused operations reach the caller with their code.
 */
class DriveOperationsTest
{
	/** A RAID 1 of drives 8 and 9, two spare drives (one bad), and an IR adapter with one drive. */
	private static final String DRIVES = String.join("\n",
			"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
			"enclosure 252 slots=8 vendor=LSI product=SGPIO",
			"drive 8 encl=252 slot=0 type=SAS size=140014MB",
			"drive 9 encl=252 slot=1 type=SAS size=140014MB",
			"drive 10 encl=252 slot=2 type=SAS size=140014MB",
			"drive 11 encl=252 slot=3 type=SAS size=140014MB state=ubad",
			"array 0 drives=8,9",
			"ld 0 raid=1 arrays=0 size=100GB",
			"adapter 1 kind=IR product=SAS1068E ports=8",
			"drive 0 type=SAS size=70007MB",
			"");

	/**
	 * Set before each test, and swapped in the first test for the logged-in server's adapter;
	 * drive, ldState and array all read through it.
	 */
	private SASAdapter adapter;

	@BeforeAll
	static void start() throws Exception
	{
		KernelSession.useAccounts("Administrator:PASSWORD_PLACEHOLDER:admin\n");
		RunningFramework.start();
	}

	@BeforeEach
	void describe() throws Exception
	{
		KernelSession.describe(DRIVES);
		adapter = RalviNex.getInstance().queryServerList()[0].getAdapterList()[0];
	}

	@AfterEach
	void defaultDescription()
	{
		ControllerState.reset(null);
	}

	private SASPhysicalDrive drive(int deviceId) throws Exception
	{
		// Linear search of the 4096 list; an id that is missing fails with an AssertionError
		// instead of returning null.
		for (Object drive : adapter.getSASObjectsArrayList((short)4096))
			if (((SASPhysicalDrive)drive).getDeviceId() == deviceId)
				return (SASPhysicalDrive)drive;
		throw new AssertionError("no drive " + deviceId);
	}

	private static OperationDetails fire(ISASObject object, int opcode, Object param) throws Exception
	{
		OperationDetails op = new OperationDetails(opcode, param);
		object.fireOperation(op);
		return op;
	}

	private short ldState() throws Exception
	{
		// Refreshes the first logical drive before reading its state, so the value reflects the
		// operation just fired.
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		ld.refresh();
		return ld.getState();
	}

	private SASArray array() throws Exception
	{
		// The adapter is refreshed first, so the array's rows show drives that were added or
		// removed.
		adapter.refresh();
		return (SASArray)adapter.getSASObjectsArrayList((short)16384).get(0);
	}

	@Test
	void changesDriveStatesAndTheObserversHear() throws Exception
	{
		SASServer server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		try
		{
			// Drives are taken from the logged-in session, so the observer is registered on that
			// session's objects.
			adapter = server.getAdapterList()[0];
			SASPhysicalDrive member = drive(9);
			BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
			member.addObserver((o, arg) -> codes.add(((NotifyObject)arg).getNotifyCode()));
			assertTrue(member.getAllAllowedOperations().isOperationAllowed(2));
			// Opcode 2 gives member state 0x10, notify code 0x102072 and ld state 2; opcode 1 then
			// gives 0x18 and ld state 3.
			fire(member, 2, null);
			assertEquals(0x10, member.getState());
			assertEquals(0x102072, codes.poll(10, TimeUnit.SECONDS));
			assertEquals(2, ldState());
			fire(member, 1, null);
			assertEquals(0x18, member.getState());
			assertEquals(3, ldState());
		}
		finally
		{
			server.logout();
		}

		// offline, marked missing: the array keeps an empty row that an unconfigured good drive takes
		SASPhysicalDrive member = drive(9);
		SASPhysicalDrive spare = drive(10);
		fire(member, 2, null);
		fire(member, 4, null);
		// After opcodes 2 and 4 the member reads state 0, and row 1 of the array is null.
		assertEquals(0, member.getState());
		assertNull(array().getPhysicalDriveList()[1]);
		assertTrue(spare.getAllAllowedOperations().isOperationAllowed(3));
		List<Byte> row = List.of((byte)array().getID(), (byte)1);
		// The parameter is (array id, row 1), the emptied row, copied into a mutable ArrayList;
		// the spare then reads 0x10 and fills that row.
		fire(spare, 3, new ArrayList<Byte>(row));
		assertEquals(0x10, spare.getState());
		assertSame(spare, array().getPhysicalDriveList()[1]);
		assertEquals(2, ldState());

		SASPhysicalDrive bad = drive(11);
		// On the ubad drive 11, opcode 19 gives state 0, and opcodes 14 and 15 set and clear
		// disabledForRemoval.
		fire(bad, 19, null);
		assertEquals(0, bad.getState());
		fire(bad, 14, null);
		assertEquals(1, bad.getInformation().getdisabledForRemoval());
		fire(bad, 15, null);
		assertEquals(0, bad.getInformation().getdisabledForRemoval());
	}

	@Test
	void copiesBackOntoAnotherDrive() throws Exception
	{
		SASPhysicalDrive source = drive(8);
		SASPhysicalDrive copy = drive(10);
		assertTrue(source.getAllAllowedOperations().isOperationAllowed(0x020B0100));
		// The parameter lists the target first and the source second; the target then reads 0x20
		// with copy-back partner 8.
		fire(source, 0x020B0100, new ArrayList<Object>(List.of(copy, source)));
		copy.refresh();
		assertEquals(0x20, copy.getState());
		assertEquals(8, copy.getInformation().getcopyBackPartnerId());
		// Polls opcode 7 every 100 ms until the copy-back progress flag reads 0.
		while (((MR_PD_PROGRESS)fire(copy, 7, null).getParam()).getactive_MR_PD_PROGRESS1().getCopyBack() != 0)
			Thread.sleep(100);
		copy.refresh();
		source.refresh();
		// At the end the copy is 0x18, the source is 0, and the copy holds row 0 of the array.
		assertEquals(0x18, copy.getState());
		assertEquals(0, source.getState());
		assertSame(copy, array().getPhysicalDriveList()[0]);
	}

	@Test
	void locatesADrive() throws Exception
	{
		// The described drive's locating flag is read straight from the controller state.
		ControllerState.Drive described = ControllerState.get().adapters.get(0).drive(8);
		fire(drive(8), 8, null);
		assertTrue(described.locating);
		fire(drive(8), 9, null);
		assertFalse(described.locating);
	}

	@Test
	void switchesTheWriteCacheAndReadsSmart() throws Exception
	{
		SASPhysicalDrive drive = drive(10);
		assertTrue(drive.isKernelOperationAllowed(0x8304));
		// Opcode 0x8304 makes 0x8303 read 1 and opcode 0x8305 makes it read 0; opcode 0x8301 reads
		// 6.
		fire(drive, 0x8304, null);
		assertEquals((byte)1, fire(drive, 0x8303, null).getParam());
		fire(drive, 0x8305, null);
		assertEquals((byte)0, fire(drive, 0x8303, null).getParam());
		assertEquals((byte)6, fire(drive, 0x8301, null).getParam());
	}

	@Test
	void refusesWhatTheStateDoesNotAllow() throws Exception
	{
		SASPhysicalDrive unconfigured = drive(10);
		assertFalse(unconfigured.getAllAllowedOperations().isOperationAllowed(2));
		// The unconfigured drive 10 is refused opcode 2 with error code 0x32, and the ubad drive
		// 11 is not allowed 0x8304.
		assertEquals(0x32, assertThrows(VKOperationFailedException.class, () -> fire(unconfigured, 2, null)).GetErrorCode());
		assertFalse(drive(11).isKernelOperationAllowed(0x8304));

		MR_SPARE noArray = new MR_SPARE(new MR_PD_REF(unconfigured.getDeviceId(), unconfigured.getSeqNum()));
		noArray.getspareType_MR_SPARE1().setisDedicated((char)1);
		// A dedicated spare with no array set is refused with code 3, and the drive keeps state 0.
		assertEquals(3, assertThrows(VKOperationFailedException.class, () -> fire(unconfigured, 0x04040000, noArray)).GetErrorCode());
		assertEquals(0, unconfigured.getState());
		assertThrows(VKInvalidOperationException.class, () -> fire(unconfigured, 12, null));
	}
}
