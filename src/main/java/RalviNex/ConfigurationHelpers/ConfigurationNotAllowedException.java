package RalviNex.ConfigurationHelpers;

/**
 * Exception thrown if the configuration is not allowed for the particular controller
 */
public class ConfigurationNotAllowedException extends Exception {
}
