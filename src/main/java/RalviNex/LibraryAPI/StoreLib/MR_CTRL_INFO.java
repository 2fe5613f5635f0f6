/*
 * Decodes the 2048-byte controller information reply into fields that the configuration code
 * reads, such as the drive-mix flags and the limit on logical drives per array. The constructor
 * walks one running offset through the buffer in layout order. It hands each nested structure its
 * start, then skips that structure's length, so each step depends on every earlier one. Fields
 * that are not kept are passed over by their length alone. There are no setters; the adapter
 * builds a new object whenever it reads the controller again.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/* Controller information, MR_CTRL_INFO_S = 2048 bytes, little endian.
 *
 *  off   len  field
 *     0   32  pci                      pci_MR_CTRL_INFO
 *    32   72  hostInterface            hostInterface_MR_CTRL_INFO
 *   104   72  deviceInterface          (not read)
 *   176    4  imageCheckWord           (not read)
 *   180    4  imageComponentCount      u32
 *   184  576  imageComponent[8]        MR_FLASH_COMP_INFO, 72 each
 *   760    4  pendingImageCompCount    (not read)
 *   764  576  pendingImageComp[8]      (not read)
 *  1340    1  maxArms                  u8
 *  1341    1  maxSpans                 (not read)
 *  1342    1  maxArrays                u8
 *  1343    1  maxLDs                   u8
 *  1344   80  productName              char[80], zero padded
 *  1424   32  serialNo                 (not read)
 *  1456    4  hwPresent                hwPresent_MR_CTRL_INFO
 *  1460   40  reserved
 *  1500    4  raidLevels               raidLevels_MR_CTRL_INFO
 *  1504    4  adapterOperations        adapterOperations_MR_CTRL_INFO
 *  1508    4  ldOperations             ldOperations_MR_CTRL_INFO
 *  1512    4  stripeSizeOptions        stripeSizeOptions_MR_CTRL_INFO
 *  1516    4  pdOperations             (not read)
 *  1520    4  pdMixSupport             pdMixSupport_MR_CTRL_INFO
 *  1524   12  reserved
 *  1536   64  properties               MR_CTRL_PROP
 *  1600  288  reserved
 *  1888   20  pdsForRaidLevels         pdsForRaidLevels_MR_CTRL_INFO
 *  1908    8  reserved
 *  1916    1  maxLDsPerArray           u8
 *  1917    1  partitionsInDDF          u8
 *  1918  130  reserved
 */
public class MR_CTRL_INFO {
	/**
	 * offSet is where the structure starts in arr, not where the reply starts; the adapter passes
	 * 44 to step over the reply's header. offSet is a local copy, so the caller's value is
	 * unchanged.
	 */
	public MR_CTRL_INFO(byte [] arr, int offSet)
	{
		this.pci_MR_CTRL_INFO1 = new pci_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 32;

		this.hostInterface_MR_CTRL_INFO1 = new hostInterface_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 72;

		// These skips cover the 72-byte device interface and the 4-byte check word, taking the
		// relative offset from 104 to 180.
		offSet = offSet + 72; // deviceInterface
		offSet = offSet + 4; // imageCheckWord

		this.imageComponentCount = NetworkToJavaConverter.byteArrayToInt(arr, offSet);
		offSet = offSet + 4;

		// All eight slots are decoded, 72 bytes each, whatever imageComponentCount holds; this
		// moves the offset from 184 to 760.
		for(int i = 0; i < imageComponent.length; i++) {
			imageComponent[i] = new MR_FLASH_COMP_INFO(arr, offSet);
			offSet = offSet + 72;
		}

		// The 4-byte pending count and its 576-byte table are skipped together, so the offset
		// lands on maxArms at 1340.
		offSet = offSet + 4 + 576; // pending image components

		// Masking with 0xff reads the byte unsigned, so 0xC8 gives 200 rather than -56. The step
		// of 2 also passes over maxSpans.
		this.maxArms = (short)(arr[offSet] & 0xff);
		offSet = offSet + 2; // maxArms, maxSpans

		this.maxArrays = (short)(arr[offSet] & 0xff);
		offSet = offSet + 1;

		this.maxLDs = (short)(arr[offSet] & 0xff);
		offSet = offSet + 1;

		// The 80 bytes are copied raw into the field's own array; no text decoding or trimming of
		// the zero padding happens here.
		System.arraycopy(arr, offSet, productName, 0, productName.length);
		offSet = offSet + 80;

		offSet = offSet + 32; // serialNo

		this.hwPresent_MR_CTRL_INFO1 = new hwPresent_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		// 40 reserved bytes take the offset from 1460 to 1500, where the capability words begin.
		offSet = offSet + 40;

		this.raidLevels_MR_CTRL_INFO1 = new raidLevels_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		this.adapterOperations_MR_CTRL_INFO1 = new adapterOperations_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		this.ldOperations_MR_CTRL_INFO1 = new ldOperations_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		this.stripeSizeOptions_MR_CTRL_INFO1 = new stripeSizeOptions_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		offSet = offSet + 4; // pdOperations

		this.pdMixSupport_MR_CTRL_INFO1 = new pdMixSupport_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 4;

		// 12 reserved bytes lead to the 64-byte properties block at 1536; 288 more reserved bytes
		// follow it, up to 1888.
		offSet = offSet + 12;

		this.properties = new MR_CTRL_PROP(arr, offSet);
		offSet = offSet + 64;

		offSet = offSet + 288;

		this.pdsForRaidLevels_MR_CTRL_INFO1 = new pdsForRaidLevels_MR_CTRL_INFO(arr, offSet);
		offSet = offSet + 20;

		offSet = offSet + 8;

		// After 8 reserved bytes the offset is 1916, and this count is read unsigned like the
		// other counts.
		this.maxLDsPerArray = (short)(arr[offSet] & 0xff);
		offSet = offSet + 1;

		this.partitionsInDDF = (char)arr[offSet];
		// The last step leaves the offset at 1918; the 130 trailing reserved bytes are not walked.
		offSet = offSet + 1;
	}

