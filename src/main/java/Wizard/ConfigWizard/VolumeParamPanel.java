/*
 * Builds one titled row of the guided configuration wizard for a single RAID level, holding a
 * virtual disk count spinner, a capacity percent spinner and a capacity-in-MB spinner. Two change
 * listeners keep the percent and MB spinners in step, and each one detaches the other's listener
 * while it writes, so an update does not bounce back. Every change also rebuilds the count
 * spinner's model through setDriveNumberLimit, so the largest allowed count follows the chosen
 * size. The constructor starts the size at the maximum and the percent at 100, and getVolumeInfo
 * later writes the chosen count and size back into the shared volumeData object.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RalviNex.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
class VolumeParamPanel extends JPanel
{
    /**
     * Runs from 0 to 100 in steps of 1 and starts at 100, which matches the size spinner starting
     * at its maximum.
     */
    private JSpinner percent        = new JSpinner(new SpinnerNumberModel(100, 0, 100, 1));
    private JSpinner volumeSize     = new JSpinner();
    private JSpinner numDrives      = new JSpinner();
    private String[] mnemonics;
	private AssistedConfigRAIDLevelAndSizeInfo volumeData;
    /**
     * Licence cap from the constructor; setDriveNumberLimit never lets the count spinner's maximum
     * go above it.
     */
    int maxLDAllowed;
    /**
     * Requested virtual disk count; whenever the count model is rebuilt, its current value is held
     * at or below this number.
     */
    private int       tryToCreateLDNum;
    /**
     * Both listeners are kept in fields so that each can remove and re-add the other around its
     * own setValue call.
     */
    private ChangeListener percentListener;
    private ChangeListener volumeSizeListener;


    public VolumeParamPanel(AssistedConfigRAIDLevelAndSizeInfo volData, int range,int vKLicenseValue )
    {
    	maxLDAllowed=vKLicenseValue;
        volumeData = volData;
        tryToCreateLDNum = range;
        setLayout(new FlowLayout(FlowLayout.LEFT));

        String s = Resource.getString("RAID_TEXT","RAID") + " ";
        // Codes 64, 65, 69 and 70 are shown as the spanned levels 00, 10, 50 and 60; any code not
        // listed leaves the title as just the RAID label.
        switch (volData.getRaidLevel())
        {
            case 0:
                s += "0";
                break;
            case 1:
                s += "1";
                break;
            case 5:
                s += "5";
                break;
            case 6:
                s += "6";
                break;
            case 64:
                s += "00";
                break;
            case 65:
                s += "10";
                break;
            case 69:
                s += "50";
                break;
             case 70:
                s += "60";
                break;
                
        }

        setBorder(BorderFactory.createTitledBorder(s));

        // The step 100.0 is a double, so the double constructor is chosen and the spinner holds
        // Double values; the listeners therefore read values by parsing their string form.
        SpinnerNumberModel model = new SpinnerNumberModel(  volData.getMaxSizeInMB(),
                                                            volData.getMinSizeInMB(),
                                                            volData.getMaxSizeInMB(),
                                                            100.0);
        volumeSize.setModel(model);
        // Must run after the size model is set, because setDriveNumberLimit reads the current size
        // value.
        setDriveNumberLimit(tryToCreateLDNum);

        // The resource text is split into the label text and an optional second element whose
        // first character becomes the keyboard mnemonic.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NUMVIRTUALDISK_TEXT","Virtual Disk Count :"));
        JLabel jl = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
            jl.setDisplayedMnemonic(mnemonics[1].charAt(0));

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jl.setLabelFor(numDrives);
        p.add(jl);
        p.add(numDrives);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_CAPACITY_TEXT","Total Capacity :"));
        jl = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)
            jl.setDisplayedMnemonic(mnemonics[1].charAt(0));
        jl.setLabelFor(percent);
        p1.add(jl);
        p1.add(percent);
        p1.add(new JLabel(" %"));
        p1.add(volumeSize);
        
        // On screens narrower than 900 pixels, the size spinner is given a fixed 100-pixel width
        // and the percent spinner's height.
        if(MainFrame.SCREEN_SIZE.width<900)
        {
            volumeSize.setPreferredSize(new Dimension(100,(int)percent.getPreferredSize().getHeight()));
        }
        p1.add(new JLabel(Resource.getString("LABEL_MB_TEXT"," MB")));

        //
        // percent spinner changes should be reflected in the VolumeSize spinner
        //
        percent.addChangeListener(  percentListener = new ChangeListener()
                                    {
                                        public void stateChanged(ChangeEvent e)
                                        {
                                            try
                                            {
                                                double volSize;
                                                int newPercent;

                                                newPercent = Integer.parseInt(percent.getValue()+"");

                                                ChangeListener cl = volumeSizeListener;
                                                // Detaching the size listener stops it from
                                                // recomputing and setting the percent while this
                                                // listener is still running.
                                                volumeSize.removeChangeListener(cl);
                                                // Example: a 20000 MB maximum at 50 percent gives
                                                // 200 * 50 = 10000 MB, which is stored as a whole
                                                // number.
                                                volSize = (double)(volumeData.getMaxSizeInMB() / 100) * newPercent;
                                                volumeSize.setValue(new Double((long) volSize));
                                                volumeSize.addChangeListener(cl);

                                                // Keeps the current count but no higher than the
                                                // requested count; setDriveNumberLimit then clamps
                                                // it again to the new maximum.
                                                int i = Integer.parseInt(numDrives.getValue() + "");
                                                int j = Math.min(i, tryToCreateLDNum);
                                                setDriveNumberLimit(j);                                                
                                            }
                                            catch (Exception ex)
                                            {
                                                // ignore
                                            }
                                        }
                                    });

        //
        // volumeSize spinner changes should be reflected in the percent spinner        
        //
        volumeSize.addChangeListener(   volumeSizeListener = new ChangeListener()
                                        {
                                            public void stateChanged(ChangeEvent e)
                                            {
                                                try
                                                {
                                                    double volSize;
                                                    int newPercent;

                                                    volSize = Double.parseDouble(volumeSize.getValue() + "");

                                                    ChangeListener cl = percentListener;
                                                    percent.removeChangeListener(cl);
                                                    // Example: 7500 MB out of a 20000 MB maximum gives
                                                    // 0.375 * 100 = 37 percent, because the cast
                                                    // truncates.
                                                    newPercent = (int)(( volSize / volumeData.getMaxSizeInMB())*100);
                                                    percent.setValue(new Integer(newPercent));
                                                    percent.addChangeListener(cl);

                                                    int i = Integer.parseInt(numDrives.getValue() + "");
                                                    int j = Math.min(i, tryToCreateLDNum);
                                                    setDriveNumberLimit(j);
                                                }
                                                catch (Exception ex)
                                                {
                                                    // ignore
                                                }
                                            }
                                        });

        add(p);
        add(p1);
    }

    /**
     * Rebuilds the count spinner with a maximum taken from the current size and the limits, and a
     * current value no larger than that maximum.
     */
    private void setDriveNumberLimit(int i)
    {
        double volSize;
        volSize = Double.parseDouble(volumeSize.getValue() + "");
        // Example: 10000 MB with a 2000 MB minimum allows 5 disks, before the licence cap and the
        // volume's own limit are applied.
        int numLDs=(int)(volSize/volumeData.getMinSizeInMB());
        if(numLDs>maxLDAllowed)
        {numLDs=maxLDAllowed;}
        int j = Math.min(volumeData.maxLDSThatCanBeCreated(), numLDs);
        i = Math.min(j,i);
        
        // The value is clamped to j before the model is built, so the model accepts it; the
        // minimum of 0 lets the user choose no disks for this level.
        SpinnerNumberModel numDrivesModel = new SpinnerNumberModel( i,
                                                                    0,
                                                                    j,
                                                                    1);
        numDrives.setModel(numDrivesModel);
    }

    public AssistedConfigRAIDLevelAndSizeInfo getVolumeInfo()
    {
        int num = getLDNumber();
        // A count of zero means this level is not used, and the caller receives null with
        // volumeData left unchanged.
        if (num <= 0)
            return null;
        else
            volumeData.setSelectedNumLogicalDrives(num);

        double volSize;
        volSize = Double.parseDouble(volumeSize.getValue() + "");
        // Any fractional megabytes are dropped by the cast to long.
        volumeData.setSelectedSizeInMB((long) volSize);

        return volumeData;
    }

    public int getLDNumber()
    {
        return Integer.parseInt(numDrives.getValue() + "");
    }


    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_GUIDEDFINISH","Change the number, size and other parameters for Virtual Disks and press Next");
    }


	/**
	 * Field data.
	 * @return the data.
	 */
	public AssistedConfigRAIDLevelAndSizeInfo getData() {
		return volumeData;
	}
	
}
