package GUIHelper;

import static org.junit.jupiter.api.Assertions.*;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The GUI's helpers built from the logged-in server through the kernel, the framework and the controller
 * stand-in: the device tree (G2), property lists (G3), adapter and battery operations (G6, G7), events.
 */
class GUIHelpersTest
{
	private static SASServer server;

	@BeforeAll
	static void logIn() throws Exception
	{
		KernelSession.useAccounts("admin:secret:admin\n");
		RunningFramework.start();
		server = KernelSession.logIn("admin", "secret", (byte)0);
	}

	@AfterAll
	static void logOut() throws Exception
	{
		server.logout();
	}

	@AfterEach
	void defaultDescription()
	{
		ControllerState.reset(null);
	}

	private static List<String> property(ArrayList properties, String name)
	{
		List<String> values = new ArrayList<String>();
		for (Object p : properties)
			if (((PropertyInfo)p).name.equals(name))
				values.add(((PropertyInfo)p).value);
		return values;
	}

	private static List<Integer> opcodes(ArrayList operations)
	{
		List<Integer> codes = new ArrayList<Integer>();
		for (Object op : operations)
			codes.add(((OperationDetails)op).getOpcode());
		return codes;
	}

	@Test
	void buildsTheHelperTreeOfTheDefaultDescription()
	{
		ServerObjectHelper serverHelper = new ServerObjectHelper(server);
		assertEquals(server.getInformation().getHostName(), serverHelper.getText());
		AdapterHelper[] adapters = serverHelper.getAdapterHelpers();
		assertEquals(2, adapters.length);

		String[] names = {"Controller 0 : MegaRAID SAS 8708ELP", "Controller 1 : SAS1068E"};
		int[] drives = {6, 4};
		for (int i = 0; i < adapters.length; i++)
		{
			AdapterHelper adapter = adapters[i];
			assertEquals(names[i], adapter.getText());
			assertSame(serverHelper, adapter.getParent());
			assertEquals(drives[i], adapter.getPhysicalDrives().length);
			for (PhysicalDriveHelper pd : adapter.getPhysicalDrives())
				assertSame(adapter, pd.getParent());
			assertTrue(adapter.getPhysicalDrives()[0].getText().startsWith("Physical Drive "));
			assertEquals(0, adapter.getEnclosures().length);
			assertEquals(1, adapter.getVirtualEnclosures().length);
			assertTrue(adapter.getVirtualEnclosures()[0].getText().startsWith("Enclosure "));
			assertEquals(drives[i], adapter.getVirtualEnclosures()[0].getPhysicalDrives().length);
			assertEquals(0, adapter.getCDROMs().length + adapter.getTapes().length);
			assertEquals(0, adapter.getGhostPhysicalDrives().length + adapter.getGhostCDROMs().length
					+ adapter.getGhostTapes().length + adapter.getGhostEnclosures().length);
			assertEquals(0, adapter.getLogicalDrives().length);
			assertEquals(0, adapter.getArrays().length);
		}
		assertEquals("Battery Backup Unit", adapters[0].getBBU().getText());
		assertSame(adapters[0], adapters[0].getBBU().getParent());
		assertNull(adapters[1].getBBU());
	}

	@Test
	void listsAdapterPropertiesAndOperationsAndSetsTheRates()
	{
		AdapterHelper[] adapters = new ServerObjectHelper(server).getAdapterHelpers();
		AdapterHelper mr = adapters[0];
		ArrayList properties = mr.getPropertyList();
		assertEquals(List.of("MegaRAID SAS 8708ELP"), property(properties, "Product Name"));
		assertEquals(List.of("1.12.22-0509"), property(properties, "Firmware Version"));
		assertEquals(List.of("2.01.00"), property(properties, "BIOS Version"));
		assertEquals(List.of("30"), property(properties, "Rebuild Rate"));
		assertEquals(List.of("Enabled"), property(properties, "Alarm"));
		assertEquals(List.of("Present"), property(properties, "Battery Backup Unit"));
		assertEquals(List.of("6"), property(properties, "Number of Physical Drives"));
		assertEquals(List.of(2, 16, 18088704, 9, 10, 3), opcodes(mr.getOperationList()));
		assertEquals(List.of(2, 3), opcodes(adapters[1].getOperationList()));
		assertEquals(List.of(), property(adapters[1].getPropertyList(), "Patrol Read Rate"));

		MR_CTRL_PROP rates = mr.getAdapterProperties();
		rates.setrebuildRate((char)60);
		mr.issueOperation(new OperationDetails(2, rates));
		assertEquals(60, mr.getAdapterProperties().getrebuildRate());
		assertEquals(List.of("60"), property(mr.getPropertyList(), "Rebuild Rate"));
	}

