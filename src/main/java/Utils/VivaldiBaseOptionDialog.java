package Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Base dialog for standard custom option dialogs. This class has a panel which allows custom
 * component to be added to its contentPane. The associated option dialog options are added
 * at the bottom according to the option type.
 */
public class VivaldiBaseOptionDialog extends JDialog
{
	/**
	 * Option type, allows the properties put into the jpanel, which is added to the dialog, to be
	 * mapped to a set of option menu items and buttons.
	 * The option types can be: OK, OK&CANCEL, YES&NO,  YES&NO&CANCEL
	 * The available properties are as follows:
	 * DEFAULT_OPTION YES_NO_OPTION OK_CANCEL_OPTION YES_NO_CANCEL_OPTION
	 */
	private int m_iOptionType = JOptionPane.DEFAULT_OPTION;

	/**
	 * Message type, this setting impacts the icon shown on the option dialog. The properties are:
	 * ERROR_MESSAGE INFORMATION_MESSAGE WARNING_MESSAGE QUESTION_MESSAGE
	 */
	private int m_iMessageType = JOptionPane.INFORMATION_MESSAGE;

	/**
	 * Panel instance reference
	 */
	protected JPanel m_panel = null;

	/**
	 * Yes button instance reference
	 */
	private JButton	m_btnYes = null;

	/**
	 * No button instance reference
	 */
	private JButton	m_btnNo = null;

	/**
	 * OK button instance reference
	 */
	private JButton	m_btnOk = null;

	/**
	 * Cancel button instance reference
	 */
	private JButton	m_btnCancel = null;

	/**
	 * Title of the dialog
	 */
	private String m_strTitle = null;

	/**
	 * Modal property
	 */
	private boolean m_isModal = false;

	/**
	 * Yes enable property
	 */
	private boolean m_isEnableYesButton = true;

	/**
	 * OK enable property
	 */
	private boolean m_isEnableOKButton = true;

	/**
	 * Selected option
	 */
	private int m_selectedOption = -1;


	/**
	 * Constructor.
	 * @param parent The parent window.
	 */
	public VivaldiBaseOptionDialog(Window parent)
	{
	   // Only stores the parent. initUI and setPanel must be called before buildUI. Otherwise the
	   // title stays null, the defaults DEFAULT_OPTION and INFORMATION_MESSAGE apply, and there is
	   // no content panel to add.
	   super(parent);
	}

	/**
	 * constructor.
	 * @param parent The parent window.
	 * @param strTitle    Title for the dialog.
	 * @param manualPanel The manual panel to be added
	 * @param iDialogOption The option vs buttons mapping
	 * @param iMessageType whether error or information message type
	 */
	public VivaldiBaseOptionDialog(Window parent, String strTitle, JPanel manualPanel, int iDialogOption, int iMessageType)
	{
		super(parent);
		// Only stores settings and builds nothing. Nothing appears until the caller runs buildUI,
		// so setModalProperty and the enable setters can still be called in between.
		initUI(strTitle, iDialogOption, iMessageType);
	   setPanel(manualPanel);
	}


	/**
	 * Initializes the UI.
	 * @param strTitle    Title for the dialog.
	 * @param iDialogOption The option vs buttons mapping
	 * @param iMessageType whether error or information message type
	 */
	public void initUI(String strTitle, int iDialogOption, int iMessageType)
	{
	  this.m_strTitle = strTitle;
	  m_iOptionType = iDialogOption;
	  m_iMessageType = iMessageType;
	}

	/**
	 * Sets the panel, which can hold any main content specific to dialog.
	 * @param panel the panel with main content of the dialog
	 */
	public void setPanel(JPanel panel)
	{
		m_panel = panel;
	}

