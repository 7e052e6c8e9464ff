/*
 * Base started service with no binding that asks to be recreated after being killed (START_STICKY)
 * and unregisters the shared broadcast receiver on destroy. Its message boxes are raised as system
 * alert windows, because a service has no activity window to attach a dialog to.
 */
package ralrivan.lib.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public class FeatureService extends SugarService {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flag, int startId) {
		return START_STICKY;
	}

	public android.app.PendingIntent getPendingIntent(Runnable runnable) {
		return PendingIntent.get(this, runnable);
	}

	@Override
	public void onDestroy() {
		unReceiver(this);
		super.onDestroy();
	}

	protected class Msgbox extends ralrivan.lib.dialog.Msgbox {

		public Msgbox(String... msg) {
			this(true, msg);
		}

		public Msgbox(boolean show, String... msg) {
			super(FeatureService.this, msg);
			if (show) start();
		}

		public Msgbox start() {
			super.show();
			return this;
		}

		@Override
		protected final void onPrepared(AlertDialog dialog) {
			// TYPE_SYSTEM_ALERT lets the dialog appear without an activity window token; Android
			// requires the overlay permission for this window type.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}
}
