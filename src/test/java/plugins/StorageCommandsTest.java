/*
 * Sends storelib commands, a system information request and a drive state change through the
 * running framework, and compares the results with ControllerState. The storelib plug-ins are
 * group 1: minor 2 serves the MR kind and minor 3 the IR kind. Each is reached with request type 2
 * after request 263 gives its WWN. The event test registers a TestClient and changes a drive while
 * holding the state's lock. It then waits for request 4098 on the client's listener and restores
 * the drive in finally.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;

import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Support.RunningFramework;
import Support.TestClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ControllerState;

/**
 * Storage commands, system information and controller events (up to the client's
 * listener), sent over SSL to the running framework and its storelib plug-ins on the controller stand-in.
 */
class StorageCommandsTest
{
	@BeforeAll
	static void startFramework() throws Exception
	{
		RunningFramework.start();
	}

	/**
	 * Looks up the plug-in WWN with request 263 on each call, then sends the command as request
	 * type 2 from the given sender.
	 */
	private static byte[] storelib(int minor, String sender, byte[] command) throws Exception
	{
		return TestClient.call(2, sender, TestClient.pluginWWN(1, minor), command).getDatabuffer();
	}

	@Test
	void eachLibraryListsItsAdapters() throws Exception
	{
		int[][] libraries = {{2, ControllerState.MR}, {3, ControllerState.IR}};
		for (int[] library : libraries)
		{
			// The reply has status at 0, the adapter count at 44 and the ids as ints from 48, so
			// the third id sits at 56.
			byte[] reply = storelib(library[0], TestClient.UNREGISTERED, new SimpleCommandPacket((byte)0, (byte)3, 0, 4 + 4 * 16).getByteArray());
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < NetworkToJavaConverter.byteArrayToInt(reply, 44); i++)
				ids.add(NetworkToJavaConverter.byteArrayToInt(reply, 48 + 4 * i));
			List<Integer> described = new ArrayList<Integer>();
			for (ControllerState.Adapter adapter : ControllerState.get().adapters(library[1]))
				described.add(adapter.ctrlId);
			assertFalse(ids.isEmpty());
			// Each library must list at least one adapter, and exactly its kind's ids, in
			// ControllerState's order.
			assertEquals(described, ids);
		}
	}

	@Test
	void systemInformationCountsTheLogicalDrivesByState() throws Exception
	{
		Path description = Files.createTempFile("configured", ".description");
		// One MR adapter with four 1 GB drives in one enclosure, drive 10 failed, two two-drive
		// arrays and two RAID 1 logical drives, the second marked degraded.
		Files.write(description, String.join("\n",
				"adapter 0 kind=MR",
				"enclosure 252 slots=4",
				"drive 8 encl=252 slot=0 size=1GB",
				"drive 9 encl=252 slot=1 size=1GB",
				"drive 10 encl=252 slot=2 size=1GB state=failed",
				"drive 11 encl=252 slot=3 size=1GB",
				"array 0 drives=8,9",
				"array 1 drives=10,11",
				"ld 0 raid=1 arrays=0 size=512MB",
				"ld 1 raid=1 arrays=1 size=512MB state=degraded").getBytes());
		// reset loads this description; finally calls reset(null) before deleting the file.
		ControllerState.reset(description.toString());
		try
		{
			byte[] request = new byte[4];
			NetworkToJavaConverter.intToByteArray(1, request);
			byte[] info = TestClient.call(2, TestClient.UNREGISTERED, TestClient.pluginWWN(0, 4), request).getDatabuffer();
			// Reply layout: short status at 0, OS name in 128 bytes from 2, version in 32 from
			// 130, architecture in 32 from 162, then four ints from 194. trim drops the padding.
			assertEquals(0, NetworkToJavaConverter.byteArrayToShort(info, 0));
			assertEquals(System.getProperty("os.name"), new String(info, 2, 128).trim());
			assertEquals(System.getProperty("os.version"), new String(info, 130, 32).trim());
			assertEquals(System.getProperty("os.arch"), new String(info, 162, 32).trim());
			// total, optimal, offline, critical
			assertEquals(2, NetworkToJavaConverter.byteArrayToInt(info, 194));
			// The degraded drive counts as critical and none is offline, so 1 of the 2 is optimal.
			assertEquals(1, NetworkToJavaConverter.byteArrayToInt(info, 198));
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(info, 202));
			assertEquals(1, NetworkToJavaConverter.byteArrayToInt(info, 206));
		}
		finally
		{
			ControllerState.reset(null);
			Files.delete(description);
		}
	}

	@Test
	void aDriveStateChangeReachesTheRegisteredClient() throws Exception
	{
		TestClient client = new TestClient("events");
		ControllerState state = ControllerState.get();
		// Takes the first drive of the first MR adapter and saves its state so finally can put it
		// back.
		ControllerState.Adapter adapter = state.adapters(ControllerState.MR).get(0);
		ControllerState.Drive drive = adapter.drives.get(0);
		int before = drive.state;
		try
		{
			// Command 0,1 registers the sending client for events; the int at 112 of the reply is
			// the registration id that each event must carry.
			byte[] reply = storelib(2, client.wwn, new SimpleCommandPacket((byte)0, (byte)1, 0, 200).getByteArray());
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
			int registration = NetworkToJavaConverter.byteArrayToInt(reply, 112);

			// The drive goes bad, as a pulled or failing drive does
			synchronized (state)
			{
				state.setDriveState(adapter, drive, ControllerState.PD_UNCONFIGURED_BAD);
			}
			// The event arrives as request 4098 on the client's listener; nextRequest gives null
			// after 10 seconds, which the next assertion catches.
			NetworkPacket event = client.nextRequest();
			assertNotNull(event);
			assertEquals(4098, event.getRequestType());
			byte[] detail = event.getDatabuffer();
			// Checked layout: 268 bytes, adapter id at 4, registration at 8, 0x0f at 28 (12 + 16),
			// device id as a short at 44 and the new state as an int at 52.
			assertEquals(268, detail.length);
			assertEquals(adapter.ctrlId, NetworkToJavaConverter.byteArrayToInt(detail, 4));
			assertEquals(registration, NetworkToJavaConverter.byteArrayToInt(detail, 8));
			assertEquals(0x0f, detail[12 + 16]);
			assertEquals(drive.deviceId, NetworkToJavaConverter.byteArrayToShort(detail, 12 + 32));
			assertEquals(ControllerState.PD_UNCONFIGURED_BAD, NetworkToJavaConverter.byteArrayToInt(detail, 12 + 32 + 8));

			// Unregister: the id as StorelibPlugin reads it, at 18
			byte[] ref = new byte[8];
			// The registration id goes as a short at offset 6 of an 8-byte buffer passed as the
			// data of command 0,2, which must answer status 0.
			NetworkToJavaConverter.shortTobyteArray((short)registration, ref, 6);
			reply = storelib(2, client.wwn, new SimpleCommandPacket((byte)0, (byte)2, 0, ref, 0).getByteArray());
			assertEquals(0, NetworkToJavaConverter.byteArrayToInt(reply));
		}
		finally
		{
			synchronized (state)
			{
				// Restores the saved state under the same lock; close then unregisters the client
				// whatever the outcome.
				state.setDriveState(adapter, drive, before);
			}
			client.close();
		}
	}
}
