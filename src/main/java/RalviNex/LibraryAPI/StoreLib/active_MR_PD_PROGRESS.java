/*
 * Decodes bits 0 to 4 of a 32-bit word into int fields: rbld, patrol, clear, copyback and
 * reserved. Each field stores the masked bit in place, so a set flag reads as its power of two and
 * a clear flag reads as 0.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class active_MR_PD_PROGRESS 
{
	
	public active_MR_PD_PROGRESS(byte[] buffer, int offset)
	{
		// Shift binds tighter than &, so each line computes word & (1<<n). If bit 3 is set,
		// copyback holds 8, and if bit 4 is set, reserved holds 16.
		setrbld( NetworkToJavaConverter.byteArrayToInt(buffer, offset) & 1<<0);
		setpatrol(NetworkToJavaConverter.byteArrayToInt(buffer, offset) & 1<<1);
		setclear(NetworkToJavaConverter.byteArrayToInt(buffer, offset) & 1<<2);
		setCopyBack(NetworkToJavaConverter.byteArrayToInt(buffer, offset) & 1<<3);
		setreserved(NetworkToJavaConverter.byteArrayToInt(buffer, offset) & 1<<4);
	}
	public int getrbld() 
	{
		return rbld;
	}
	
	public int getCopyBack() 
	{
		return copyback;
	}

	public int getpatrol() 
	{
		return patrol;
	}

	
	public int getclear() 
	{
		return clear;
	}
	
	public int getreserved()
	{
		return reserved;
	}

	

	private void setrbld(int rbld2) 
	{
		rbld = rbld2;
	}

	private void setpatrol(int patrol2) 
	{
		patrol = patrol2;
	}

	
	private void setclear(int clear2) 
	{
		clear = clear2;
	}
	
	private void setreserved(int reserved2)
	{
		reserved = reserved2;
	}
	
	private void setCopyBack(int copyback2)
	{
		copyback = copyback2;
	}
	
	private int rbld;	
	private int copyback;
	private int patrol;
	private int clear;
	private int reserved;
	



}
