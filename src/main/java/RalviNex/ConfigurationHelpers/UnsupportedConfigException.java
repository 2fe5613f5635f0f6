/*
 * Checked exception for an unsupported configuration; it carries no message.
 */
package RalviNex.ConfigurationHelpers;

public class UnsupportedConfigException extends Exception
{
  public UnsupportedConfigException()
  {
  }
}