	/**
	 * Builds the UI.
	 */
	public void buildUI()
	{
		// Runtimes whose Window class lacks setIconImage throw NoSuchMethodError. On those the
		// dialog is simply shown without the custom icon.
		try
	    {
	      // Set icon image
	      setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16", "16_prg_icon.png") ) );
	    }
	    catch(NoSuchMethodError e)
		{
		}

	   setTitle(m_strTitle);
	   // Modality is read only here, so setModalProperty has no effect once buildUI has run. When
	   // modal, setVisible below blocks until closeDialog hides the dialog.
	   setModal(m_isModal);

	   JLabel icon = new JLabel();
		// Any other message type, such as PLAIN_MESSAGE, leaves the label without an icon, but it
		// still takes the left grid cell.
		if( m_iMessageType == JOptionPane.INFORMATION_MESSAGE)
		{
			icon.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
		}
		else if( m_iMessageType == JOptionPane.ERROR_MESSAGE)
		{
			icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		}
		else if( m_iMessageType == JOptionPane.WARNING_MESSAGE)
		{
			icon.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		}
		else if( m_iMessageType == JOptionPane.QUESTION_MESSAGE)
		{
			icon.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
		}

	  // Grid: icon at column 0 row 0, the content panel at column 1 row 0, and the buttons in row
	  // 1 spanning both columns.
	  getContentPane().setLayout(new GridBagLayout());
	  GridBagConstraints c = new GridBagConstraints();

	  c.gridx = 0;
	  c.gridy = 0;
	  c.insets = new Insets(20, 30, 10, 10);
	  c.anchor = GridBagConstraints.NORTHEAST;

	  getContentPane().add(icon,c);

	  c.gridx = 1;
	  c.insets = new Insets(20, 10, 10, 10);
	  c.anchor = GridBagConstraints.CENTER;

	  getContentPane().add(m_panel,c);

	  c.gridx = 0;
	  c.gridy = 1;
	  // The button row spans both columns so it is centred under the icon and the content
	  // together.
	  c.gridwidth = 2;
	  c.insets = new Insets(10, 10, 10, 10);
	  c.anchor = GridBagConstraints.CENTER;

	  getContentPane().add(getOptionPanel(),c);

	  // Packed before centring so the dialog has its final size when it is positioned.
	  pack();
		GUIUtils.centerDialogOnScreen(this);
	  // For a modal dialog this call returns only after a button closes it, so getSelectedOption
	  // can be read right after buildUI.
	  setVisible(true);
	}


	/**
	 * Base glue code method to actually handle ok action,
	 * must be overridden to add any specific behaviour if required
	 */
	public void onOkAction()
	{
		// JOptionPane defines OK_OPTION and YES_OPTION as the same value, 0, so callers can test
		// either one.
		m_selectedOption = JOptionPane.YES_OPTION; // map to yes itself since other options do not have separate meanings
		closeDialog();
	}

	/**
	 * Base glue code method to actually handle cancel action
	 * must be overridden to add any specific behaviour if required
	 */
	public void onCancelAction()
	{
		m_selectedOption = JOptionPane.CANCEL_OPTION;
		closeDialog();
	}

	/**
	 * Base glue code method to actually handle yes action
	 * must be overridden to add any specific behaviour if required
	 */
	public void onYesOption()
	{
		m_selectedOption = JOptionPane.YES_OPTION;
		closeDialog();
	}

	/**
	 * Base glue code method to actually handle no action
	 * must be overridden to add any specific behaviour if required
	 */
	public void onNoAction()
	{
		m_selectedOption = JOptionPane.NO_OPTION;
		closeDialog();
	}

	/**
	 * Base method to enable or disable yes button.
	 */
	public void setYesEnabled(boolean isEnable)
	{
		// The flag is kept so a call made before buildUI still applies when the button is created.
		// Only Yes and OK have such flags; No and Cancel are always enabled.
		m_isEnableYesButton = isEnable;
		if(m_btnYes != null)
		{
			m_btnYes.setEnabled(isEnable);
		}
	}

	/**
	 * Base method to enable or disable OK button.
	 */
	public void setOKEnabled(boolean isEnable)
	{
		m_isEnableOKButton = isEnable;
		if(m_btnOk != null)
		{
			m_btnOk.setEnabled(isEnable);
		}
	}

	/**
	 * Base method to set the modal property of the dialog.
	 */
	public void setModalProperty(boolean isModal)
	{
		m_isModal = isModal;
	}

	/**
	 * Gets the option user has selected
	 */
	public int getSelectedOption()
	{
		// Stays -1, which is JOptionPane.CLOSED_OPTION, until a button is pressed. Closing through
		// the window frame sets nothing, so it remains -1.
		return m_selectedOption;
	}

