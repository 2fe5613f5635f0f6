/*
 * Draws a fake-3D box onto a Graphics2D: a front rectangle, a top cap slanting up and left, and a
 * darker left side face. The constructor stores the geometry and colours and paints at once, so
 * the Graphics it gets must be a Graphics2D. draw paints the cap in foreColor, then the body in
 * backColor, each shaded by a gradient built with ColorHash.brighterColor.
 */
package Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class Cube {
	private int startx, starty, width, height, capHeight;
	private int offset;
	
	public Color foreColor, backColor;
	private Graphics2D g2d;
	
	public Cube(Graphics g, int x, int y, int width, int height, int capHeight,
		int offset, Color color, Color backColor) {
		this.g2d = (Graphics2D) g;
		this.startx = x;
		this.starty = y;
		this.width = width;
		this.height = height;
		this.capHeight = capHeight;
		this.offset = offset;
		this.foreColor = color;
		this.backColor = backColor;
		draw();	
	}
		
	public void draw() {
		fillCap(foreColor);
		fillBlock(0, height, backColor);
	}
	
	private void enableAntialiasing(boolean enable) {
		if (enable) g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);	
	} 
	
	public void fillCap(Color color) {
		enableAntialiasing(true);
		GradientPaint gpaint = new GradientPaint(startx, starty, ColorHash.brighterColor(color, 100), startx+width,starty, color);
		g2d.setPaint(gpaint);
		
		// The cap is a parallelogram on the front's top edge, raised by capHeight and shifted left
		// by offset; e.g. startx=10, starty=50, width=40, capHeight=8, offset=6 gives (10,50),
		// (50,50), (44,42), (4,42).
		int[] x = { startx, startx+width, startx+width-offset, startx-offset };
		int[] y = { starty, starty, starty-capHeight, starty-capHeight };
		int size = 4; // must be the same like length of x (and y).
		g2d.fillPolygon(x, y, size);
		
		g2d.setColor(color);
		g2d.drawPolygon(x, y, size);
	}
	
	/**
	 * startheight and endheight are measured down from starty. The outline always uses foreColor,
	 * whatever color is passed, and antialiasing stays on for this Graphics afterwards.
	 */
	public void fillBlock(int startheight, int endheight, Color color) {
	
		GradientPaint gpaint = new GradientPaint(startx, starty + startheight, ColorHash.brighterColor(color, -120),
				startx + width, starty + startheight, color);
		g2d.setPaint(gpaint);
		enableAntialiasing(true);
		g2d.fillRect(startx, starty + startheight, width, endheight - startheight);
		
		g2d.setColor(ColorHash.brighterColor(color, -120));
		int[] x = { startx, startx - offset, startx - offset, startx};
		int[] y = { starty + startheight, starty + startheight - capHeight,
				starty - capHeight + endheight, starty + endheight };
		int size = 4;// must be the same like length of x (and y).
		g2d.fillPolygon(x, y, size);

		g2d.setColor(foreColor);
		g2d.drawRect(startx, starty + startheight, width, endheight - startheight);
		g2d.drawPolygon(x, y, size);
	}
}
