/*
 * Builds a banner panel with a banner image in the center and a logo at its natural size on the
 * east edge. Both images are loaded by resource key, with file-name defaults. Type 0 and any other
 * type give the same arrangement. They differ only in the order the two images are added and in
 * the banner getting a border layout for type 0.
 */
package GUI;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Branding class for SSM.
 *
 */
public class SSMBrandingPanel implements BrandingInterface {

   private ImagePanel banner = null;
   private JPanel bannerPanel = null;
   private ImagePanel logo = null;

   public SSMBrandingPanel() {
   }

   public JPanel getBannerPanel() {
      // Default
      return getBannerPanel(1);
   }

   public JPanel getBannerPanel(int type) {
      // Each call creates a new panel and new images, replacing those held in the fields.
      bannerPanel = new JPanel(new BorderLayout());
      
      // Value 0 also gives the banner a border layout and adds the logo first.
      if (type == 0) {

         banner = new ImagePanel(Resource.getString("LSI_LOGIC_BANNER_IMAGE", 
                                    "lsi_logic_banner.jpg"), true, true, false);
         banner.setLayout(new BorderLayout());

         logo = new ImagePanel(Resource.getString("LSI_LOGIC_LOGO_IMAGE",
                 "lsi_logic_logo.jpg"),
                 true, true, false);

         // Preferred size comes from the image dimensions, so the east slot of the border layout
         // is as wide as the logo.
         logo.setPreferredSize(logo.getDimension());
         bannerPanel.add(logo, BorderLayout.EAST);
         bannerPanel.add(banner, BorderLayout.CENTER);
      } else {
         
         banner = new ImagePanel(Resource.getString("LSI_LOGIC_BANNER_IMAGE", 
                 "lsi_logic_banner.jpg"),
                 true, true, false);

         bannerPanel.add(banner, BorderLayout.CENTER);

         logo = new ImagePanel(Resource.getString("LSI_LOGIC_LOGO_IMAGE",
                 "lsi_logic_logo.jpg"),
                 true, true, false);

         logo.setPreferredSize(logo.getDimension());
         bannerPanel.add(logo, BorderLayout.EAST);
      }
      return bannerPanel;
   }

   /**
    * Null until getBannerPanel has run.
    */
   public ImagePanel getBanner() {
      return banner;
   }

   /**
    * Return the small banner on non-Windows platforms.
    */
   public JPanel getSmallBanner() {
      // On Windows the result is an empty JPanel rather than null.
      if (VivaldiStartupDialog.isWindows) {
         return new JPanel();
      } else {
         return new ImagePanel(Resource.getString("BANNER_SMALL_IMAGE", "small_banner.jpg"),
                 true,
                 true,
                 false);
      }
   }
}
