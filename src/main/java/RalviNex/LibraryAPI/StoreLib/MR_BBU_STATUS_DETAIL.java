/*
 * Decodes the same bytes one of two ways. Battery types 0x01 and 0x04 build an MR_IBBU_STATE and
 * any other type builds an MR_BBU_STATE, so the getter for the form not built returns null.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_BBU_STATUS_DETAIL {

	private MR_BBU_STATE BBUstate = null;
	private MR_IBBU_STATE iBBUState = null;
	private boolean isIBBU = false;

	public MR_BBU_STATUS_DETAIL(byte[] obj, int offset, char batteryType) {
		if (batteryType == 0x01 || batteryType == 0x04) { // IBBU
			iBBUState = new MR_IBBU_STATE(obj, offset);
		} else {
			BBUstate = new MR_BBU_STATE(obj, offset);

		}
	}

	public MR_BBU_STATE getMR_BBU_STATE() {
		return BBUstate;
	}

	public MR_IBBU_STATE getMR_iBBU_STATE() {
		return iBBUState;
	}
}
