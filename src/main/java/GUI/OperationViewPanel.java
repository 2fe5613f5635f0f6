package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.Operations.OperationDetails;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Contents of the 'Operations' tab of a detail panel: the operations of the
 * device on the left, the OperationDetailPanel of the selected operation on
 * the right for the input it needs. The panel holding it supplies the Go
 * button, which calls invokeOperation().
 * @see OperationDetailPanel
 * @see GUIHelper.GUIHelperInterface#getOperationList()
 */
public class OperationViewPanel extends JPanel {

    private GUIHelperInterface helper;
    private ArrayList operationList;
    private JList operations;
    private JPanel detailHolder = new JPanel(new BorderLayout());
    private OperationDetailPanel detailPanel;

    /**
     * Constructor
     * @param helper device whose operations are listed
     */
    public OperationViewPanel(GUIHelperInterface helper) {
        this(helper, 10);
    }

    /**
     * Constructor
     * @param helper device whose operations are listed
     * @param visibleRows number of operations visible without scrolling
     */
    public OperationViewPanel(GUIHelperInterface helper, int visibleRows) {
        this.helper = helper;
        setLayout(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        operationList = helper.getOperationList();
        operations = new JList(new Vector(operationList));
        operations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        operations.setVisibleRowCount(visibleRows);
        operations.setToolTipText(Resource.getString("OPERATIONS_TAB_TEXT", "Operations"));
        operations.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                OperationDetails op = (OperationDetails) value;
                super.getListCellRendererComponent(list, op.getName(), index, isSelected, cellHasFocus);
                setEnabled(!op.isDisabled());
                return this;
            }
        });
        operations.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;
                // a disabled operation can not be selected
                OperationDetails op = (OperationDetails) operations.getSelectedValue();
                if (op != null && op.isDisabled()) {
                    operations.clearSelection();
                    return;
                }
                showDetail();
            }
        });

        add(new JScrollPane(operations), BorderLayout.WEST);
        add(detailHolder, BorderLayout.CENTER);
        showDetail();
    }

    /**
     * Shows the detail panel of the selected operation (the instructions when
     * none is selected)
     */
    private void showDetail() {
        detailHolder.removeAll();
        detailPanel = new OperationDetailPanel(getSelectedOperation(), helper);
        detailHolder.add(detailPanel, BorderLayout.CENTER);
        detailHolder.validate();
        detailHolder.repaint();
    }

    /**
     * Runs the selected operation: its detail panel gathers the input, the
     * device confirms that it may run, then the device issues it.
     */
    public void invokeOperation() {
        OperationDetails op = getSelectedOperation();
        if (op == null)
            return;
        if (!detailPanel.isReady())
            return;
        if (!helper.isOperationAllowed(op.getOpcode()))
            return;
        helper.issueOperation(op);
    }

    /**
     * @return the selected operation, null if none
     */
    public OperationDetails getSelectedOperation() {
        return (OperationDetails) operations.getSelectedValue();
    }

    /**
     * Selects the operation at the given index of the list
     */
    public void setSelectedOperation(int index) {
        operations.setSelectedIndex(index);
    }

    /**
     * Disables the selected operation so that it can not be run again
     */
    public void disableSelectedOperation() {
        OperationDetails op = getSelectedOperation();
        if (op == null)
            return;
        op.setDisabled(true);
        operations.clearSelection();
        operations.repaint();
    }
}
