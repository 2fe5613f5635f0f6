/*
 * Builds a color legend: a grid in which each row pairs an opaque label filled with a color and
 * its description, inside an etched, padded border. The maximum size scales from 160 x 100 on a
 * 1024 x 768 screen.
 */
package GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class GraphicalViewColorCodes extends JPanel{

	public GraphicalViewColorCodes( Color[] colors, String[] descriptions ){
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder ( new CompoundBorder( BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,5,5,5) ) );
		// Zero rows with two columns lets the grid grow by one row per color.
		infoPanel.setLayout( new GridLayout( 0, 2, 30, 10 ) );
			
		// descriptions needs at least as many entries as colors; any extra descriptions are
		// ignored.
		for (int i = 0; i < colors.length; i++ ) {
			
			JLabel label = new JLabel();
			label.setBackground( colors[i] );
			label.setOpaque(true);
			infoPanel.add(label);

			infoPanel.add(new JLabel( descriptions[i] ));
		} //for
		
		setLayout( new FlowLayout() );
		add( infoPanel );

		setMaximumSize( new Dimension( MainFrame.SCREEN_SIZE.width * 160/1024, MainFrame.SCREEN_SIZE.height * 100/768 ) );
	} //constructor
} //class
