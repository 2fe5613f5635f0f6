/*
 * Builds a modal wizard frame with a west column of flat step buttons, a center panel for
 * subclasses to fill, and a bottom bar holding Cancel, Back, Next and a status line. Button
 * presses go to hooks: Next and Back call the abstract next and back, a step button calls goToStep
 * with its index, and Cancel calls closeOpt. The constructor calls getStepNames, getStep and
 * getStatus, so their overrides run before the subclass's own field initializers. Sizes scale
 * against a 1024x768 reference using MainFrame.SCREEN_SIZE.
 */
package Wizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

///////////////////////////////////////////////////////////////////////
// Base class for wizard dialogs.
//
///////////////////////////////////////////////////////////////////////
public abstract class
BaseWizardDialog
   extends VivaldiBaseDialog
{
   protected JPanel navigatePanel;
   protected JPanel centerPanel;
   protected JPanel bottomPanel;

   protected JLabel statusLabel; // status displayed at the bottom

   protected JButton nextButton;
   protected JButton backButton;
   protected JButton cancelButton;

	/**
	 * Reused for every button: element 0 is the label text, and a second element, when present,
	 * gives the mnemonic character.
	 */
	private String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_NEXT_TEXT", "Next"));
	private Object[] stepNames;
	private int count;

   public BaseWizardDialog()
   {
      nextButton = new JButton(mnemonics[0]);
      if( mnemonics.length == 2) nextButton.setMnemonic(mnemonics[1].charAt(0));

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_BACK_TEXT", "Back"));
		backButton = new JButton(mnemonics[0]);
		if( mnemonics.length == 2) backButton.setMnemonic(mnemonics[1].charAt(0));

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));
		cancelButton = new JButton(mnemonics[0]);
		if( mnemonics.length == 2) cancelButton.setMnemonic(mnemonics[1].charAt(0));

      navigatePanel = new JPanel();
      // The vertical gap is 20 px at a height of 768 and scales with it; a 1080-high screen gives
      // 1080*20/768 = 28.
      FlowLayout layout = new FlowLayout(FlowLayout.CENTER,0,(MainFrame.SCREEN_SIZE.height * 20) / 768);
      navigatePanel.setLayout(layout);

      // Null or empty skips the step column entirely, leaving navigatePanel blank.
      stepNames = getStepNames();

      if((stepNames != null) && (stepNames.length > 0) )
      {
         count = 0;
	      while (count < stepNames.length)
         {

				mnemonics = Resource.getResourceMnemonic(stepNames[ count ].toString());
            JButton button = new JButton(mnemonics[0]);
				button.setToolTipText(button.getText());
				button.setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
				// Width is 170/1024 of the screen; at 1280 wide that is 1280*170/1024 = 212 px
				// after integer division.
				button.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 170) / 1024, (MainFrame.SCREEN_SIZE.height * 20) / 768));
				button.setHorizontalAlignment(SwingConstants.CENTER);
				if( mnemonics.length == 2) button.setMnemonic(mnemonics[1].charAt(0));
				button.setBorder(null);

				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Steps are found by comparing the button text with each name's label, so
						// if two steps share a label the earlier index always wins.
						Object[] names = getStepNames();
						for(int j = 0; j < names.length; j++)
						{
							if( Resource.getResourceMnemonic(names[j].toString())[0].equals(((JButton)e.getSource()).getText()))
							{
								goToStep(j);
								break;
							}
						}
					}
				});

				button.addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						((JButton)e.getSource()).setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
					}

					public void mouseExited(MouseEvent e)
					{
						((JButton)e.getSource()).setBorder(null);
					}

					public void mouseClicked(MouseEvent e)
					{
						// A mouse click also fires the action listener above, so one click can
						// call goToStep twice with the same index; overrides should accept
						// repeats.
						Object[] names = getStepNames();
						for(int j = 0; j < names.length; j++)
						{
							if( Resource.getResourceMnemonic(names[j].toString())[0].equals(((JButton)e.getSource()).getText()))
							{
								goToStep(j);
								break;
							}
						}
					}
				});

				// The current step is highlighted only here, at construction; nothing in this
				// class restyles the buttons when the step changes later.
				if (count == getStep() )
            {
	            button.setFont(button.getFont().deriveFont(Font.ITALIC|Font.BOLD));
					button.setForeground(ColorHash.getColor("LABEL_FRGROUND_ON_BLUE"));
            }

            navigatePanel.add(button);
            count++;
         }
      }

      centerPanel = new JPanel();

      // Naive layout for layout the buttons just how we want them
      bottomPanel = new JPanel();


      FlowLayout layout3 = new FlowLayout(FlowLayout.RIGHT);
      bottomPanel.setLayout(layout3);

      bottomPanel.add(cancelButton);
      bottomPanel.add(backButton);
      bottomPanel.add(nextButton);

      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            closeOpt(  );
         }
      });

      backButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            back(  );
         }
      });


      nextButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            next(  );

         }
      });

      // Pressing Enter anywhere in the dialog triggers next.
      this.getRootPane( ).setDefaultButton(nextButton);

      //--------- Now try and set some reasonable sizes for things

      bottomPanel.setBorder(BorderFactory.createEtchedBorder(  ));
      navigatePanel.setBorder(BorderFactory.createEtchedBorder(  ));
      centerPanel.setBorder(BorderFactory.createEtchedBorder(  ));


      bottomPanel.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 800) / 1024, (MainFrame.SCREEN_SIZE.height * 50) / 768));
		navigatePanel.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 180) / 1024, (MainFrame.SCREEN_SIZE.height * 600) / 768));

      contentPane.add(navigatePanel, BorderLayout.WEST);
      contentPane.add(centerPanel, BorderLayout.CENTER);

		JPanel pnlBottom = new JPanel(new BorderLayout());
      pnlBottom.add(bottomPanel, BorderLayout.CENTER);

      // getStatus is read once here; a later status change has to update statusLabel directly.
      this.statusLabel = new JLabel(getStatus(  ));
      this.statusLabel.setFont(statusLabel.getFont().deriveFont(10.0f)); // set the point size of font
      this.statusLabel.setBorder(BorderFactory.createEtchedBorder(  ));

      pnlBottom.add(statusLabel, BorderLayout.SOUTH);

      contentPane.add(pnlBottom, BorderLayout.SOUTH);

      // 800x600 at the reference size, centered using MainFrame.SCREEN_SIZE rather than the real
      // screen.
      this.setSize((MainFrame.SCREEN_SIZE.width * 800) / 1024, (MainFrame.SCREEN_SIZE.height * 600) / 768);
		this.setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
      this.setModal(true);
      this.setResizable(false);
   }


   public abstract void back(  );

   /**
    * No-op by default, so the step buttons do nothing unless a subclass overrides this.
    */
   public void goToStep(int step)
   {
   }

   public abstract void next(  );

   public String getStatus(  )
   {
      return "";
   }

   public abstract int getStep(  );

   /**
    * The Cancel button calls closeOpt, not this method, so overriding cancel does not change what
    * that button does.
    */
   public void cancel(  )
   {
      this.dispose(  );
   }

   public abstract Object[] getStepNames(  );

	/**
	 * Each expanded row adds its children as new rows, which raises getRowCount, so nested nodes
	 * are reached in the same pass; on an empty tree the do-while still calls expandRow(0), which
	 * JTree ignores for an out-of-range row.
	 */
	public static void expandTree(JTree tree)
	{
	    // Now make sure all the paths are expanded
	    int i = 0;
	    do
	    {
	        tree.expandRow(i);
	        i++;
	    } while(i < tree.getRowCount());
	}

}
