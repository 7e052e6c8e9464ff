package ralrivan.lib;

import android.net.Uri;

public class Media
{
	public enum Link
	{
		FILE, CONTENT;

		// the kind of the uri, or null for any other scheme
		public static Link get(Uri uri)
		{
			for (Link l : values())
				if (l.name().equalsIgnoreCase(uri.getScheme())) return l;
			return null;
		}
	}
}
