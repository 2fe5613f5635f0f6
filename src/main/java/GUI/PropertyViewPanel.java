/*
 * Renders a list of PropertyInfo entries as name and value label pairs, padded with blank pairs to
 * a fixed count and laid out two pairs per grid row. Off Windows, the font depends on the language
 * and on the screen width. An entry's own font overrides that choice, and background colors
 * alternate by grid row.
 */
package GUI;

import GUIHelper.PropertyInfo;

import Utils.ColorHash;
import Utils.GUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Class used to give a display of property details
 *
 */
public class PropertyViewPanel extends JPanel {

   /**
    * Two-column grid with a one-pixel horizontal gap over a black background, so the gap shows as
    * a dark divider between the columns.
    */
   private JPanel inner = new JPanel();

   public PropertyViewPanel(ArrayList propertyList) {
      // Pads to 26 entries by default, so shorter lists still fill the same number of grid cells.
      this(propertyList, 26);
   }

   public PropertyViewPanel(ArrayList propertyList, int noProperties) {
      // if Property List is null or empty simply return
      if (propertyList == null || propertyList.size() <= 0) {
         // A null or empty list leaves the panel with no children, layout or border.
         return;
      }
      int size = propertyList.size();

      inner.setLayout(new GridLayout(0, 2, 1, 0));
      //  Adjust Property List font
      Font font = getFont();

      // On Windows the inherited font is kept. Elsewhere, English gets bold Arial 12 and other
      // languages a font from GUIUtils.getDefaultFont. Both drop to size 10 when the screen is 800
      // px wide or less.
      if (!VivaldiStartupDialog.isWindows) {
         if (Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage()) {
            font = new Font("Arial", Font.BOLD, 12);
         } else {
            font = GUIUtils.getDefaultFont(15, getFont().getFontName(getLocale()),
                    12, this);
         }

         // Adjust the font depending on the screen Size
         if (MainFrame.SCREEN_SIZE.width <= 800) {
            if (Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage()) {
               font = new Font("Arial", Font.BOLD, 10);
            } else {
               font = GUIUtils.getDefaultFont(13, getFont().getFontName(),
                       10, this);
            }
         }
      }

      // Entries past the end of the list get empty labels, so the grid always holds noProperties
      // cells. Entries beyond noProperties are not shown.
      for (int i = 0; i < noProperties; i++) {

         JLabel label1 = new JLabel();
         JLabel label2 = new JLabel();
         JPanel tempPanel = new JPanel(new GridLayout(0, 2));
         if (i < size) {
            PropertyInfo prop = (PropertyInfo) propertyList.get(i);

            label1.setText(prop.name);
            label2.setText(prop.value);
            if (prop.showFont == null) {
               label1.setFont(font);
               label2.setFont(font);
            } else {
               label1.setFont(prop.showFont);
               label2.setFont(prop.showFont);
            }
         }

         label1.setOpaque(true);
         label2.setOpaque(true);

         tempPanel.add(label1);
         tempPanel.add(label2);

         // Colors pairs of entries: entries 0 and 1 use color 1, entries 2 and 3 color 2, then 4
         // and 5 color 1 again. With two cells per grid row, each pair is one visual row, so rows
         // alternate.
         if (i % 4 <= 1) {
            label1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
            label2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
         } else {
            label1.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
            label2.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
         }

         label1.setBorder(new EmptyBorder(8, 10, 8, 10));
         label2.setBorder(new EmptyBorder(8, 10, 8, 10));
         inner.add(tempPanel);
      }
      inner.setBackground(Color.BLACK);
      setLayout(new BorderLayout());

      setBorder(BorderFactory.createCompoundBorder(
              new EmptyBorder(5, 5, 5, 5),
              new LineBorder(Color.black)));
      add(inner, BorderLayout.CENTER);
   }
}
