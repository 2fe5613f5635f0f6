/*
 * Holds the RAID creation settings for a new logical drive as plain byte fields, seeded from
 * controller defaults. The constructor maps the defaults' cached IO, read-ahead, write-back and
 * stripe size into byte codes, and every other field starts at zero until a setter runs.
 * getDefaultParams builds that object and then overrides the write policy according to OEM type,
 * the server's system type, the caller's policy flag and whether a battery backup unit is present.
 */
package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKObjectNotPresentException;

import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

public class RAIDParameters {

    private byte stripeSize;
    private byte readPolicy;
    private byte writePolicy;
    private byte PRL;
    private byte SRL;
    private byte RLQ;
    private byte initState;
    private byte diskCachePolicy;
    private byte accessPolicy;
    private byte ioPolicy;

    public RAIDParameters(MR_MFC_DEFAULTS defaults) {
        // A cachedIo of 1 selects IO code 96; anything else gives 0.
        setIoPolicy(defaults.getcachedIo() == 1 ? (byte) 96 : (byte) 0);
        // A readAhead of 1 maps to read code 4 and 2 maps to 12; other values give 0.
        switch (defaults.getreadAhead()) {
            case 1:
                setReadPolicy((byte) 4);
                break;
            case 2:
                setReadPolicy((byte) 12);
                break;
            default:
                setReadPolicy((byte) 0);
        }

        // Only a writeBack value of 1 selects write code 1.
        setWritePolicy(defaults.getwriteBack() == 1 ? (byte) 1 : (byte) 0);
        setStripeSize(defaults.getstripeSize());
    }

    public byte getStripeSize() {
        return stripeSize;
    }

    public byte getReadPolicy() {
        return readPolicy;
    }

    public byte getWritePolicy() {
        return writePolicy;
    }

    public byte getIoPolicy() {
        return ioPolicy;
    }

    public byte getInitState() {
        return initState;
    }

    public byte getDiskCachePolicy() {
        return diskCachePolicy;
    }

    public byte getAccessPolicy() {
        return accessPolicy;
    }

    public byte getRLQ() {
        return RLQ;
    }

    public byte getSRL() {
        return SRL;
    }

    public byte getPRL() {
        return PRL;
    }

    public void setStripeSize(byte ss) {
        this.stripeSize = ss;
    }

    public void setReadPolicy(byte rp) {
        this.readPolicy = rp;
    }

    public void setWritePolicy(byte wp) {
        this.writePolicy = wp;
    }

    public void setIoPolicy(byte io) {
        this.ioPolicy = io;
    }

    public void setInitState(byte is) {
        this.initState = is;
    }

    public void setDiskCachePolicy(byte dp) {
        this.diskCachePolicy = dp;
    }

    public void setAccessPolicy(byte ap) {
        accessPolicy = ap;
    }

    public void setRLQ(byte r) {
        this.RLQ = r;
    }

    public void setSRL(byte a) {
        this.SRL = a;
    }

    public void setPRL(byte p) {
        this.PRL = p;
    }

    /**
     * adapter.parent() must be a SASServer, since it is cast to read the system type.
     */
    public static RAIDParameters getDefaultParams(int oemType, MR_MFC_DEFAULTS defaultParams, SASAdapter adapter, int policy) {
        RAIDParameters defaultRaidParams = new RAIDParameters(defaultParams);
        byte controllerType =
                ((SASServer) adapter.parent()).getInformation().getSystemType();
        switch (oemType) {

            // For OEM type 2561, system type 8 forces write code 0, and type 4 gives 1 only when
            // policy is 0. Any other type goes through the general branch by recursing with a
            // different OEM type.
            case 2561:
                if (controllerType == 8) {
                    defaultRaidParams.setWritePolicy((byte) 0);
                } else if (controllerType == 4) {

                    if (policy == 0) {
                        defaultRaidParams.setWritePolicy((byte) 1);
                    } else {
                        defaultRaidParams.setWritePolicy((byte) 0);
                    }
                } else {
                    // 71244 is not 2561, so this call lands in the default case and starts again
                    // from the constructor's defaults.
                    return getDefaultParams(71244, defaultParams, adapter, policy);
                }
                return defaultRaidParams;
            default:
                boolean bbuPresence = true;
                // A battery backup unit is detected by fetching it, and
                // VKObjectNotPresentException means it is absent.
                try {
                    adapter.getBBUObject();
                } catch (VKObjectNotPresentException e) {
                    bbuPresence = false;
                }
                // Without that unit, write code 0 is forced only when cacheWhenBBUBad is 0;
                // otherwise the constructor's write setting stays.
                if (!bbuPresence) {
                    if (defaultParams.getcacheWhenBBUBad() == 0) {
                        defaultRaidParams.setWritePolicy((byte) 0);
                    }
                }
                return defaultRaidParams;
        }
    }
}
