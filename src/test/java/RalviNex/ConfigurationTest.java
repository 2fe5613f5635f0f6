package RalviNex;

import static org.junit.jupiter.api.Assertions.*;

import KernelExceptions.VKOperationFailedException;

import LorvoTec.NotifyObject;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;
import RalviNex.ConfigurationHelpers.AutoConfigEngine;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.ConfigurationHelpers.ReconstructionEngine;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Support.KernelSession;
import Support.RunningFramework;

import stubs.ControllerState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Configuration through the kernel, the running framework and the controller stand-in (K5): each engine's
 * configuration written and read back as planned, a configuration the controller refuses, clearing, foreign
 * configurations and a reconstruction.
 */
class ConfigurationTest
{
	private static final String DRIVES = String.join("\n",
			"adapter 0 kind=MR product=\"MegaRAID SAS 8708ELP\" ports=8",
			"battery type=iBBU",
			"enclosure 252 slots=8 vendor=LSI product=SGPIO",
			"drive 8 encl=252 slot=0 type=SAS size=140014MB",
			"drive 9 encl=252 slot=1 type=SAS size=140014MB",
			"drive 10 encl=252 slot=2 type=SAS size=140014MB",
			"drive 11 encl=252 slot=3 type=SAS size=140014MB",
			"drive 12 encl=252 slot=4 type=SAS size=140014MB",
			"drive 13 encl=252 slot=5 type=SAS size=140014MB",
			"drive 14 encl=252 slot=6 type=SAS size=140014MB",
			"array 0 drives=8,9",
			"ld 0 raid=1 arrays=0 size=50GB name=local",
			"");

