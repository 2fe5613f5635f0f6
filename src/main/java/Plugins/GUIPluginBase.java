/*
 * Swing frame base for plugins, each supplying a name and description.
 */
package Plugins;

import javax.swing.JFrame;

public abstract class GUIPluginBase extends JFrame
{
	public GUIPluginBase()
	{
	}

	public abstract String getName();
	public abstract String getDescription();
}
