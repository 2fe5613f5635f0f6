/*
 * Int element type codes run 0x01 to 0x07, then 0x10 and 0x17; zero and the values in between have
 * no name here, so a switch over these constants sends them to its default branch.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class SL_ENCL_ELEM_TYPE {
	public static final int SL_SES_ELMT_DEVICE = 0x01;
	public static final int SL_SES_ELMT_POWER_SUPPLY = 0x02;
	public static final int SL_SES_ELMT_COOLING = 0x03;
	public static final int SL_SES_ELMT_TEMPERATURE_SENSOR = 0x04;
	public static final int SL_SES_ELMT_DOOR_LOCK = 0x05;
	public static final int SL_SES_ELMT_AUDIBLE_ALARM = 0x06;
	public static final int SL_SES_ELMT_SES_CONTROLLER_ELECTRONICS = 0x07;
	public static final int SL_SES_ELMT_LANGUAGE = 0x10;
	public static final int SL_SES_ELMT_ARRAY_DEVICE = 0x17;
}
