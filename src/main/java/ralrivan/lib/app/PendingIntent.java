package ralrivan.lib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import ralrivan.lib.Consts;

/**
 * PendingIntents that run code: Consts.GLOBAL_BROADCAST receives them and runs their Runnable.
 */
public class PendingIntent extends BroadcastReceiver {
	static final String ACTION = "ralrivan.lib.GLOBAL_BROADCAST";
	static final ArrayList<Runnable> runnables = new ArrayList<Runnable>();

	public static android.app.PendingIntent get(Context context, Runnable runnable) {
		SugarActivity.unReceiver(context); // once a context, so that a send runs its code once
		context.registerReceiver(Consts.GLOBAL_BROADCAST, new IntentFilter(ACTION));
		int id;
		synchronized (runnables) {
			id = runnables.size();
			runnables.add(runnable);
		}
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("id", id);
		return android.app.PendingIntent.getBroadcast(context, id, intent, 0);
	}

	@Override public void onReceive(Context context, Intent intent) {
		runnables.get(intent.getIntExtra("id", -1)).run();
	}
}
