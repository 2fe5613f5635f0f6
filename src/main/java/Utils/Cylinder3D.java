/*
 * Paints a shaded 3D cylinder, a gradient-filled body with an elliptic top face, onto the Graphics
 * given to the constructor, which draws it at once. fillCylinder paints the body between two
 * heights measured down from starty and finishes by painting a cap at the upper height; fillCap
 * paints one elliptic face. All drawing goes to the stored Graphics, so it must still be usable
 * whenever draw or a fill method is called.
 */
package Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class Cylinder3D {
	/**
	 * Heights are pixels below starty; capHeight is the ellipse's vertical diameter, centred on
	 * the height of each face.
	 */
	private int startx, starty, width, height, capHeight;
	
	/**
	 * foreColor is used only for outlines; in draw, backColor fills the body and capColor the top
	 * face.
	 */
	public Color foreColor, backColor, capColor;
	private Graphics2D g2d;
	
	public Cylinder3D(Graphics g, int x, int y, int width, int height, int capHeight,
		Color color, Color backColor, Color capColor) {
		this.g2d = (Graphics2D) g;
		this.startx = x;
		this.starty = y;
		this.width = width;
		this.height = height;
		this.capHeight = capHeight;
		this.foreColor = color;
		this.backColor = backColor;
		this.capColor = capColor;
		draw();	
	}
		
	public void draw() {
		// Body first, then the cap: fillCylinder paints its own top cap in a brightened colour,
		// and the second call paints over it in capColor.
		fillCylinder(0, height, backColor);
		fillCap(0, capColor);
	}
	
	private void enableAntialiasing(boolean enable) {
		if (enable) g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);	
	} 
	
	/* the elliptic top face at the given height */
	public void fillCap(int capy, Color color) {
		enableAntialiasing(true);
		// The gradient runs across the width, from brighterColor(color, 100) at the left edge to
		// the plain colour at the right.
		GradientPaint gpaint = new GradientPaint(startx, starty, ColorHash.brighterColor(color, 100), startx+width,starty, color);
		g2d.setPaint(gpaint);
		// Example: starty 10, capy 0 and capHeight 20 put the ellipse's box at y 0, so the face is
		// centred on y 10.
		g2d.fillOval(startx, starty + capy - capHeight/2, width, capHeight);
		
		g2d.setColor(foreColor);
		g2d.drawOval(startx, starty + capy - capHeight/2, width, capHeight);
	}
	
	/* the part of the body between the two heights, with its top face */
	public void fillCylinder(int startheight, int endheight, Color color) {
	
		GradientPaint gpaint = new GradientPaint(startx, starty + startheight, ColorHash.brighterColor(color, -120),
				startx + width, starty + startheight, color);
		g2d.setPaint(gpaint);
		enableAntialiasing(true);
		// The rectangle plus the lower half of the ellipse (arc from 180 through 360 degrees) give
		// the body its rounded bottom at endheight.
		g2d.fillRect(startx, starty + startheight, width, endheight - startheight);
		g2d.fillArc(startx, starty + endheight - capHeight/2, width, capHeight, 180, 180);

		g2d.setColor(foreColor);
		// Only the two side edges and the bottom arc are outlined here; the top outline comes from
		// fillCap.
		g2d.drawLine(startx, starty + startheight, startx, starty + endheight);
		g2d.drawLine(startx + width, starty + startheight, startx + width, starty + endheight);
		g2d.drawArc(startx, starty + endheight - capHeight/2, width, capHeight, 180, 180);
		// The cap sits at startheight, so a fill that starts below the top shows its own face.
		fillCap(startheight, ColorHash.brighterColor(color, 60));
	}
}
