/*
 * Decodes one 32-bit word read at the given offset into eight flag fields, taken from bits 0
 * through 7 in declaration order. Each field keeps the bit still in its place rather than a 0/1
 * value. The getters and setters only read and write those fields. SL_TOPOLOGY_END_DEVICE_NODE_T
 * and SL_TOPOLOGY_EXPANDER_NODE_T build one of these from the four bytes after their header
 * fields.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TOPOLOGY_DEVICE_BITMAP {

	   /**
	    * The word is read again for every flag, and each result is the masked bit, so the stored
	    * values are powers of two. For a word of 0x0A, bits 1 and 3 are set, so STPInitiator holds
	    * 2, SATAHost holds 8 and the other six hold 0. Test a flag against zero, not against 1.
	    */
	   public SL_TOPOLOGY_DEVICE_BITMAP(byte[] buffer,int offset) {
    // flag is the bit index and each later line increments it before masking, so moving or
    // dropping a line changes which field receives which bit.
    int flag = 0;
    setSSPInitiator (NetworkToJavaConverter.byteArrayToInt(buffer,offset) & (1 << flag));
    flag++; setSTPInitiator (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSMPInitiator (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSATAHost (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSSPTarget (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSTPTarget (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSMPTarget (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
    flag++; setSATADevice (NetworkToJavaConverter.byteArrayToInt(buffer, offset) & (1 << flag));
   }
   
   public int getSSPInitiator() {
	return SSPInitiator;
   }

   public void setSSPInitiator(int sSPInitiator) {
	SSPInitiator = sSPInitiator;
   }

   public int getSTPInitiator() {
	return STPInitiator;
   }

   public void setSTPInitiator(int sTPInitiator) {
	STPInitiator = sTPInitiator;
   }

   public int getSMPInitiator() {
	return SMPInitiator;
   }

   public void setSMPInitiator(int sMPInitiator) {
	SMPInitiator = sMPInitiator;
   }

   public int getSATAHost() {
	return SATAHost;
   }

   public void setSATAHost(int sATAHost) {
	SATAHost = sATAHost;
   }

   public int getSSPTarget() {
	return SSPTarget;
   }

   public void setSSPTarget(int sSPTarget) {
	SSPTarget = sSPTarget;
   }

   public int getSTPTarget() {
	return STPTarget;
   }

   public void setSTPTarget(int sTPTarget) {
	STPTarget = sTPTarget;
   }
   
   public int getSMPTarget() {
	return SMPTarget;
   }

   public void setSMPTarget(int sMPTarget) {
	SMPTarget = sMPTarget;
   }
   
   public int getSATADevice() {
	return SATADevice;
   }

   public void setSATADevice(int sATADevice) {
	SATADevice = sATADevice;
   }
   
   private int SSPInitiator;
   private int STPInitiator;
   private int SMPInitiator;
   private int SATAHost;
   private int SSPTarget;
   private int STPTarget;
   private int SMPTarget;
   private int SATADevice;
   private int reserved;
}
