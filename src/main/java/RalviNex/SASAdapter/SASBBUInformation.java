/*
 * Bundles the four battery structures that SASBatteryBackUp caches into one object, which
 * getInformation returns. There are no setters, so only the constructor fills the fields.
 */
package RalviNex.SASAdapter;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_DESIGN_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;

/**
 * The class will hold information related to BBU.
 * This will be returned from SASBatteryBackUp.getInformation.
 */
public class SASBBUInformation
{

    private MR_BBU_CAPACITY_INFO mrBBUCapacityInfo;

    private MR_BBU_DESIGN_INFO mrBBUDesignInfo;

    private MR_BBU_PROPERTIES mrBBUProperties;

    private MR_BBU_STATUS mrBBUStatusInfo;

    public SASBBUInformation(MR_BBU_CAPACITY_INFO mrBBUCapacityInfo,
            MR_BBU_DESIGN_INFO mrBBUDesignInfo,
            MR_BBU_PROPERTIES mrBBUProperties,
            MR_BBU_STATUS mrBBUStatusInfo)
    {

        // The references are stored as passed, so this bundle shares those objects with the
        // battery. A later refresh there assigns new objects to the battery's fields and leaves
        // this bundle's references unchanged.
        this.mrBBUCapacityInfo = mrBBUCapacityInfo;
        this.mrBBUDesignInfo = mrBBUDesignInfo;
        this.mrBBUProperties = mrBBUProperties;
        this.mrBBUStatusInfo = mrBBUStatusInfo;
    }

    public MR_BBU_CAPACITY_INFO getCapacityInfo()
    {

        return mrBBUCapacityInfo;
    }

    public MR_BBU_DESIGN_INFO getDesignInfo()
    {

        return mrBBUDesignInfo;
    }

    public MR_BBU_PROPERTIES getProperties()
    {

        return mrBBUProperties;
    }

    public MR_BBU_STATUS getStatus()
    {

        return mrBBUStatusInfo;
    }
}