	/**
	 * Helper to get the action button panel.
	 * @return The option panel to be displayed at bottom.
	 */
	private JPanel getOptionPanel()
	{
	   JPanel operationPanel = new JPanel();
		// An option type outside these four produces an empty panel with no buttons.
		if( m_iOptionType == JOptionPane.DEFAULT_OPTION)
		{
			m_btnOk = new JButton(Resource.getString("BUTTON_LABEL_OK", "Ok"));
			operationPanel.add(m_btnOk);
		   m_btnOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onOkAction();
				}
			});
		   // Applies any earlier setOKEnabled call, since the button did not exist at that time.
		   m_btnOk.setEnabled(m_isEnableOKButton);
		}
		else if( m_iOptionType == JOptionPane.OK_CANCEL_OPTION)
		{
			m_btnOk = new JButton(Resource.getString("BUTTON_LABEL_OK", "Ok"));
			operationPanel.add(m_btnOk);
			m_btnCancel = new JButton(Resource.getString("BUTTON_LABEL_CANCEL", "Cancel"));
			operationPanel.add(m_btnCancel);
		   m_btnOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onOkAction();
				}
			});

		   m_btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onCancelAction();
				}
			});
		   m_btnOk.setEnabled(m_isEnableOKButton);
		}
		else if( m_iOptionType == JOptionPane.YES_NO_CANCEL_OPTION)
		{
			m_btnYes = new JButton(Resource.getString("BUTTON_LABEL_YES", "Yes"));
			operationPanel.add(m_btnYes);

			 m_btnNo = new JButton(Resource.getString("BUTON_LABEL_NO", "No"));
			operationPanel.add(m_btnNo);

			m_btnCancel = new JButton(Resource.getString("BUTTON_LABEL_CANCEL", "Cancel"));
			operationPanel.add(m_btnCancel);
			m_btnYes.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onYesOption();
				}
			});

		   m_btnNo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNoAction();
				}
			});

		   m_btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onCancelAction();
				}
			});
		   // Applies any earlier setYesEnabled call, since the button did not exist at that time.
		   m_btnYes.setEnabled(m_isEnableYesButton);
		}
		else if( m_iOptionType == JOptionPane.YES_NO_OPTION)
		{
			m_btnYes = new JButton(Resource.getString("BUTTON_LABEL_YES", "Yes"));
			operationPanel.add(m_btnYes);

			 m_btnNo = new JButton(Resource.getString("BUTON_LABEL_NO", "No"));
			operationPanel.add(m_btnNo);

			m_btnYes.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onYesOption();
				}
			});

		   m_btnNo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNoAction();
				}
			});
		   m_btnYes.setEnabled(m_isEnableYesButton);
		}
		return operationPanel;
	}

	/**
	 * Close the dialog
	 */
	private void closeDialog()
	{
	   // Hiding ends the blocking setVisible call of a modal buildUI. Disposing then releases the
	   // native window resources.
	   setVisible(false);
	   dispose();
	}


	/**
	 * Stand-alone demo of a warning dialog with a scrollable list.
	 */
	public static void main(String[] args)
   {
      try
      {
         // The Windows look and feel is not available on every platform. Any failure is ignored
         // and the default look and feel is kept.
         UIManager.setLookAndFeel ( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
      }
      catch( Exception e)
      {
         // do nothing
      }
      StringBuffer buf = new StringBuffer(Resource.getString("LABEL_CONTROLLER", "Controller:"));
      buf.append(" ");
      buf.append("ABC");
      buf.append("\n\n");
      buf.append(Resource.getString("MESSAGE_CANNOT_DISABLE_ENCRYPTION"));

		JPanel mainPanel = new JPanel(new GridBagLayout());
	   GridBagConstraints c = new GridBagConstraints();

	   JTextArea txaMsg = new JTextArea();
	   txaMsg.setText(buf.toString());
	   txaMsg.setFont(mainPanel.getFont());
	   txaMsg.setBackground(mainPanel.getBackground());
	   c.gridx = 0;
	   c.gridy = 0;
	   c.insets = new Insets(5, 10, 5, 10);
	   c.anchor = GridBagConstraints.WEST;

	   mainPanel.add(txaMsg, c);

		Vector vec = new Vector();
		vec.add("Virtual Drive 1, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 2, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 3, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 4, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 5, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 6, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 7, RAID 1 Volume, 1000GB");
		vec.add("Virtual Drive 8, RAID 1 Volume, 1000GB");
	   JList refDriveList = new JList(vec);
	   // Eight entries with five visible rows, so the vertical scroll bar appears.
	   refDriveList.setVisibleRowCount(5);
	   refDriveList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		String[] label = Resource.getResourceMnemonic(Resource.getString("LABEL_ENCRYPTED_VIRTUAL_DRIVES", "(E)ncrypted Virtual Drives:"));
		JLabel lblRefDrive = new JLabel(label[0]);
		lblRefDrive.setDisplayedMnemonic(label[1].charAt(0));
	   JScrollPane scrollPn = new JScrollPane(refDriveList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JLabel icon = new JLabel();
		icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
	   c.gridx = 0;
	   c.gridy = 1;
	   mainPanel.add(lblRefDrive, c);

	   c.gridx = 0;
	   c.gridy = 2;
	   mainPanel.add(scrollPn, c);

		VivaldiBaseOptionDialog dlg = new VivaldiBaseOptionDialog(null, "Cannot Disable Encryption", mainPanel, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		dlg.buildUI();
   }

}
