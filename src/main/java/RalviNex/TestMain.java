/*
 * Lists the servers returned by the RalviNex singleton and prints each one's host and plug-in
 * details. It then logs into the first server and prints its first adapter's controller, physical
 * device, array and logical drive data before firing two operations on that adapter. The two
 * passthru methods build raw command blocks inside a SimpleCommandPacket, send them through
 * SASServer.processCommand and read the reply back from the same NetworkDataPacket buffer. All
 * constructor work runs on the main thread before start(); main then spins until run, the only
 * code that sets the static finished flag, sets it after trying to log out the stored server.
 */
package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;
import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;

public class TestMain extends Thread {
  /**
   * Shared between the main thread, which polls it, and the worker thread, which sets it at the
   * end of run.
   */
  static boolean finished=false;
  /**
   * Assigned only after login succeeds, so it stays null if login throws; run relies on it for
   * logout.
   */
  private SASServer m_sasserver;
  public TestMain() throws IOException, VKOperationFailedException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
  {
        // A null list aborts the constructor with error code -1, so main prints the trace and the
        // thread is never started.
        SASServer ServerList[] = RalviNex.getInstance().queryServerList();
        if (ServerList == null)
          throw new VKOperationFailedException(-1);
        System.out.println("Number of servers found: "+ServerList.length);

        for (int i=0; i < ServerList.length; i++)
        {

          System.out.println("Server Number = "+ i);
          System.out.println("Server = " + ServerList[i].getSvrWWN());
          System.out.println("Server IP="+ServerList[i].getInformation().getIP());
          System.out.println("Server Name="+ServerList[i].getInformation().getHostName());
          System.out.println("Server OS Name="+ServerList[i].getInformation().OperatingSystemName());
          System.out.println("Server OS Version="+ServerList[i].getInformation().OperatingSystemVersion());
          System.out.println("Server OS Architechture="+ServerList[i].getInformation().OperatingSystemArch());
          System.out.println("Information about plug-in...");

          // Version and description are trimmed before printing, stripping leading and trailing
          // whitespace from the plug-in strings.
          PluginInfo Plugins[] =  ServerList[i].getPluginList(); // store all the plugin in a array
          for(int iter = 0; iter<Plugins.length;iter++)
          {
            System.out.println("Plug-in "+iter);
            System.out.println("Major Group ="+Plugins[iter].getMajorGroup());
            System.out.println("Minor Group ="+Plugins[iter].getMinorGroup());
            System.out.println("Version ="+Plugins[iter].getVersion().trim());
            System.out.println("WWN ="+Plugins[iter].getWWN());
            System.out.println("Description="+Plugins[iter].getDescription().trim());
            System.out.println("**********************************************");
          }
        } // end of - for (int i=0; i < ServerList.length; i++)
        // used to login into the server of you choice (hardcoded to login in to 1st server found on the list)
        try
        {
          // Index 0 picks the first server; an empty list throws ArrayIndexOutOfBoundsException
          // here, which the generic catch below prints.
          final int server = 0;
          ServerList[server].login("Administrator","PASSWORD_PLACEHOLDER",(byte)1);
          this.m_sasserver = ServerList[server];
          byte [] p = new byte[2];
          p[0] = (byte)'e';
          p[1] = (byte)'n';

          SASAdapter Adapters[] = ServerList[server].getAdapterList();
          // Only the first adapter is used; with no adapters the indexing throws and the rest of
          // the try block is skipped.
          MR_CTRL_INFO ctrlinfo = Adapters[0].getInformation();
          System.out.println("Rebuild Rate = "+new Integer(ctrlinfo.getproperties().getrebuildRate()));
          System.out.println("Product Name="+new String(ctrlinfo.getproductName()).trim());
          ctrlinfo.gethostInterface_MR_CTRL_INFO().getHostType();
          //Device objects
          ISASObject[] devices = Adapters[0].getSASObjectsList((short)4096);
          for (int i=0; i < devices.length; i++) //iterate through each device
          {
            MR_PD_INFO devinfo = ((SASPhysicalDevice)devices[i]).getInformation();

            System.out.println("*********************************");
            System.out.println("Device Number# "+((SASPhysicalDevice)devices[i]).getID());
            System.out.println("Device SCSI Type = "+new Integer(devinfo.getscsiDevType()));
            // Sizes are passed through KernelConstants.BLK2MB and printed with an MB label.
            System.out.println("CoercedSize = "+KernelConstants.BLK2MB(devinfo.getcoercedSize())+"MB");
            System.out.println("Non CoercedSize = "+KernelConstants.BLK2MB(devinfo.getnonCoercedSize())+"MB");
            System.out.println("Raw Size = "+KernelConstants.BLK2MB(devinfo.getrawSize())+"MB");
            System.out.println("Device Id = "+new Integer(devinfo.getref().getdeviceId()));
            System.out.println("Port = "+new Integer(devinfo.getconnectedAdapterPort()));
            System.out.println("Speed = "+new Integer(devinfo.getdeviceSpeed()));
            System.out.println("Slot Number = "+new Integer(devinfo.getslotNumber()));
            System.out.println("Predictive Failure Count = "+devinfo.getpredFailCount());
            // One SAS address per path entry, printed as hex via Long.toHexString.
            long sasaddrarr[] = devinfo.getpathInfo_MR_PD_INFO1().getsasAddr();
            for(int j=0; j<sasaddrarr.length;j++)
              System.out.println("SAS Address " + j + " = " + Long.toHexString((sasaddrarr[j])));
            System.out.println("Device protocol Type = "+devinfo.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getintf());
            // Wrapped in its own try so a failure on one device prints a trace and the loop moves
            // on to the next device.
            try{
              ((SASPhysicalDrive)devices[i]).getDedicatedHotspareInfo();
            }
            catch(Exception ee){
            	ee.printStackTrace();
            }
          }// end of devices - for (int i=0; i < devices.length; i++)
          //Array Objects
          ISASObject[] arrays = Adapters[0].getSASObjectsList((short)16384);
          System.out.println("Number of Arrays = "+arrays.length);
          for(int i=0;i<arrays.length;i++)
          {
            MR_ARRAY array = ((SASArray)arrays[i]).getInformation();
            System.out.println("Array ID=" + arrays[i].getID());
            System.out.println("Number of Drives in the Array = "+new Integer(array.getnumDrives()));
            System.out.println("Smallest Drive size = "+KernelConstants.BLK2MB(array.getsize())+"MB");
            SASPhysicalDrive physicaldrives[] = ((SASArray)arrays[i]).getPhysicalDriveList();
            for(int k=0; k<physicaldrives.length;k++)
            {
              System.out.println("Raw Size = "+KernelConstants.BLK2MB(physicaldrives[k].getInformation().getrawSize())+"MB");
            }
          }
          // Objects from the 8192 list are cast to SASLogicalDrive; the name bytes become a String
          // with the platform charset and are trimmed.
          ISASObject[] logicaldrives = Adapters[0].getSASObjectsList((short)8192);
          System.out.println("Number of Logical Drives = "+logicaldrives.length);
          for(int i=0;i<logicaldrives.length;i++)
          {
            MR_LD_INFO logicaldrive = ((SASLogicalDrive)logicaldrives[i]).getInformation();
            System.out.println("Logical Drive ID=" + logicaldrives[i].getID());
            System.out.println("Name = "+ new String(logicaldrive.getldConfig().getproperties().getname()).trim());
            System.out.println("Size = "+KernelConstants.BLK2MB(logicaldrive.getsize())+"MB");
            System.out.println("Number of span="+new Integer(logicaldrive.getldConfig().getparams().getspanDepth()));
            System.out.println("Primary RAID Level=" + new Integer(logicaldrive.getldConfig().getparams().getPRL()));
            System.out.println("************************");
          }
          OperationDetails op = new OperationDetails(1,"","",null);
          Adapters[0].fireOperation(op);
          // Built only after op has been fired, so the second operation receives whatever
          // parameter the first left behind; swapping the order would pass a different value.
          OperationDetails op2 = new OperationDetails(2,"","",op.getParam());
          Adapters[0].fireOperation(op2);
        }//end of try block
        catch (VKOperationFailedException e)
        {
          // Known codes get a fixed message; any other code prints the code and a stack trace. A
          // failed login lands here too.
          switch(e.GetErrorCode())
          {
            case 4122: System.out.println("Invalid username/password entered.");
                       break;
            case 4096: System.out.println("User doesn't have ADMIN rights");
                       break;
            case 4101: System.out.println("Full Access denied, Current user="+e.GetObject());
                       break;
            default: System.out.println("VKOperationFailedException -> Default Code="+e.GetErrorCode());
                     e.printStackTrace();
                     break;
          }
        }//end of catch block for VKOperationFailedException
        catch(Exception e)
        {
          e.printStackTrace();
        }//end of catch block for Exception

  }

