/*
 * Lets a handler give a readable reason why its format can't be handled.
 */
package ralrivan.lib.unzip;

public interface Unsupport
{
	public String getUnsupportReason();
}
