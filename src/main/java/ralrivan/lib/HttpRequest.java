package ralrivan.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest
{
	/**
	 * Sends a request and gives the answer's text, or "" when it fails.
	 * @param method GET or POST
	 * @param url the address
	 * @param data the body to send, or empty
	 * @param charset the texts' charset
	 */
	public static String http(String method, String url, String data, String charset)
	{
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			if (data != null && !data.isEmpty())
			{
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream())
				{
					out.write(data.getBytes(charset));
				}
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream())
			{
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) result.write(buf, 0, n);
			}
			return result.toString(charset);
		}
		catch (Throwable t)
		{
			return "";
		}
		finally
		{
			if (c != null) c.disconnect();
		}
	}
}
