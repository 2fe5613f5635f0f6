/*
 * Holds a 256-byte logical-drive configuration made of a 32-byte properties block, a 32-byte
 * parameters block and eight 24-byte span blocks, in that order. The buffer constructor parses
 * them from consecutive offsets, the no-argument constructor builds default parts, and
 * getByteArray writes them back in the same order.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_LD_CONFIG{
	private MR_LD_PROPERTIES properties;
	private MR_LD_PARAMETERS params;
	private MR_SPAN[] span = new MR_SPAN[8];

	/**
	 * Class constructor
	 * @param  buffer    Buffer containing the bytes to be converted
	 * @param  index     Bytes offset from which the properties to be parsed
	 */
	public MR_LD_CONFIG(byte[] buffer, int index){
		// Offsets advance by 32, 32 and then 24 per span, so the spans start at index + 64 and the
		// last one ends at index + 256.
		properties = new MR_LD_PROPERTIES(buffer, index); index = index + 32 ; // Class Member
		params = new MR_LD_PARAMETERS(buffer, index); index = index + 32 ; // Class Member
		for(int x = 0; x < span.length; x++){
			span[x] = new MR_SPAN(buffer, index); index = index + 24 ; // Class Member
		}
	}

	public MR_LD_CONFIG(){
		properties = new MR_LD_PROPERTIES();
		params = new MR_LD_PARAMETERS();
		for(int x = 0; x < span.length; x++){
			span[x] = new MR_SPAN();
		}
	}

	// Accessor Methods  for class MR_LD_CONFIG
	public MR_LD_PROPERTIES getproperties(){
		return properties;
	}

	public MR_LD_PARAMETERS getparams(){
		return params;
	}

	public MR_SPAN[] getspan(){
		return span;
	}

	/**
	 * Concatenates the arrays returned by each part into a 256-byte result; any unfilled tail
	 * stays zero, and arraycopy throws if the parts together exceed 256 bytes.
	 */
	public byte[] getByteArray(){
		MR_LD_CONFIG ldconfigObj = this;
		byte[] ldconfigbuffer = new byte[ 256 ];
		int ptr = 0;

		byte[] ldpropbuffer = ldconfigObj.getproperties().getByteArray();
		System.arraycopy(ldpropbuffer, 0, ldconfigbuffer, ptr, ldpropbuffer.length);
		ptr = ptr + ldpropbuffer.length;

		byte[] ldparambuffer = ldconfigObj.getparams().getByteArray();
		System.arraycopy(ldparambuffer, 0, ldconfigbuffer, ptr, ldparambuffer.length);
		ptr = ptr + ldparambuffer.length;

		byte[] spanbuffer = null;
		for(int cnt = 0; cnt < 8; cnt++){
			spanbuffer = ldconfigObj.getspan()[ cnt ].getByteArray();
			System.arraycopy(spanbuffer, 0, ldconfigbuffer, ptr, spanbuffer.length);
			ptr = ptr + spanbuffer.length;
		}
		return ldconfigbuffer;
	}

	// Mutator Methods  for class MR_LD_CONFIG
	public void setproperties(MR_LD_PROPERTIES properties){
		this.properties = properties;
	}

	public void setparams(MR_LD_PARAMETERS params){
		this.params = params;
	}

	/**
	 * Copies the first eight element references into the existing array; a shorter argument throws
	 * ArrayIndexOutOfBoundsException, and any extra elements are ignored.
	 */
	public void setspan(MR_SPAN[] span){
		for(int x = 0; x < this.span.length; x++){
			this.span[x] = span[x];
		}
	}

}
