package ralrivan.lib.unzip;

/**
 * One entry of an archive.
 */
public class ZippedFile
{
	public final String name;
	public final long size;
	// the handler's own record of the entry
	final Object header;

	ZippedFile(String name, long size, Object header)
	{
		this.name = name;
		this.size = size;
		this.header = header;
	}
}