  public void testDCMDPassthruGetCTRLInfo(SASServer ss, PluginInfo p)
  {
    // 32-byte command block: reply size 2048 at offset 0, the value 0x01010000 at offset 4, zero
    // at offset 8 and byte 12 set to 2.
    byte dcmd[] = new byte[32];
    NetworkToJavaConverter.intToByteArray(2048,dcmd,0); // ctrl info size
    NetworkToJavaConverter.intToByteArray(0x01010000,dcmd,4);
    NetworkToJavaConverter.intToByteArray(0,dcmd,8);
    dcmd[12] = 2;
    SimpleCommandPacket s = new SimpleCommandPacket((byte)6,(byte)3,0,32,dcmd);
    byte buffer[] = s.getByteArray();
    // The command is followed by 2048 zero bytes so the reply can be written into the same buffer
    // directly after the command bytes.
    byte body[] = new byte[buffer.length + 2048]; // command plus room for the reply
    System.arraycopy(buffer,0,body,0,buffer.length); // buffer copied
    NetworkDataPacket data = new NetworkDataPacket(body);
    try
    {
      // All three exceptions are ignored, and the buffer is parsed below whether or not the call
      // succeeded.
      ss.processCommand(p.getWWN(),data);
    }
    catch(VKInvalidOperationException e){}
    catch(VivaldiFrameworkProtocolErrorException e1){}
    catch(IOException e2){}

    byte writenfrom[] = data.getDataBuffer();
    byte newparm[] = new byte[2048];
    // Reads the 2048 reply bytes starting right after the command; the returned buffer must hold
    // at least buffer.length plus 2048 bytes or arraycopy throws.
    System.arraycopy(writenfrom,buffer.length,newparm,0,newparm.length);
    MR_CTRL_INFO ctrl_info =  new MR_CTRL_INFO(newparm,0);
    System.out.println("Rebuild Rate = "+new Integer(ctrl_info.getproperties().getrebuildRate()));
    System.out.println("Product Name="+new String(ctrl_info.getproductName()).trim());
  }

