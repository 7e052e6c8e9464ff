package ralrivan.lib;

import android.view.Menu;

public class PopupMenuCompat
{
	// shows the icons of an options menu, as a popup menu does
	public static void exec(Menu menu)
	{
		try
		{
			menu.getClass().getMethod("setOptionalIconsVisible", boolean.class).invoke(menu, true);
		}
		catch (Throwable t)
		{
			// a menu that has no such method keeps its look
		}
	}
}
