package RalviNex.ConfigurationHelpers;

/**
 * Exception thrown if the internal data structures are found to be corrupted
 */
public class InternalDataStructureCorruptionException extends Exception {
}
