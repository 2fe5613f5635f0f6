/*
 * Draws an array's physical drives as a row of 3D cylinders, with all sizes scaled from a 1024x768
 * reference to the screen size.
 */
package GUI;

import GUIHelper.ArrayHelper;
import GUIHelper.PhysicalDriveHelper;

import Utils.ColorHash;
import Utils.Cylinder3D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ArrayGraphicalView extends JPanel
{
    private int MAXWIDTH;
    private int MAXHEIGHT;
    private int ARRAYWIDTH;
    private int GAP;

    private PhysicalDriveHelper phDriveList[];

    public ArrayGraphicalView(ArrayHelper ref)
    {
        super();
        phDriveList = ref.getPhysicalDrives();
        MAXWIDTH = 560 * MainFrame.SCREEN_SIZE.width / 1024;
        MAXHEIGHT = 360 * MainFrame.SCREEN_SIZE.height / 768;

        // At 1024 wide, ARRAYWIDTH 96 and GAP 16 give a 112-pixel stride; five cylinders span
        // 5*112-16 = 544 of the 560 MAXWIDTH.
        ARRAYWIDTH = 96 * MainFrame.SCREEN_SIZE.width / 1024;
        GAP = 16 * MainFrame.SCREEN_SIZE.width / 1024;

        setPreferredSize(new Dimension(MAXWIDTH + 2*GAP, MAXHEIGHT));
    }

    public void paint(Graphics g)
    {
        // The offsets center a MAXWIDTH by MAXHEIGHT area in the current panel size; each cylinder
        // is MAXHEIGHT/2 tall.
        int xl= (getWidth()- MAXWIDTH)/2;
        int yl= (getHeight()- MAXHEIGHT)/2;

        for(int i=0; i< phDriveList.length;i++)
        {
            // draw a cylinder
            new Cylinder3D(g, xl+i*(GAP + ARRAYWIDTH),yl, ARRAYWIDTH, MAXHEIGHT/2, 30,
                            ColorHash.getColor("GRAPHICAL_VIEW_ARRAY"),
                            ColorHash.getColor("GRAPHICAL_VIEW_ARRAY"),
                            Color.white);
        }
    }
}
