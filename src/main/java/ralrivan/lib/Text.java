package ralrivan.lib;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public class Text
{
	// the file's text, or null when it cannot be read
	public static String read(String path)
	{
		try
		{
			return new String(java.nio.file.Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	public static boolean write(String text, String path)
	{
		try
		{
			new File(path).getParentFile().mkdirs();
			java.nio.file.Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
	}
}