	/** The mirror above with a spare, and drives that carry two configurations of other controllers. */
	private static final String FOREIGN = DRIVES + String.join("\n",
			"spare 14",
			"foreign 1 name=OTHER",
			"array 0 drives=10,11",
			"ld 0 raid=1 arrays=0 size=60GB name=moved",
			"spare 12",
			"foreign 2 name=THIRD",
			"array 0 drives=13",
			"ld 1 raid=0 arrays=0 size=10GB",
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

	/** The adapter as it reads now. */
	private static SASAdapter adapter(int index) throws Exception
	{
		return RalviNex.getInstance().queryServerList()[0].getAdapterList()[index];
	}

	private static ArrayList drives(SASAdapter adapter, int... ids) throws Exception
	{
		ArrayList drives = new ArrayList();
		for (int id : ids)
			for (Object drive : adapter.getSASObjectsArrayList((short)4096))
				if (((SASPhysicalDrive)drive).getDeviceId() == id)
					drives.add(drive);
		return drives;
	}

	private static Set<Integer> ids(List drives)
	{
		Set<Integer> ids = new HashSet<Integer>();
		for (Object drive : drives)
			ids.add((int)((SASPhysicalDrive)drive).getDeviceId());
		return ids;
	}

	private static RAIDLevelAndSize level(ArrayList possible, int guiRAIDLevel)
	{
		for (Object option : possible)
			if (((RAIDLevelAndSize)option).getGUIRAIDLevel() == guiRAIDLevel)
				return (RAIDLevelAndSize)option;
		throw new AssertionError("RAID level " + guiRAIDLevel + " not offered");
	}

	private static Object config(SASAdapter adapter, int opcode, Object parameter) throws Exception
	{
		OperationDetails operation = new OperationDetails(opcode, parameter);
		adapter.fireConfigOperation(operation);
		return operation.getParam();
	}

	/**
	 * Finds in the adapter, read again, each logical drive the engine planned as it planned it: target id,
	 * name, RAID level, stripe, cache policy, size, and its spans where planned, each on an array of the
	 * planned drives.
	 */
	private static List<SASLogicalDrive> assertWritten(SASAdapter adapter, BaseConfigEngine engine) throws Exception
	{
		ArrayList arrays = new ArrayList(engine.getNewArraysCreated());
		arrays.addAll(engine.getOldArraysWithSpace());
		List<SASLogicalDrive> written = new ArrayList<SASLogicalDrive>();
		for (Object planned : engine.getNewlyCreatedLDs())
		{
			LDData data = (LDData)planned;
			SASLogicalDrive ld = null;
			for (Object read : adapter.getSASObjectsArrayList((short)8192))
				if (((SASLogicalDrive)read).getID() == data.getLDID())
					ld = (SASLogicalDrive)read;
			assertNotNull(ld, "logical drive " + data.getLDID());
			MR_LD_CONFIG plan = data.ld_config, read = ld.getInformation().getldConfig();
			assertEquals(data.getLDName(), ld.getName());
			assertEquals(plan.getparams().getPRL(), read.getparams().getPRL());
			assertEquals(plan.getparams().getSRL(), read.getparams().getSRL());
			assertEquals(plan.getparams().getRLQ(), read.getparams().getRLQ());
			assertEquals(plan.getparams().getnumDrives(), read.getparams().getnumDrives());
			assertEquals(plan.getparams().getspanDepth(), read.getparams().getspanDepth());
			if (plan.getparams().getstripeSize() != 0)
				assertEquals(plan.getparams().getstripeSize(), read.getparams().getstripeSize());
			assertEquals(plan.getproperties().getdefaultCachePolicy(), read.getproperties().getdefaultCachePolicy());
			assertEquals(data.getSize(), KernelConstants.BLK2MB(ld.getSize()));
			for (int s = 0; s < plan.getparams().getspanDepth(); s++)
			{
				assertEquals(plan.getspan()[s].getstartBlock(), read.getspan()[s].getstartBlock());
				assertEquals(plan.getspan()[s].getnumBlocks(), read.getspan()[s].getnumBlocks());
				ArrayData array = null;
				for (Object a : arrays)
					if (((ArrayData)a).getSLArrayInfoT().getarray().getarrayRef() == plan.getspan()[s].getarrayRef())
						array = (ArrayData)a;
				assertEquals(ids(array.getConstituentPDList()), ids(ld.getArrayList()[s].getPhysicalDriveArrayList()));
			}
			written.add(ld);
		}
		return written;
	}

	@Test
	void automaticConfigurationWithAndWithoutRedundancy() throws Exception
	{
		for (boolean redundancy : new boolean[] {false, true})
		{
			ControllerState.reset(null);
			AutoConfigEngine engine = new AutoConfigEngine(adapter(0));
			assertTrue(engine.isRedundancyPossible());
			engine.doAutoConfig(redundancy);
			engine.writeConfiguration();
			List<SASLogicalDrive> lds = assertWritten(adapter(0), engine);
			assertEquals(1, lds.size());
			assertEquals(redundancy ? 5 : 0, lds.get(0).getRAIDLevelInfo().getPRL());
			assertEquals(6, lds.get(0).getConstituentPDList().size());
		}
	}

	@Test
	void manualConfigurationOfTwoArraysWithASpannedLogicalDriveAndADedicatedSpare() throws Exception
	{
		SASAdapter adapter = adapter(0);
		ConfigEngine engine = new ConfigEngine(adapter);
		ArrayData first = engine.createNewArray(drives(adapter, 8, 9));
		ArrayData second = engine.createNewArray(drives(adapter, 12, 13));
		ArrayList holes = new ArrayList(List.of(new ArrayHoleData(first, 0), new ArrayHoleData(second, 0)));
		LDData ld = new LDData(holes, (byte)65, level(engine.getPossibleRAIDLevelAndSize(holes), 65).getMaxSize(), engine,
				(byte)0, (byte)7);
		ld.setName("spanned");
		ld.setStripeSize((byte)7);
		engine.addNewLD(ld);
		SASPhysicalDrive spare = (SASPhysicalDrive)drives(adapter, 10).get(0);
		assertTrue(first.isPDEligibleForDHSP(spare));
		first.addHotSpare(new SpareData(spare, true, engine));
		engine.writeConfiguration();

		SASAdapter read = adapter(0);
		SASLogicalDrive written = assertWritten(read, engine).get(0);
		assertEquals(2, written.getArrayCount());
		assertEquals(2, read.getSASObjectsList((short)16384).length);
		MR_SPARE spares[] = read.readSpareInfo();
		assertEquals(1, spares.length);
		assertEquals(10, spares[0].getref().getdeviceId());
		assertEquals(1, spares[0].getspareType_MR_SPARE1().getisDedicated());
		assertEquals(1, spares[0].getarrayCount());
		assertEquals(first.getSLArrayInfoT().getarray().getarrayRef(), spares[0].getarrayRef()[0]);
	}

	@Test
	void guidedConfiguration() throws Exception
	{
		AssistedConfigEngine engine = new AssistedConfigEngine(adapter(0));
		engine.setAssistedConfigOptions(AssistedConfigEngine.REDUNDANCY_ONLY, AssistedConfigEngine.NEW_ARRAY_ONLY, 2);
		AssistedConfigRAIDLevelAndSizeInfo option = (AssistedConfigRAIDLevelAndSizeInfo)engine.getRAIDLevelAndSize().get(0);
		option.setSelectedNumLogicalDrives(2);
		option.setSelectedSizeInMB(option.getMaxSizeInMB());
		engine.createLogicalDrives(option, 7);
		engine.writeConfiguration();

		SASAdapter read = adapter(0);
		List<SASLogicalDrive> lds = assertWritten(read, engine);
		assertEquals(2, lds.size());
		assertEquals(5, lds.get(0).getRAIDLevelInfo().getPRL());
		assertEquals(1, read.getSASObjectsList((short)16384).length);
	}

	@Test
	void irMirrorsTheSecondOnAnArrayReferenceAndTargetIdTheControllerGivesIt() throws Exception
	{
		for (int[] pair : new int[][] {{0, 1}, {2, 3}})
		{
			SASAdapter adapter = adapter(1);
			IRConfigEngine engine = new IRConfigEngine(adapter);
			ArrayData array = engine.createNewArray(drives(adapter, pair));
			RAIDLevelAndSize mirror = level(engine.getPossibleRAIDLevelAndSize(new ArrayList(List.of(array))), 1);
			engine.addNewLD(new LDData(new ArrayList(List.of(new ArrayHoleData(array, 0))), (byte)1, mirror.getMaxSize(), engine,
					(byte)0));
			engine.setPrimaryDisk((short)pair[1]);
			engine.writeConfiguration();
			if (pair[0] == 0)
			{
				SASAdapter read = adapter(1);
				assertWritten(read, engine);
				assertEquals(pair[1], ((SASArray)read.getSASObjectsArrayList((short)16384).get(0)).getPhysicalDriveList()[0].getDeviceId());
			}
		}
		// the second was sent with array 0 and target id 0 again, as the engine numbers them
		SASAdapter adapter = adapter(1);
		List arrays = adapter.getSASObjectsArrayList((short)16384);
		assertEquals(1, ((SASArray)arrays.get(1)).getArrayRef());
		assertEquals(Set.of(2, 3), ids(((SASArray)arrays.get(1)).getPhysicalDriveArrayList()));
		SASLogicalDrive second = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(1);
		assertEquals(1, second.getID());
		assertEquals(1, second.getRAIDLevelInfo().getPRL());
		assertSame(arrays.get(1), second.getArrayList()[0]);
	}

	@Test
	void theControllerRefusesWhatItCannotTakeAndKeepsItsConfiguration() throws Exception
	{
		// a drive that became a hot spare meanwhile, a span beyond its array, RAID 5 over two drives
		int statuses[] = {0x32, 0x03, 0x03};
		for (int fault = 0; fault < statuses.length; fault++)
		{
			ControllerState.reset(null);
			SASAdapter adapter = adapter(0);
			ConfigEngine engine = new ConfigEngine(adapter);
			ArrayData array = engine.createNewArray(drives(adapter, 8, 9));
			ArrayList holes = new ArrayList(List.of(new ArrayHoleData(array, 0)));
			LDData ld = new LDData(holes, (byte)1, level(engine.getPossibleRAIDLevelAndSize(holes), 1).getMaxSize(), engine, (byte)0);
			engine.addNewLD(ld);
			ControllerState state = ControllerState.get();
			if (fault == 0)
				synchronized (state)
				{
					ControllerState.Spare spare = new ControllerState.Spare();
					spare.drive = state.adapters.get(0).drive(9);
					state.adapters.get(0).spares.add(spare);
					spare.drive.state = ControllerState.PD_HOT_SPARE;
				}
			if (fault == 1)
				ld.ld_config.getspan()[0].setnumBlocks(ld.ld_config.getspan()[0].getnumBlocks() + 2048);
			if (fault == 2)
				ld.ld_config.getparams().setPRL((char)5);
			VKOperationFailedException refused = assertThrows(VKOperationFailedException.class, engine::writeConfiguration);
			assertEquals(statuses[fault], refused.GetErrorCode());
			SASAdapter read = adapter(0);
			assertEquals(0, read.getSASObjectsList((short)16384).length);
			assertEquals(0, read.getSASObjectsList((short)8192).length);
		}
	}

	@Test
	void clearingTheConfigurationFreesItsDrivesAndTellsTheObservers() throws Exception
	{
		KernelSession.describe(DRIVES + "spare 14\n");
		SASServer server = KernelSession.logIn("Administrator", "PASSWORD_PLACEHOLDER", (byte)1);
		try
		{
			SASAdapter adapter = server.getAdapterList()[0];
			assertEquals(3, config(adapter, 9, null));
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
	void foreignConfigurationsAreScannedImportedAndCleared() throws Exception
	{
		KernelSession.describe(FOREIGN);
		SASAdapter adapter = adapter(0);
		MR_FOREIGN_CFG_GUIDS guids = (MR_FOREIGN_CFG_GUIDS)config(adapter, 3, null);
		assertEquals(2, guids.getcount());
		assertEquals("OTHER", new String(guids.getddf()[0].getheaderGuid(), 0, 8).trim());
		MR_CONFIG_DATA foreign = (MR_CONFIG_DATA)config(adapter, 4, (short)0);
		assertEquals(0, foreign.getld()[0].getproperties().getldRef().gettargetId());
		assertEquals(0, foreign.getarray()[0].getarrayRef());

		// as imported, the logical drive and the array take the ids this adapter has free
		MR_CONFIG_DATA imported = (MR_CONFIG_DATA)config(adapter, 5, (short)0);
		assertEquals(1, imported.getld()[0].getproperties().getldRef().gettargetId());
		assertEquals(1, imported.getarray()[0].getarrayRef());
		assertEquals(12, imported.getspare()[0].getref().getdeviceId());
		config(adapter, 6, new ArrayList(List.of(imported, (short)0)));
		VKOperationFailedException stale = assertThrows(VKOperationFailedException.class,
				() -> config(adapter, 6, new ArrayList(List.of(imported, (short)0))));
		assertEquals(0x32, stale.GetErrorCode());

		SASAdapter read = adapter(0);
		SASLogicalDrive moved = (SASLogicalDrive)read.getSASObjectsArrayList((short)8192).get(1);
		assertEquals("moved", moved.getName());
		assertEquals(1, moved.getID());
		assertEquals(60L * 1024 * 2048, moved.getSize());
		assertEquals(Set.of(10, 11), ids(moved.getConstituentPDList()));
		assertEquals(2, read.readSpareInfo().length);
		SASPhysicalDrive member = (SASPhysicalDrive)drives(read, 10).get(0);
		assertEquals(24, member.getState());
		assertEquals(0, member.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign());
		assertEquals(1, ((MR_FOREIGN_CFG_GUIDS)config(read, 3, null)).getcount());

		config(read, 7, (short)0xff);
		assertEquals(0, ((MR_FOREIGN_CFG_GUIDS)config(read, 3, null)).getcount());
		SASPhysicalDrive freed = (SASPhysicalDrive)drives(adapter(0), 13).get(0);
		assertEquals(0, freed.getState());
		assertEquals(0, freed.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign());
	}

	@Test
	void aReconstructionAddingADriveRunsToCompletion() throws Exception
	{
		KernelSession.describe(DRIVES);
		SASAdapter adapter = adapter(0);
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		assertArrayEquals(new byte[] {0, 5, 6},
				new ReconstructionEngine(ld).getAllowedRaidLevels((byte)1, (short)2, (short)3, ld.getConstituentPDList()));
		long perDrive = ld.getInformation().getldConfig().getspan()[0].getnumBlocks();
		MR_RECON recon = new MR_RECON();
		recon.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
		recon.setoperation((char)1);
		recon.setnewRaidLevel((char)5);
		recon.setnewPdCount((char)1);
		MR_PD_REF added[] = new MR_PD_REF[32];
		added[0] = ((SASPhysicalDrive)drives(adapter, 10).get(0)).getInformation().getref();
		recon.setnewPd(added);
		ld.fireOperation(new OperationDetails(12, recon));

		List<Float> progress = new ArrayList<Float>();
		for (MR_LD_PROGRESS p = progress(ld); p.getactive_MR_LD_PROGRESS1().getrecon() && progress.size() < 10; p = progress(ld))
			progress.add(p.getrecon().getprogress());
		assertEquals(3, progress.size());
		assertTrue(progress.get(0) > 0 && progress.get(0) < progress.get(1) && progress.get(1) < progress.get(2));

		SASLogicalDrive done = (SASLogicalDrive)adapter(0).getSASObjectsArrayList((short)8192).get(0);
		assertEquals(5, done.getRAIDLevelInfo().getPRL());
		assertEquals(Set.of(8, 9, 10), ids(done.getConstituentPDList()));
		assertEquals(2 * perDrive, done.getSize());
	}

	private static MR_LD_PROGRESS progress(SASLogicalDrive ld) throws Exception
	{
		OperationDetails query = new OperationDetails(8, null);
		ld.fireOperation(query);
		return (MR_LD_PROGRESS)query.getParam();
	}
}
