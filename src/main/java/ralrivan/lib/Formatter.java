package ralrivan.lib;

public class Formatter
{
	// bytes as B, KB, MB, GB or TB
	public static String fileSize(long size)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double s = size;
		int u = 0;
		while (s >= 1024 && u < units.length - 1)
		{
			s /= 1024;
			u++;
		}
		return u == 0 ? size + " B" : String.format("%.2f %s", s, units[u]);
	}
}
