/*
 * Presents the first wizard step, where the user picks one of three configuration modes (auto,
 * manual, guided) and then moves on to the matching dialog. The constructor builds one row per
 * mode in centerPanel, each holding an icon button, a radio button and a read-only description,
 * and it groups the radios so that only one is selected at a time. The choice is recorded in two
 * ways: an icon button sets mode to 1, 2 or 3 and selects its radio, while a radio click resets
 * mode to -1. next() reads the radio selection and mode, stores the chosen number through
 * setSelectedMode, disposes this dialog and opens the next one with the engine.
 */
package Wizard.ConfigWizard;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *         This class creates a dialog where user can select the mode with the help
 *         of which he wants to create a configuration.
 */
public class ModeSelectionDialog extends BaseConfigWizardDialog implements ActionListener {

    /**
     * Makes the three mode radios mutually exclusive; they are added to the group only after the
     * layout loop.
     */
    private ButtonGroup i_ModeSelectionbuttonGroup = new ButtonGroup();

    private JRadioButton autoConf, manualConf, guidedConf;
    private String mnemonics[];
    private JButton l_buttonIconLabel[];
    /**
     * Index 0 is auto, 1 is manual and 2 is guided, matching the icon and description arrays and
     * the selectedMode - 1 lookup in the constructor.
     */
    private JRadioButton[] i_RadioButtonArray = new JRadioButton[3];
    /**
     * Serves only as the constructor's loop counter; each anonymous listener is built in its own
     * branch and does not read it.
     */
    private int i_intButtonCount;
    /**
     * Set to 1 (auto), 2 (manual) or 3 (guided) by the icon buttons; -1 means no icon choice, and
     * any radio click puts it back to -1.
     */
    private int mode = -1;  //Determine that which type is selected for configuration

    /**
     * Indexed like i_RadioButtonArray, so element 0 goes on the auto row.
     */
    private ImageIcon[] i_ButtonIconsArray =
            {
                    //Image for Automatic configuration
                    Resource.getImage("AUTO_CONF", "wrench.jpg"),
                    //Image for Manual configuration
                    Resource.getImage("MANUAL_CONF", "hammer.jpg"),
                    //Image for Guided configuration
                    Resource.getImage("GUIDED_CONF", "guided.jpg")
            };

    /**
     * Uses the same index order; each text comes from the resource bundle, with the English text
     * as the fallback.
     */
    private String[] i_ButtonDescArray =
            {
                    Resource.getString("AUTOCONF_DESC_TEXT",
                                       "Auto configuration is the quickest and simplest way to create a " +
                    "new storage configuration. Selecting this mode, the Configuration Wizard " +
                    "creates the best possible using the available physical disks with minimum user " +
                    "interactions."),
                    Resource.getString("MANUALCONF_DESC_TEXT",
                                       "Manual Configuration provides a fully flexible way create a new storage " +
                    "configuration. This is specially designed for advanced user with in-depth knowledge "+
                    "of storage configuration. Selecting this mode, the Configuration Wizard will let the " +
                    "user to create desired configuration with available disk drives."),
                    Resource.getString("GUIDEDCONF_DESC_TEXT",
                                       "Guided Configuration provides an easy way to create a new storage" +
                    " configuration. Based on the information that is provided during different steps, the " +
                    "Configuration Wizard uses the available disk drives to create an optimal storage " +
                    "configuration."),

            };
    /**
     * Constructor to create a dialog where user sees different modes of configuration.
     */

