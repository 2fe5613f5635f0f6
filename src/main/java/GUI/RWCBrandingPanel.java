/*
 * Supplies a banner panel holding one image named by the BANNER_IMAGE resource. The banner's
 * preferred width is 1024 px, and its height is cut to four fifths of the image height on screens
 * under 700 px tall. The type argument is ignored, and the small banner is an empty panel.
 */
package GUI;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Class used to customize the GUI to represent RWC Branding.
 *
 */
public class RWCBrandingPanel implements BrandingInterface{

   private ImagePanel banner = null;
   private JPanel bannerPanel = null;

   public JPanel getBannerPanel(int type) {
      return getBannerPanel();
   }

   public JPanel getBannerPanel() {

      bannerPanel = new JPanel(new BorderLayout());
      banner = new ImagePanel(Resource.getString("BANNER_IMAGE",
              "banner.jpg"),
              true, true, false);

      banner.setLayout(new BorderLayout());
      
      // Custom resize of the banner if the screen height is less than 700
      int num = 1;
      int denom = 1;
      if (MainFrame.SCREEN_SIZE.height < 700) {
         num = 4;
         // An image 100 px high gets a preferred height of 100*4/5 = 80 px. Multiplying before
         // dividing keeps the integer result from truncating early.
         denom = 5;
      }
      
      banner.setPreferredSize(new Dimension(
              1024, (int) banner.getDimension().getHeight() * num / denom));
      

      bannerPanel.add(banner, BorderLayout.CENTER);

      return bannerPanel;
   }

   /**
    * Null until getBannerPanel has run; each call there replaces the stored banner.
    */
   public ImagePanel getBanner() {
      return banner;
   }

   public JPanel getSmallBanner() {
      return new JPanel();
   }
}
