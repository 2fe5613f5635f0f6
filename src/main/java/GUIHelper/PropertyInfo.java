package GUIHelper;

import java.awt.Font;

/**
 * One line of a device's property list: name, value and description.
 */
public class PropertyInfo {
    public String name;
    public String value;
    public String description;
    public Font showFont;       // font of the line, null for the default

    public PropertyInfo() {
    }
}
