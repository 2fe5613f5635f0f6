package GUI;

import javax.swing.JPanel;

/**
 * Branding of the main window: the banner at its top.
 * @see RWCBrandingPanel
 * @see SSMBrandingPanel
 */
public interface BrandingInterface {

   public JPanel getBannerPanel();
}