	@Test
	void listsBatteryPropertiesAndRefusesALearnCycleInAutoMode()
	{
		BBUHelper bbu = new ServerObjectHelper(server).getAdapterHelpers()[0].getBBU();
		ArrayList properties = bbu.getPropertyList();
		assertEquals(List.of("iBBU"), property(properties, "Battery Type"));
		assertEquals(List.of("Optimal"), property(properties, "Battery State"));
		assertEquals(List.of("100 %"), property(properties, "Relative State of Charge"));
		assertEquals(List.of("LSI"), property(properties, "Manufacturer"));
		assertEquals(List.of("2871"), property(properties, "Serial Number"));
		assertEquals(List.of("Auto"), property(properties, "Auto Learn Mode"));
		assertEquals(List.of("30 Days"), property(properties, "Auto Learn Period"));
		assertFalse(bbu.isOperationAllowed(3));
		assertEquals(List.of(5), opcodes(bbu.getOperationList()));
	}

	@Test
	void givesArrayRowsSparesAndDedicatedSpareEligibility() throws Exception
	{
		ControllerState state = KernelSession.describe(String.join("\n",
				"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
				"enclosure 252 slots=8 vendor=LSI product=SGPIO",
				"drive 8 encl=252 slot=0 type=SAS size=140014MB",
				"drive 9 encl=252 slot=1 type=SAS size=140014MB",
				"drive 10 encl=252 slot=2 type=SATA size=238475MB",
				"drive 11 encl=252 slot=3 type=SAS size=140014MB",
				"drive 12 encl=252 slot=4 type=SAS size=70007MB",
				"array 0 drives=8,9",
				"ld 0 raid=1 arrays=0 size=100GB name=data",
				"spare 11", ""));
		state.adapters.get(0).drives.remove(state.adapters.get(0).drive(9));

		AdapterHelper adapter = new ServerObjectHelper(server).getAdapterHelpers()[0];
		PhysicalDriveHelper[] pds = adapter.getPhysicalDrives();
		assertEquals(4, pds.length);
		assertEquals(1, adapter.getLogicalDrives().length);
		ArrayHelper array = adapter.getArrays()[0];
		assertEquals("Array 0", array.getText());
		assertArrayEquals(new PhysicalDriveHelper[] {pds[0], null}, array.getPhysicalDrives());
		assertArrayEquals(new PhysicalDriveHelper[] {pds[0], null}, adapter.getLogicalDrives()[0].getArrays()[0].getPhysicalDrives());
		assertArrayEquals(new PhysicalDriveHelper[] {pds[2]}, array.getSpares());
		assertTrue(array.isPDEligibleforDHSP(pds[2]));
		assertFalse(array.isPDEligibleforDHSP(pds[1]));
		assertFalse(array.isPDEligibleforDHSP(pds[3]));
	}

	@Test
	void passesEventsOnAndFollowsDrivesComingAndGoing() throws Exception
	{
		ServerObjectHelper serverHelper = new ServerObjectHelper(server);
		AdapterHelper adapter = serverHelper.getAdapterHelpers()[0];
		PhysicalDriveHelper[] before = adapter.getPhysicalDrives();
		BlockingQueue<Integer> adapterCodes = new LinkedBlockingQueue<Integer>();
		BlockingQueue<Integer> serverCodes = new LinkedBlockingQueue<Integer>();
		adapter.addObserver((o, arg) -> adapterCodes.add(((NotifyObject)arg).getNotifyCode()));
		serverHelper.addObserver((o, arg) -> serverCodes.add(((NotifyObject)arg).getNotifyCode()));

		ControllerState state = ControllerState.get();
		ControllerState.Adapter described = state.adapters.get(0);
		ControllerState.Drive inserted = new ControllerState.Drive();
		inserted.deviceId = 20;
		inserted.enclosure = described.enclosures.get(0);
		inserted.slot = 6;
		inserted.blocks = 140014L * 2048;
		inserted.vendor = inserted.product = inserted.revision = inserted.serial = "";
		synchronized (state)
		{
			described.drives.add(inserted);
		}
		byte args[] = new byte[96];
		args[0] = 20;
		state.raise(described, 0x5B, 2, 0, 0x0a, args, "Inserted: PD 20");
		assertEquals(NotifyObject.NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE, adapterCodes.poll(10, TimeUnit.SECONDS));
		assertEquals(0x10205B, adapterCodes.poll(10, TimeUnit.SECONDS));
		assertEquals(NotifyObject.NOTIFYCODE_EXTERNAL, serverCodes.poll(10, TimeUnit.SECONDS));
		PhysicalDriveHelper[] after = adapter.getPhysicalDrives();
		assertEquals(7, after.length);
		assertSame(before[0], after[0]);
		PhysicalDriveHelper added = after[6];
		assertEquals(20, ((SASPhysicalDrive)added.getDeviceObject()).getDeviceId());

		synchronized (state)
		{
			described.drives.remove(inserted);
		}
		state.raise(described, 0x70, 2, 0, 0x0a, args, "Removed: PD 20");
		assertEquals(NotifyObject.NOTIFYCODE_EXTERNAL_PDCOUNT_CHANGE, adapterCodes.poll(10, TimeUnit.SECONDS));
		assertArrayEquals(before, adapter.getPhysicalDrives());
		assertEquals(0, ((Observable)added.getDeviceObject()).countObservers());
	}
}
