package ralrivan.lib;

import android.content.BroadcastReceiver;

import ralrivan.App;

public interface Consts
{
	String DIR_data = App.app.getFilesDir().getPath();
	String DIR_cache_log = Files.mkdirs(App.app.getCacheDir().getPath() + "/log");
	// runs the Runnables of ralrivan.lib.app.PendingIntent
	BroadcastReceiver GLOBAL_BROADCAST = new ralrivan.lib.app.PendingIntent();
}
