package Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints an image (splash screen, banners) at its top left corner.
 */
public class ImagePanel extends JPanel {
	private ImageIcon image;

	/**
	 * @param imageName  file name of the image
	 * @param isResource the image is on the classpath (else a file path)
	 * @param isOpaque   the panel paints its background
	 * @param isBordered the panel gets a line border
	 */
	public ImagePanel(String imageName, boolean isResource, boolean isOpaque, boolean isBordered) {
		image = isResource ? new ImageIcon(ClassLoader.getSystemResource(imageName)) : new ImageIcon(imageName);
		setOpaque(isOpaque);
		if (isBordered)
			setBorder(BorderFactory.createLineBorder(Color.black));
	}

	/**
	 * Size of the image.
	 */
	public Dimension getDimension() {
		return new Dimension(image.getIconWidth(), image.getIconHeight());
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		image.paintIcon(this, g, 0, 0);
	}
}
