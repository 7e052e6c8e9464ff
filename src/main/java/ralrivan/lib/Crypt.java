package ralrivan.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Crypt
{
	public static String md5(File f)
	{
		try (InputStream in = new FileInputStream(f))
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) md.update(buf, 0, n);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) sb.append(String.format("%02x", b));
			return sb.toString();
		}
		catch (Throwable t)
		{
			return t.toString();
		}
	}
}