    public ModeSelectionDialog(BaseConfigEngine adapter, int selectedMode) {
        //Base class of Wizard dialog
        super(adapter);

        /**
         * Code for creating Auto configuration radio button
         */
        mnemonics =
                Resource.getResourceMnemonic(Resource.getString("BUTTON_AUTOCONF_TEXT",
                "Auto Configuration"));
        // Element 0 is the label; when a second element is present, its first character becomes
        // the mnemonic.
        autoConf = new JRadioButton(mnemonics[0]);
        if (mnemonics.length == 2) {
            autoConf.setMnemonic(mnemonics[1].charAt(0));
        }
        autoConf.setToolTipText(Resource.getString("BUTTON_AUTOCONF_DSC",
                "Auto Configuration"));
        // Auto starts selected; a valid selectedMode further down may replace this choice.
        autoConf.setSelected(true);

        /**
         * Code for creating Manual configuration radio button
         */
        mnemonics =
                Resource.getResourceMnemonic(Resource.getString("BUTTON_MANUALCONF_TEXT",
                "Manual Configuration"));
        manualConf = new JRadioButton(mnemonics[0]);
        if (mnemonics.length == 2) {
            manualConf.setMnemonic(mnemonics[1].charAt(0));
        }
        manualConf.setToolTipText(Resource.getString("BUTTON_MANUALCONF_DSC",
                "Manual Configuration"));

        /**
         * Code for creating Guided configuration radio button
         */
        mnemonics =
                Resource.getResourceMnemonic(Resource.getString("BUTTON_GUIDEDCONF_TEXT",
                "Guided Configuration"));
        guidedConf = new JRadioButton(mnemonics[0]);
        if (mnemonics.length == 2) {
            guidedConf.setMnemonic(mnemonics[1].charAt(0));
        }
        guidedConf.setToolTipText(Resource.getString("BUTTON_GUIDEDCONF_DSC",
                "Guided Configuration"));

        // The empty border ends up 10 pixels on all four sides.
        int left = 10;
        int right = 10;

        i_RadioButtonArray[0] = autoConf;
        i_RadioButtonArray[1] = manualConf;
        i_RadioButtonArray[2] = guidedConf;

        // Three rows, one per mode, with 5 pixels of vertical gap between them.
        centerPanel.setLayout(new GridLayout(3, 1, 0, 5));

        centerPanel.setBorder(BorderFactory.createEmptyBorder(left, right, 10, 10));

        l_buttonIconLabel = new JButton[3];
        // Each pass builds one row's inner panel. The constraints object is reused within a row,
        // so any field that is not reset carries over; for example, insets 0,0,10,10 also apply to
        // the radio and the description.
        for (i_intButtonCount = 0; i_intButtonCount < i_RadioButtonArray.length;
                     i_intButtonCount++) {
            JPanel innerPane = new JPanel();
            GridBagLayout gridBag = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            innerPane.setLayout(gridBag);

            // The icon goes in column 0, row 1, beside the description rather than beside the
            // radio.
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.ipadx = 0;
            constraints.ipady = 0;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.insets = new Insets(0, 0, 10, 10);
            l_buttonIconLabel[i_intButtonCount] =
                    new JButton(i_ButtonIconsArray[i_intButtonCount]);
            // Tab moves from each icon to the next row's radio, and from the last icon to the
            // cancel button.
            if (i_intButtonCount == 0) {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(manualConf);
            }
            else if (i_intButtonCount == 1) {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(guidedConf);
            }
            else if (i_intButtonCount == 2) {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(cancelButton);
            }
            innerPane.add(l_buttonIconLabel[i_intButtonCount], constraints);

            // An icon click sets mode and selects its radio directly. setSelected does not fire
            // the radio's action listener, so mode keeps the icon's value.
            if (i_intButtonCount == 0) {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new
                        ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                nextButton.setEnabled(true);
                                mode = 1;
                                autoConf.setSelected(true);
                            }
                        });
            }

            if (i_intButtonCount == 1) {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new
                        ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                nextButton.setEnabled(true);
                                mode = 2;
                                manualConf.setSelected(true);
                            }
                        });
            }
            if (i_intButtonCount == 2) {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new
                        ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                nextButton.setEnabled(true);
                                mode = 3;
                                guidedConf.setSelected(true);
                            }
                        });
            }

            // The radio sits at column 1, row 0, anchored top-left; weightx 1.0 gives this column
            // all extra width.
            constraints.fill = -1;
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1.0;
            constraints.weighty = 0.0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.ipadx = 10;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            innerPane.add(i_RadioButtonArray[i_intButtonCount], constraints);

            // The description fills column 1 from row 1 across two rows and takes all extra height
            // through weighty 1.0.
            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weighty = 1.0;
            constraints.gridwidth = 1;
            constraints.gridheight = 2;
            JTextArea txtArea =
                    new JTextArea(i_ButtonDescArray[i_intButtonCount]);

            // Read-only, and wrapped at word boundaries so the long text fits the column width.
            txtArea.setEditable(false);
            txtArea.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
            txtArea.setLineWrap(true);
            txtArea.setWrapStyleWord(true);

            JScrollPane jScrollPane = new JScrollPane(txtArea);

            jScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                    createEmptyBorder(),
                    Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT","Description")));

            innerPane.add(jScrollPane, constraints);
            centerPanel.add(innerPane);

        }

        // Grouping here makes the three radios exclusive; autoConf keeps its earlier selection.
        i_ModeSelectionbuttonGroup.add(autoConf);
        i_ModeSelectionbuttonGroup.add(manualConf);
        i_ModeSelectionbuttonGroup.add(guidedConf);

        int top = 1;
        int bottom = 1;
        if (GUI.MainFrame.SCREEN_SIZE.height <= 700) {
            top = 4;
            bottom = 5;
        }

        // Hidden because this is the first step.
        backButton.setVisible(false);

        // Any radio click clears mode and enables Next; see actionPerformed.
        manualConf.addActionListener(this);
        autoConf.addActionListener(this);
        guidedConf.addActionListener(this);
        
        // selectedMode must be -1 or 1 to 3. For example, 3 selects i_RadioButtonArray[2], the
        // guided radio, and enables Next; any other value would index outside the array.
        if (selectedMode != -1) {
            i_RadioButtonArray[selectedMode - 1].setSelected(true);
            nextButton.setEnabled(true);
        }
        // The dialog is shown from inside the constructor, as soon as it is built.
        show();
    }

    /**
     * Going back from the first step is handled the same way as cancel().
     */
    public void back() {
        cancel();
    }

        public void next(){
          // Manual is tested first, then auto, and guided is the fallback. mode is either -1 or
          // equal to the selected radio's number, because icon clicks also select their radio.
          if (manualConf.isSelected() || mode == 2){
              setSelectedMode(2);
              dispose();
              // This dialog is disposed before the next step is constructed.
              new ArraySelectionDialog(engine,2);
          }else if (autoConf.isSelected() || mode == 1){
              setSelectedMode(1);

              dispose();
              new AutoConfigWizardDialog((ConfigEngine) engine, 1);
          }else {
              setSelectedMode(3);
              dispose();

              try {
                  // Guided mode replaces the engine with an AssistedConfigEngine built on the
                  // current adapter before opening the guided dialog.
                  engine = new AssistedConfigEngine(engine.getCurrentAdapter());
                new GuidedConfigDialog((ConfigEngine) engine, 3);
              }
              catch (Exception ex) {
                  // This runs if building the engine or the guided dialog throws; this dialog has
                  // already been disposed by then.
                  new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED",
                                                      "Configuration on this adapter is not allowed !"));
                  ex.printStackTrace();
              }

          }
      }

    /**
     * Mode selection is a single-step screen, so there is only one step name.
     */
    public Object[] getStepNames() {
        return new
                String[] {
                Resource.getString("MODE_SEL_STEP", "Mode Selection")};
    }

    /**
     * Index 0 is the first position in the wizard's steps.
     */
    public int getStep() {
        return 0;
    }

    public String getStatus() {
        return Resource.getString("MSG_STATUS_MODESEL",
                                  "Select one of the modes of configuration");
    }

    /**
     * Clearing mode makes next() decide from the radio selection alone.
     */
    public void actionPerformed(ActionEvent e) {
        // a radio button choice overrides an earlier icon click
        mode = -1;
        nextButton.setEnabled(true);
    }

    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG");
    }

    public boolean warningDialog() {
        return true;
    }
}
