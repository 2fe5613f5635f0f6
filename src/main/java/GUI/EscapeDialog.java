package GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * Dialog that closes itself when the ESC key is pressed.
 */
public class EscapeDialog extends JDialog implements ContainerListener, KeyListener {
	private int msgDiaVisible;
	
	/**
	 * Dialog constructor. The dialog is modelss and does not have a title.
	 *
	 * @param parent  A Frame that is parent of this dialog.
	 */
    public EscapeDialog(Frame parent) {
        super(parent);
		// Listeners cover the whole component tree, so ESC is seen whichever child has focus.
		addKeyAndContainerListenerRecursively(this);
		msgDiaVisible = msgDiaVisible;
    } //EscapeDialog

    /**
	 * Call this method to addKeyListener to container and its child components
	 * @param c Component.
	 */
	private void addKeyAndContainerListenerRecursively(Component c) {
		// Put the listener on the component
		c.removeKeyListener(this);
		// The removal just before this keeps a component that is visited twice to a single
		// listener, so one ESC press calls closeOpt() once.
		c.addKeyListener(this);
		// If this component is a container, add the listeners on the
		// container's children.
		if (c instanceof Container) {
			Container container = (Container)c;
			container.removeContainerListener(this);
			// Removed first for the same reason, so one child addition is handled once.
			container.addContainerListener(this);
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				addKeyAndContainerListenerRecursively(children[i]);
			} //for
		} //if
	} //addKeyAndContainerListenerRecursively
	
    /**
	 * Call this method to removeKeyListener to container and its child components
	 * @param c Component.
	 */
	private void removeKeyAndContainerListenerRecursively(Component c) {
		// remove the listener from the component
		c.removeKeyListener(this);
 
		// When removing remove the listener for containers as well
		if (c instanceof Container) {
			Container container = (Container) c;
			container.removeContainerListener(this);
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++) {
			  removeKeyAndContainerListenerRecursively(children[i]);
			}
		}
	} //removeKeyAndContainerListenerRecursively

    /**
	 * Sets the msgDiaVisible value.
	 * @param visible .
	 */
	public void setMmsgDiaVisible(int visible){
		msgDiaVisible = visible ;
	} //setMmsgDiaVisible

    //-----------------Implement ContainerListener methods--------------------
	public void componentAdded(ContainerEvent e) {
		// Children added later are covered too, including their own descendants.
		addKeyAndContainerListenerRecursively(e.getChild());
	} //componentAdded
	
	public void componentRemoved(ContainerEvent e) {
		// Detaches from removed children so they no longer trigger the dialog's close.
		removeKeyAndContainerListenerRecursively(e.getChild());
	} //componentRemoved
	
    //-----------------Implement KeyListener methods--------------------
	public void keyReleased(KeyEvent e) {
	} //keyReleased
	
	public void keyTyped(KeyEvent e) {
	} //keyTyped
	
	public void keyPressed(KeyEvent e) { 

        // Only ESC is handled; all other keys are ignored.
        if(e.getKeyCode()== KeyEvent.VK_ESCAPE){
			closeOpt();
		} //if
	} //keyPressed

	void performEnterAction(KeyEvent e){}

    /**
	 * Hook for subclasses to confirm closing; returns true to allow it.
	 */
	protected boolean warningDialog() {
		// The default always allows closing. Subclasses can return false to keep the dialog open.
		return true;
	} //warningDialog
	
    public void closeOpt(){
		// dispose() runs only when warningDialog() agrees.
		if( warningDialog() ) {
			dispose();
		}
	} //closeOpt

} //class