  public void testDCDBPassthruInquiry(SASServer ss, PluginInfo p) // Target/SCSI performed Pass thru for inquiry
  {
    // 160-byte parameter block: a short 3 at offset 0, bytes 2 to 4 set, a short 60 at offset 8,
    // and the INQUIRY block starting at offset 12 (8+4) with allocation length 0x60 = 96 at offset
    // 16. The same 96 is also written as an int at offset 60.
    byte[] parm = new byte[160];
    NetworkToJavaConverter.shortTobyteArray((short)(0x0003),parm,0);
    parm[2] = 0x01;
    parm[3] = 0x00;
    parm[4] = 0x03;
    NetworkToJavaConverter.shortTobyteArray((short)60,parm,8);
    parm[8+3] = 0x06;
    parm[8+4] = 0x12;// INQUIRY opcode
    parm[8+8] = 0x60;// 96 byte allocation length
    NetworkToJavaConverter.intToByteArray(96,parm,60);

    SimpleCommandPacket s = new SimpleCommandPacket((byte)6,(byte)0,0,parm.length,parm);
    // The 8-byte command reference carries only the first two parameter bytes, the short written
    // at offset 0; the rest stays zero.
    byte bb[] = new byte[8];
    System.arraycopy(parm,0,bb,0,2);
    s.setCmdRef(bb);
    byte buffer[] = s.getByteArray();
    // Unlike the controller info call, no reply space is appended; the reply is expected in the
    // buffer processCommand leaves behind.
    NetworkDataPacket data = new NetworkDataPacket(buffer);
    try
    {
      ss.processCommand(p.getWWN(),data);
    }
    catch(VKInvalidOperationException e){}
    catch(VivaldiFrameworkProtocolErrorException e1){}
    catch(IOException e2){}
    System.out.println("Hex dump:");
    byte newmessage[] = data.getDataBuffer();
    // The dump starts at offset 108, and bytes widen to int with sign, so 0x80 prints as ffffff80.
    for(int i = 108;i<newmessage.length;i++)
    {
      System.out.print(Integer.toHexString(newmessage[i])+ " ");
    }

  }
  public void run()
  {
    try
    {
      // The empty loop has no exit; the catch, and with it the logout, runs only if an exception
      // escapes the loop.
      while(true)
      {
      }
    }
    catch(Exception e)
    {
      System.out.println("Execution Ended");
      try{
        // Logout errors are ignored so that finished is still set afterwards.
        m_sasserver.logout();
      }
      catch(Exception ex){}
    }
    this.finished = true;
  }
  public static void main(String [] args) {
     try {
       // The constructor runs fully before start(); if it throws, the thread never starts and the
       // wait loop is skipped.
       new TestMain().start();
       while(!TestMain.finished);
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
   }
}
