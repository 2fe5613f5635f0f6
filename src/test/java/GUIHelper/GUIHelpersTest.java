/*
 * Checks the GUI helper classes against one admin session that is opened once for the class and
 * logged out after all tests. Each test builds a fresh ServerObjectHelper from that session, reads
 * its adapter helpers and compares property values and opcode lists with fixed expectations. The
 * first test relies on the default controller description, which reset(null) restores after every
 * test. The second test describes its own controller and then edits that state before building
 * helpers from it.
 */
package GUIHelper;

import static org.junit.jupiter.api.Assertions.*;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASServer;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The GUI's helpers built from the logged-in server through the kernel, the framework and the controller
 * stand-in: property lists, adapter operations, arrays and their spares.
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

	/**
	 * Collects the values of every property with that name, in list order; a name that is not
	 * listed gives an empty list, which the last check of the first test relies on.
	 */
	private static List<String> property(ArrayList properties, String name)
	{
		List<String> values = new ArrayList<String>();
		for (Object p : properties)
			if (((PropertyInfo)p).name.equals(name))
				values.add(((PropertyInfo)p).value);
		return values;
	}

	/**
	 * Keeps the list's order, so the comparisons check the order of the operations as well as the
	 * opcodes.
	 */
	private static List<Integer> opcodes(ArrayList operations)
	{
		List<Integer> codes = new ArrayList<Integer>();
		for (Object op : operations)
			codes.add(((OperationDetails)op).getOpcode());
		return codes;
	}

	@Test
	void listsAdapterPropertiesAndOperations()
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
		// The MR adapter offers nine operations in exactly this order.
		assertEquals(List.of(2, 16, 17, 18, 18088704, 16908800, 9, 10, 3), opcodes(mr.getOperationList()));
		// The second adapter offers only opcodes 2 and 3, and has no Patrol Read Rate property.
		assertEquals(List.of(2, 3), opcodes(adapters[1].getOperationList()));
		assertEquals(List.of(), property(adapters[1].getPropertyList(), "Patrol Read Rate"));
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
		// Drive 9 is removed from the state after the description is read, so array 0 keeps drive
		// 8 and an empty second row.
		state.adapters.get(0).drives.remove(state.adapters.get(0).drive(9));

		AdapterHelper adapter = new ServerObjectHelper(server).getAdapterHelpers()[0];
		PhysicalDriveHelper[] pds = adapter.getPhysicalDrives();
		// Five described drives minus drive 9 leaves 8, 10, 11 and 12; pds[2] is the spare 11.
		assertEquals(4, pds.length);
		assertEquals(1, adapter.getLogicalDrives().length);
		ArrayHelper array = adapter.getArrays()[0];
		assertEquals("Array 0", array.getText());
		// The removed member shows as null in its row, both through the array and through the
		// logical drive's array.
		assertArrayEquals(new PhysicalDriveHelper[] {pds[0], null}, array.getPhysicalDrives());
		assertArrayEquals(new PhysicalDriveHelper[] {pds[0], null}, adapter.getLogicalDrives()[0].getArrays()[0].getPhysicalDrives());
		assertArrayEquals(new PhysicalDriveHelper[] {pds[2]}, array.getSpares());
		assertTrue(array.isPDEligibleforDHSP(pds[2]));
		// pds[1] is the SATA drive 10 and pds[3] the 70007MB drive 12; both are refused as
		// dedicated spares for this array.
		assertFalse(array.isPDEligibleforDHSP(pds[1]));
		assertFalse(array.isPDEligibleforDHSP(pds[3]));
	}
}
