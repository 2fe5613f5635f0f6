/*
 * Checked exception that carries nothing beyond what Exception itself provides.
 */
package RalviNex.ConfigurationHelpers;

public class MaxConfigLimitCrossedException extends Exception {
}
