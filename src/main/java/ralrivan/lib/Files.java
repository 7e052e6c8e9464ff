package ralrivan.lib;

import java.io.File;

public class Files
{
	// the file's name without its extension
	public static String getShortName(File f)
	{
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean deleteAll(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children) deleteAll(c);
		return f.delete();
	}

	// true when the folder cannot be created (some systems keep a deleted path busy for a while)
	public static boolean testIoBusy(File dir)
	{
		if (!dir.mkdirs()) return true;
		dir.delete();
		return false;
	}

	static String mkdirs(String path)
	{
		new File(path).mkdirs();
		return path;
	}
}