	public pci_MR_CTRL_INFO getpci_MR_CTRL_INFO()
	{
		return this.pci_MR_CTRL_INFO1;
	}
	public hostInterface_MR_CTRL_INFO gethostInterface_MR_CTRL_INFO()
	{
		return this.hostInterface_MR_CTRL_INFO1;
	}
	public int getimageComponentCount()
	{
		return this.imageComponentCount;
	}
	public MR_FLASH_COMP_INFO [] getimageComponent_MR_CTRL_INFO()
	{
		return this.imageComponent;
	}
	public short getmaxArms()
	{
		return this.maxArms;
	}
	public short getmaxArrays()
	{
		return this.maxArrays;
	}
	public short getmaxLDs()
	{
		return this.maxLDs;
	}
	/**
	 * Returns the field's own array, so a caller that writes into it changes this object's product
	 * name.
	 */
	public byte [] getproductName()
	{
		return this.productName;
	}
	public hwPresent_MR_CTRL_INFO gethwPresent_MR_CTRL_INFO()
	{
		return this.hwPresent_MR_CTRL_INFO1;
	}
	public raidLevels_MR_CTRL_INFO getraidLevels_MR_CTRL_INFO()
	{
		return this.raidLevels_MR_CTRL_INFO1;
	}
	public adapterOperations_MR_CTRL_INFO getadapterOperations_MR_CTRL_INFO()
	{
		return this.adapterOperations_MR_CTRL_INFO1;
	}
	public ldOperations_MR_CTRL_INFO getldOperations_MR_CTRL_INFO()
	{
		return this.ldOperations_MR_CTRL_INFO1;
	}
	public stripeSizeOptions_MR_CTRL_INFO getstripeSizeOptions_MR_CTRL_INFO()
	{
		return this.stripeSizeOptions_MR_CTRL_INFO1;
	}
	public pdMixSupport_MR_CTRL_INFO getpdMixSupport_MR_CTRL_INFO()
	{
		return this.pdMixSupport_MR_CTRL_INFO1;
	}
	public MR_CTRL_PROP getproperties()
	{
		return this.properties;
	}
	public pdsForRaidLevels_MR_CTRL_INFO getpdsForRaidLevels_MR_CTRL_INFO()
	{
		return this.pdsForRaidLevels_MR_CTRL_INFO1;
	}
	public short getmaxLDsPerArray()
	{
		return this.maxLDsPerArray;
	}
	public char getpartitionsInDDF()
	{
		return this.partitionsInDDF;
	}

	private pci_MR_CTRL_INFO pci_MR_CTRL_INFO1;
	private hostInterface_MR_CTRL_INFO hostInterface_MR_CTRL_INFO1;
	private int imageComponentCount;
	/**
	 * Sized to the eight slots of the layout; the constructor fills every slot.
	 */
	private MR_FLASH_COMP_INFO [] imageComponent = new MR_FLASH_COMP_INFO[8];
	private short maxArms;
	private short maxArrays;
	private short maxLDs;
	private byte [] productName = new byte[80];
	private hwPresent_MR_CTRL_INFO hwPresent_MR_CTRL_INFO1;
	private raidLevels_MR_CTRL_INFO raidLevels_MR_CTRL_INFO1;
	private adapterOperations_MR_CTRL_INFO adapterOperations_MR_CTRL_INFO1;
	private ldOperations_MR_CTRL_INFO ldOperations_MR_CTRL_INFO1;
	private stripeSizeOptions_MR_CTRL_INFO stripeSizeOptions_MR_CTRL_INFO1;
	private pdMixSupport_MR_CTRL_INFO pdMixSupport_MR_CTRL_INFO1;
	private MR_CTRL_PROP properties;
	private pdsForRaidLevels_MR_CTRL_INFO pdsForRaidLevels_MR_CTRL_INFO1;
	private short maxLDsPerArray;
	private char partitionsInDDF;
}
