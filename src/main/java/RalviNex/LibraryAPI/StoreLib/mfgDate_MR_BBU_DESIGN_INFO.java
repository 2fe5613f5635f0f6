package RalviNex.LibraryAPI.StoreLib;

/* Manufacturing date field of MR_BBU_DESIGN_INFO (2 bytes, not parsed) */
public class mfgDate_MR_BBU_DESIGN_INFO {
}
