/*
 * Decodes a 368-byte physical-drive information record, starting at a caller-given offset, into
 * typed fields and nested records. The constructor walks the layout in a fixed order and hands
 * sub-ranges to MR_PD_REF, state_MR_PD_INFO, pathInfo_MR_PD_INFO and MR_PD_PROGRESS. After each
 * block it advances the offset by that block's size, including blocks it skips unread. After
 * construction, the public setters can replace only the progress record and the enclosure partner
 * id. Getters hand out the internal arrays and nested objects directly.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PD_INFO {
    /**
     * arr must hold at least offSet+368 bytes, or an ArrayIndexOutOfBoundsException is thrown
     * partway through. offSet is a local copy, so the caller's variable is unchanged; a following
     * record would start at offSet+368.
     */
    public MR_PD_INFO(byte [] arr,int offSet)
    {
        int offSetTmp = 0;

        // Bytes 0-3 hold the device id and sequence number, decoded by MR_PD_REF.
        this.ref = new MR_PD_REF(arr,offSet);
        offSet = offSet + 4;

        // Bytes 4-99 are copied raw into inquiryData; the loop runs over the 96-byte field, which
        // matches the 96 the offset then advances.
        for(offSetTmp = 0; offSetTmp < inquiryData.length; offSetTmp++)
            inquiryData[offSetTmp] = arr[offSet +  offSetTmp];
        offSet = offSet + 96;

        // Bytes 100-163 are copied raw into vpdPage83.
        for(offSetTmp = 0; offSetTmp <vpdPage83.length; offSetTmp ++)
            vpdPage83[offSetTmp] = arr[offSet + offSetTmp];
        offSet = offSet + 64;

        // The single-byte fields at 164-167 are cast straight to char, so bytes of 0x80 and above
        // sign-extend to 0xFF80-0xFFFF.
        this.notSupported = (char)arr[offSet];
        offSet = offSet + 1;

        this.scsiDevType = (char)arr[offSet];
        offSet = offSet +1;

        this.connectedAdapterPort = (char)arr[offSet];
        offSet = offSet + 1;

        this. deviceSpeed = (char)arr[offSet];
        offSet = offSet + 1;

        // Four 4-byte counters occupy bytes 168-183.
        this.setmediaErrCount(NetworkToJavaConverter.byteArrayToInt(arr, offSet));
        offSet = offSet + 4;

        this.setotherErrCount(NetworkToJavaConverter.byteArrayToInt(arr, offSet));
        offSet = offSet + 4;

        this.setpredFailCount(NetworkToJavaConverter.byteArrayToInt(arr, offSet));
        offSet = offSet + 4;

        this.setlastPredFailEventSeqNum(NetworkToJavaConverter.byteArrayToInt(arr, offSet));
        offSet = offSet + 4;

        // fwState sits at 184-185, followed by two single-byte flags at 186 and 187.
        this.setfwState(NetworkToJavaConverter.byteArrayToShort(arr,offSet));
        offSet = offSet + 2;

        this.disabledForRemoval = (char)arr[offSet];
        offSet = offSet + 1;

        this.linkSpeed = (char)arr[offSet];
        offSet = offSet + 1;

        // The state block at 188 is stepped over as 4 bytes and the path block at 192 as 40 bytes,
        // whatever the nested constructors themselves read.
        this.state_MR_PD_INFO1 = new state_MR_PD_INFO(arr, offSet);
        offSet = offSet + 4;

        this.pathInfo_MR_PD_INFO1 = new pathInfo_MR_PD_INFO(arr,offSet);
        offSet = offSet + 40;

        // Three 8-byte sizes sit at 232, 240 and 248.
        this.setrawSize(NetworkToJavaConverter.byteArrayToLong(arr, offSet));
        offSet = offSet + 8;

        this.setnonCoercedSize(NetworkToJavaConverter.byteArrayToLong(arr,offSet));
        offSet = offSet + 8;

        this.setcoercedSize(NetworkToJavaConverter.byteArrayToLong(arr,offSet));
        offSet = offSet + 8;

        // Enclosure device id is at 256-257, index at 258 and slot at 259.
        this.setenclDeviceId(NetworkToJavaConverter.byteArrayToShort(arr,offSet));
        offSet = offSet + 2;

        this.enclIndex = (char)arr[offSet];
        offSet = offSet +1;

        this.slotNumber = (char)arr[offSet];
        offSet = offSet +1;

        // The progress block at 260 spans 32 bytes; MR_PD_PROGRESS itself reads four 4-byte
        // records, the first 16 of them.
        this.setprogInfo(new MR_PD_PROGRESS(arr,offSet));
        offSet = offSet + 32;

        // Bytes 292-358 are skipped unread, so enclPosition lands at 359.
        offSet = offSet + 67;

        this.enclPosition = (char)arr[offSet];
        offSet = offSet +1;

        // Bytes 360-363 are also skipped; the two partner ids follow at 364 and 366, ending the
        // record at 368.
        offSet = offSet + 4;

        this.setcopyBackPartnerId(NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;

        this.setenclPartnerDeviceId(NetworkToJavaConverter.byteArrayToShort(arr, offSet));
        offSet = offSet + 2;
    }
    public MR_PD_REF getref()
    {
        return this.ref;
    }
    /**
     * Returns the internal 96-byte array, so changes made by the caller show up in this object.
     */
    public byte []getinquiryData()
    {
        return this.inquiryData;
    }
    public byte [] getvpdPage83()
    {
        return this.vpdPage83;
    }
    public char getnotSupported()
    {
        return this.notSupported;
    }
    public char getscsiDevType()
    {
        return this.scsiDevType;
    }
    public char getconnectedAdapterPort()
    {
        return this.connectedAdapterPort;
    }
    public char getdeviceSpeed()
    {
        return this.deviceSpeed;
    }
    public int getmediaErrCount()
    {
        return this.mediaErrCount;
    }
    public int getotherErrCount()
    {
        return this.otherErrCount;
    }
    public int getpredFailCount()
    {
        return this.predFailCount;
    }
    public int getlastPredFailEventSeqNum()
    {
        return this.lastPredFailEventSeqNum;
    }
    public short getfwState()
    {
        return this.fwState;
    }
    public char getdisabledForRemoval()
    {
        return this.disabledForRemoval;
    }
    public char getlinkSpeed()
    {
        return this.linkSpeed;
    }
    public state_MR_PD_INFO getstate_MR_PD_INFO1()
    {
        return this.state_MR_PD_INFO1;
    }
    public pathInfo_MR_PD_INFO getpathInfo_MR_PD_INFO1()
    {
        return this.pathInfo_MR_PD_INFO1;
    }
    public long getrawSize()
    {
        return this.rawSize;
    }
    public long getnonCoercedSize()
    {
        return this.nonCoercedSize;
    }
    public long getcoercedSize()
    {
        return this.coercedSize;
    }
    public short getenclDeviceId()
    {
        return this.enclDeviceId;
    }
    public char getenclIndex()
    {
        return this.enclIndex;
    }
    public char getslotNumber()
    {
        return this.slotNumber;
    }
    public MR_PD_PROGRESS getprogInfo()
    {
        return this.progInfo;
    }
    public char getenclPosition()
    {
        return this.enclPosition;
    }
    public short getcopyBackPartnerId()
    {
        return this.copyBackPartnerId;
    }
    public short getenclPartnerDeviceId()
    {
        return this.enclPartnerDeviceId;
    }
    /**
     * Public, unlike most setters here, so a caller can put another progress record in place after
     * parsing.
     */
    public void setprogInfo(MR_PD_PROGRESS progInfo)
    {
        this.progInfo = progInfo;
    }
    private void setinquiryData(byte [] inquiryData)
    {
        this.inquiryData = inquiryData;
    }
    private void setvpdPage83(byte [] vpdPage83)
    {
        this.vpdPage83 = vpdPage83;
    }
    private void setnotSupported(char notSupported)
    {
        this.notSupported = notSupported;
    }
    private void setscsiDevType(char scsiDevType)
    {
        this.scsiDevType = scsiDevType;
    }
    private void setconnectedAdapterPort(char connectedAdapterPort)
    {
        this.connectedAdapterPort = connectedAdapterPort;
    }
    private void setdeviceSpeed(char deviceSpeed)
    {
        this.deviceSpeed = deviceSpeed;
    }
    private void setmediaErrCount(int mediaErrCount)
    {
        this.mediaErrCount = mediaErrCount;
    }
    private void setotherErrCount(int otherErrCount)
    {
        this.otherErrCount = otherErrCount;
    }
    private void setpredFailCount(int predFailCount)
    {
        this.predFailCount = predFailCount;
    }
    private void setlastPredFailEventSeqNum(int lastPredFailEventSeqNum)
    {
        this.lastPredFailEventSeqNum = lastPredFailEventSeqNum;
    }
    private void setfwState(short fwState)
    {
        this.fwState = fwState;
    }
    private void setdisabledForRemoval(char disabledForRemoval)
    {
        this.disabledForRemoval = disabledForRemoval;
    }
    private void setlinkSpeed(char linkSpeed)
    {
        this.linkSpeed = linkSpeed;
    }
    private void setrawSize(long rawSize)
    {
        this.rawSize = rawSize;
    }
    private void setnonCoercedSize(long nonCoercedSize)
    {
        this.nonCoercedSize = nonCoercedSize;
    }
    private void setcoercedSize(long coercedSize)
    {
        this.coercedSize = coercedSize;
    }
    private void setenclDeviceId(short enclDeviceId)
    {
        this.enclDeviceId = enclDeviceId;
    }
    private void setenclIndex(char enclIndex)
    {
        this.enclIndex = enclIndex;
    }
    private void setslotNumber(char slotNumber)
    {
        this.slotNumber = slotNumber;
    }
    private void setenclPosition(char enclPosition)
    {
        this.enclPosition = enclPosition;
    }
    private void setcopyBackPartnerId(short copyBackPartnerId)
    {
        this.copyBackPartnerId = copyBackPartnerId;
    }
    public void setenclPartnerDeviceId(short enclPartnerDeviceId)
    {
        this.enclPartnerDeviceId = enclPartnerDeviceId;
    }

    private MR_PD_REF ref;
    private byte[] inquiryData = new byte[96];
    private byte [] vpdPage83 = new byte[64];
    private char notSupported;
    private char scsiDevType;
    private char connectedAdapterPort;
    private char deviceSpeed;
    private int mediaErrCount;
    private int otherErrCount;
    private int predFailCount;
    private int lastPredFailEventSeqNum;
    private short fwState;
    private char disabledForRemoval;
    private char linkSpeed;
    private state_MR_PD_INFO state_MR_PD_INFO1;
    private pathInfo_MR_PD_INFO pathInfo_MR_PD_INFO1;
    private long rawSize;
    private long nonCoercedSize;
    private long coercedSize;
    private short enclDeviceId;
    private char enclIndex;
    private char slotNumber;
    private MR_PD_PROGRESS progInfo;
    private char enclPosition;
    private short copyBackPartnerId;
    private short enclPartnerDeviceId;

    /**
     * (short)0xFFFF wraps to -1 while 0x00FF stays 255, so the two constants are different short
     * values.
     */
    public final static short MR_PD_INVALID = (short)0xFFFF;
    public final static short MR_PD_INVALID1 = (short)0x00FF ;
}
