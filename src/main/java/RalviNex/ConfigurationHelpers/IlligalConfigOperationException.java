package RalviNex.ConfigurationHelpers;

/**
 * Exception thrown if the configuration is not allowed according to the rules of configuration
 */
public class IlligalConfigOperationException extends Exception {
}
