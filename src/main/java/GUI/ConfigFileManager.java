package GUI;

import GUIHelper.AdapterHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.SL_CONFIG_CMD;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import java.nio.file.Files;

import javax.swing.JFileChooser;

/**
 * Saves the configuration of an adapter to a file the user picks, and adds the
 * configuration saved in such a file to an adapter.
 */
public class ConfigFileManager
{
    private JFileChooser chooser = new JFileChooser();

    /**
     * Reads the configuration from the adapter and writes it to the chosen file.
     * @return false if the configuration could not be read or written
     */
    public boolean saveConfig(AdapterHelper adapter)
    {
        if (chooser.showSaveDialog(VivaldiStartupDialog.mainScreen) != JFileChooser.APPROVE_OPTION)
            return true;
        try
        {
            OperationDetails read = new OperationDetails(SL_CONFIG_CMD.SL_READ_CONFIG, null);
            ((SASAdapter)adapter.getDeviceObject()).fireConfigOperation(read);
            Files.write(chooser.getSelectedFile().toPath(), ((MR_CONFIG_DATA)read.getParam()).getByteArray());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds the configuration of the chosen file to the adapter.
     * @return false if the file could not be read or the adapter refused the configuration
     */
    public boolean loadConfig(AdapterHelper adapter)
    {
        if (chooser.showOpenDialog(VivaldiStartupDialog.mainScreen) != JFileChooser.APPROVE_OPTION)
            return true;
        try
        {
            MR_CONFIG_DATA config = new MR_CONFIG_DATA(Files.readAllBytes(chooser.getSelectedFile().toPath()), 0);
            ((SASAdapter)adapter.getDeviceObject()).fireConfigOperation(new OperationDetails(SL_CONFIG_CMD.SL_ADD_CONFIG, config));
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
