/*
 * Decodes the low four bits of a 32-bit word into booleans. Bit 0 is cc, bit 1 bgi, bit 2 fgi and
 * bit 3 recon, each taken through KernelConstants.getBitValue. Unlike active_MR_PD_PROGRESS, the
 * fields here are true/false rather than masked values.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class active_MR_LD_PROGRESS 
{
	
	public active_MR_LD_PROGRESS(byte[] buffer, int offset)
	{
		// i is the bit index and is incremented after each call, so the line order fixes which
		// flag gets which bit.
		int i=0;
		setcc(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(buffer, offset), i)); i++;
		setbgi(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(buffer, offset), i)); i++;
		setfgi(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(buffer, offset), i)); i++;
		setrecon(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(buffer, offset), i));
	}
		
	public boolean getcc() 
	{
		return cc;
	}

	public boolean getbgi() 
	{
		return bgi;
	}

	public boolean getfgi() 
	{
		return fgi;
	}

	public boolean getrecon() 
	{
		return recon;
	}

	/**
	 * Any nonzero result counts as set, so the flag is correct whether getBitValue returns 1 or
	 * the masked bit.
	 */
	private void setcc(int cc2) 
	{
		cc = (cc2 == 0)?false:true;
	}

	private void setbgi(int bgi2) 
	{
		bgi = (bgi2 == 0)?false:true;
	}

	private void setfgi(int fgi2) 
	{
		fgi = (fgi2 == 0)?false:true;
	}

	private void setrecon(int recon2) 
	{
		recon = (recon2 == 0)?false:true;
	}
	
	private boolean cc;
	private boolean bgi;
	private boolean fgi;
	private boolean recon;
	



}
