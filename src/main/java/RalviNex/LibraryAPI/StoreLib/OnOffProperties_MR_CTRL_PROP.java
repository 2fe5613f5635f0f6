package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/* On/off flag word of MR_CTRL_PROP (4 bytes), kept as read and sent back unchanged */
public class OnOffProperties_MR_CTRL_PROP {

    private int onOffProperties;

    public OnOffProperties_MR_CTRL_PROP(byte[] bytes, int index) {
        this.onOffProperties = NetworkToJavaConverter.byteArrayToInt(bytes, index);
        index += 4;
    }

    public byte[] getByteArray() {
        byte[] byteArray = new byte[4];
        NetworkToJavaConverter.intToByteArray(this.onOffProperties, byteArray, 0);
        return byteArray;
    }
}
