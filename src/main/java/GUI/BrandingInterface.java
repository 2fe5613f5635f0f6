package GUI;

import Utils.ImagePanel;

import javax.swing.JPanel;

/**
 * Branding of the main window: the banner at its top.
 * @see RWCBrandingPanel
 * @see SSMBrandingPanel
 */
public interface BrandingInterface {

   public JPanel getBannerPanel();

   public JPanel getBannerPanel(int type);

   public ImagePanel getBanner();

   public JPanel getSmallBanner();
}
