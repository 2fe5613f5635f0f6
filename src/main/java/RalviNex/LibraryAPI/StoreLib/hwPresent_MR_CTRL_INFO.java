/*
 * Reads a 4-byte int from buf1 at offset and unpacks its low six bits, one per hardware component,
 * through KernelConstants.getBitValue. Each field stays 0 until the constructor sets it, and only
 * the getters are public.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class hwPresent_MR_CTRL_INFO {
	public hwPresent_MR_CTRL_INFO(byte[] buf1, int offset){
		int bitOffset = 0;
		// All six values come from this one int: bit 0 goes to bbu and each following bit to the
		// next setter in call order, through bit 5 for flash.
		int temp = NetworkToJavaConverter.byteArrayToInt(buf1, offset);
		setbbu(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
		setalarm(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
		setnvram(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
		setuart(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
		setmemory(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
		setflash(KernelConstants.getBitValue(temp, bitOffset));
		bitOffset +=1;
	}
	// var
	private int bbu =0;	//bit 0
	private int alarm =0; //bit 1
	private int nvram =0;//bit 2
	private int uart =0; //bit 3
	private int memory =0; // bit 4
	private int flash =0;	 // bit 5
	
	// get
	public int getbbu(){
		return bbu;
	}

	public int getalarm(){
		return alarm;
	}
	
	public int getnvram(){
		return nvram;
	}

	public int getuart(){
		return uart;
	}
	
	public int getmemory(){
		return memory;
	}

	public int getflash(){
		return flash;
	}

	
	
	// set
	private void setbbu(int bbu){
		this.bbu = bbu;
	}
	private void setalarm(int alarm){
		this.alarm = alarm;
	}
	private void setnvram(int nvram){
		this.nvram = nvram;
	}
	private void setuart(int uart){
		this.uart = uart;
	}
	private void setmemory(int memory){
		this.memory = memory;
	}
	private void setflash(int flash){
		this.flash = flash;
	}

}
