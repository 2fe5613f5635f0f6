/*
 * Minimal plugin whose window shows one centred red heading and reports a fixed name and
 * description.
 */
package Plugins;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MsgBoxPlugin extends GUIPluginBase
{
	public MsgBoxPlugin()
	{
		Container cont = this.getContentPane();
		cont.setLayout(new BorderLayout());

		cont.add(new JLabel("<html><h1><font color='red'>Hello world</font></h1></html>",SwingConstants.CENTER),BorderLayout.CENTER);
		// Sizes the frame to the label's preferred size; the frame is not made visible here.
		pack();
	}

	public String getName()
	{
		return "Hello World";
	}

	public String getDescription()
	{
		return "This is a test plugin";
	}
}
