package GUIHelper;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import LorvoTec.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class OperationProgressBar extends JPanel implements Observer {
    private GUIHelperInterface helper;
    private ProgressInfo info;
    
    private JProgressBar pBar;
    private JLabel elapsedTime;
    private JLabel estimatedTime;
    private JPanel progPanel = new JPanel();
    private JLabel opName = new JLabel();
    JButton abortButton;
    public OperationProgressBar(GUIHelperInterface helper) {
        this.helper = helper;
        this.setLayout(new BorderLayout());
        this.setOpaque(false);
        progPanel.setOpaque(false);
        progPanel.add(opName);
        pBar = new JProgressBar(0,100);
        pBar.setStringPainted(true);
        progPanel.add(pBar);
        add(progPanel, BorderLayout.CENTER);
        String name = null;
        if (this.helper instanceof PhysicalDriveHelper) {
            try {
                if (((PhysicalDriveHelper)this.helper).getProgressInfo().opCode == 34275584) {
                    name = ((PhysicalDriveHelper)this.helper).getCopyBackPDText();
                }
                else {
                    name = this.helper.getText();
                }
            }
            catch(Exception ex) {
                // some error in getting progress info
                name = this.helper.getText();
            }
        }
        else {
            name = this.helper.getText();
        }
        this.setBorder(BorderFactory.createTitledBorder(name));        
        refresh();
        ((java.util.Observable)this.helper).addObserver(this);                
    }
 
    public boolean canKill() { 
        if (info.abortOpCode != -1 && info.opCode != 12 && abortButton != null && helper.isOperationAllowed(info.abortOpCode)) {
            return true;
        }
        return false;        
    }
    
    public void kill() {
        if (!canKill()) {
            if (info.text != null) {
                new CustomMsgBox(info.text + " " + Resource.getString("MSG_CANNOT_ABORT", "can not be aborted !"));
            }
            else {
                new CustomMsgBox(Resource.getString("MSG_CANNOT_ABORT_OP", "The operation can not be aborted !"));
            }
            return;
        }
        busy();
        OperationDetails op = new OperationDetails(info.abortOpCode, null);
        helper.issueOperation(op);   
        ((java.util.Observable)helper).deleteObserver(this);        
        ready();
    }
    
    private synchronized void refresh() {
        try {
            info = helper.getProgressInfo();         
            setVisible(true);
        }
        catch(Exception ex) {
            setVisible(false);
            return;
        }
        opName.setText(info.text);
        pBar.setValue((int)info.value);
        pBar.setToolTipText(info.value + " %");
        if (info.estimatedSecs > 0) {
            if (elapsedTime == null && estimatedTime == null) {
                JPanel timePanel = new JPanel(new GridLayout(2,1,0,0));
                timePanel.setOpaque(false);
                JPanel elapsedPanel = new JPanel();
                elapsedPanel.setOpaque(false);
                elapsedTime = new JLabel();
                elapsedPanel.add(elapsedTime);
                timePanel.add(elapsedPanel);
                JPanel estPanel = new JPanel();
                estPanel.setOpaque(false);
                estimatedTime = new JLabel();
                estPanel.add(estimatedTime);
                timePanel.add(estPanel);                
                add(timePanel, BorderLayout.SOUTH);
            }
            elapsedTime.setText(Resource.getString("LABEL_ELAPSED_TEXT","Elapsed time : ") + timeToText(info.elapsedSecs));
            estimatedTime.setText(Resource.getString("LABEL_ESTIMATED_TEXT","Estimated time left : ") + timeToText(info.estimatedSecs));
        }
        
        boolean btnFlag=true;
        try{
            if(helper.getType() == GUIHelperInterface.TYPE_LOGICAL_DRIVE)
                btnFlag = (((SASLogicalDrive)helper.getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short)info.abortOpCode));
            else if(helper.getType() == GUIHelperInterface.TYPE_PHYSICAL_DRIVE)
                btnFlag = (((SASPhysicalDrive)helper.getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short)info.abortOpCode));

        }catch(Exception e){
            btnFlag=false;
        }   
        if (info.abortOpCode != -1 && info.opCode != 12 && helper.isOperationAllowed(info.abortOpCode) && btnFlag) {
            if (abortButton == null) {
                abortButton = new JButton(Resource.getString("BUTTON_ABORT_TEXT", "Abort"));
                abortButton.setVisible(MainFrame.fullAccess);
                abortButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        if (!CustomMsgBox.confirm(Resource.getString("MSG_ABORTPROG_CONFIRM", "Do you want to abort this operation ?"))) { return; }
                        kill();
                    }
                });
                progPanel.add(abortButton);
            }
        }
        
        validate();
        repaint();
    }
    
    public void busy() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.setEnabled(false);
    }
    
    public void ready() {
        this.setCursor(Cursor.getDefaultCursor());
        this.setEnabled(true);
    }
    
    public String timeToText(short secsShort ) {
        int secs = 0xFFFF & secsShort;
        // Special OEM case: display time elapsed/estimated
        // for operation in HH:MM:SS format
         if (VivaldiStartupDialog.OEM_TYPE == 2561) {
            if (secs < 0) {
                return "";
            }
            NumberFormat format = new DecimalFormat("00");
            return (format.format((secs/3600)) + ":" + format.format((secs%3600)/60) + ":" + format.format(secs%60));
        }

        if (secs < 0) {
            return "";
        }
        String secText="";

        if ((secs/3600) > 0) {
            secText = secText + (secs/3600) + Resource.getString( "TXT_PROGRESS_HRS",
                                                " Hrs ");
        }
        if (((secs%3600)/60) > 0) {
            secText = secText + ((secs%3600)/60) + Resource.getString( "TXT_PROGRESS_MIN",
                                                           " Min ");
        }
        if ((secs%60) > 0) {
            secText = secText + (secs%60) + Resource.getString( "TXT_PROGRESS_SEC",
                                                   " Sec ");
        }
        return secText;        
    }
    
    public void remove() {
        if (helper instanceof LogicalDriveHelper) {
            ((LogicalDriveHelper)helper).deleteObserver(this);
        }
        else if (helper instanceof PhysicalDriveHelper) {
            ((PhysicalDriveHelper) helper).deleteObserver(this);
        }
        pBar.setValue(0);
        pBar.setVisible(false);                        
    }


    public synchronized void update(Observable obj, Object arg) {
        MR_EVT_DETAIL notifyDetail = (MR_EVT_DETAIL)((NotifyObject)arg).getNotifyObject();
        if(notifyDetail != null){
            System.out.println("OperationProgressBar got AEN : " + 
                (new String(notifyDetail.getdescription())).trim());
            switch (notifyDetail.getargType()) {
                case '\u0007' : 
                    SwingUtilities.invokeLater(new Runnable() { public void run() { refresh(); } });
                    break;
                case '\u000e' :
                    SwingUtilities.invokeLater(new Runnable() { public void run() { refresh(); } });
            }
        }
    }        
}
