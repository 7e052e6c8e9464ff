/*
 * Base activity that makes itself the process-wide uncaught-exception handler while it is resumed.
 * On a crash it saves a PNG of the window, shows the stack trace in a dialog and tries to keep the
 * crashed thread's message loop running so the user can respond. Subclasses supply oncreate(),
 * which runs after the framework's onCreate, and onIdle(), which is registered as an idle handler
 * on the creating thread's queue right after. The nested dialogs chain: WarningBox offers to
 * continue or stop, and continuing opens ExitBox with finish, kill or stay choices.
 */
package ralrivan.lib.app;

import adrt.ADRTLogCatReader;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Menu;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import ralrivan.lib.Consts;
import ralrivan.lib.PopupMenuCompat;

public abstract class FeatureActivity extends SugarActivity implements MessageQueue.IdleHandler, Thread.UncaughtExceptionHandler {
	/**
	 * Captured once, on first construction, before any instance has replaced the default in
	 * onResume, so it holds the handler that existed before this class; onStop restores it and
	 * uncaughtException falls back to it.
	 */
	static Thread.UncaughtExceptionHandler defUeh;

	public FeatureActivity() {
		if (defUeh == null)
			defUeh = Thread.getDefaultUncaughtExceptionHandler();

	}

	@Override
	protected void onCreate(Bundle bundle) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(bundle);
		oncreate();
		addIdleHandler();
	}

	protected abstract void oncreate();

	public void addIdleHandler() {
		Looper.myQueue().addIdleHandler(this);
	}

	protected abstract boolean onIdle();

	/**
	 * The return value follows MessageQueue.IdleHandler: false removes this handler after one
	 * call, and true keeps it for every later idle moment.
	 */
	@Override
	public boolean queueIdle() {
		return onIdle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Installed on every resume, so the foreground activity is the one that catches crashes.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	protected void onStop() {
		// Restores only when this activity is still the handler: when one activity opens another,
		// the new one resumes before this one stops, and an unconditional restore would remove its
		// registration.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			Thread.setDefaultUncaughtExceptionHandler(defUeh);
		super.onStop();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		String trace = ralrivan.lib.E.trace(error);
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			// The file name uses the current time in milliseconds, so 1700000000000 gives
			// error_1700000000000.png under the log cache directory.
			String fn = string(Consts.DIR_cache_log, "/error_", System.currentTimeMillis(), ".png");
			File f = new File(fn);
			fos = new FileOutputStream(f);
			baos = new ByteArrayOutputStream();
			onSaveScreen().compress(Bitmap.CompressFormat.PNG, 100, baos);
			fos.write(baos.toByteArray());
		} catch (Throwable e) {
			// Any failure while saving the screenshot, including a null bitmap from onSaveScreen,
			// is appended to the trace shown to the user rather than thrown.
			trace = string(trace, ralrivan.lib.E.trace(e));
		}
		// close() wraps each stream separately, so a null fos left by an early failure does not
		// stop baos being closed.
		close(fos, baos);
		new WarningBox(this,
			"温和的错误提示",
			string(
				"很抱歉，程序发生了错误。如果您还有没保存的工作，可以尝试点击 忽略错误。\n",
				trace
			),
			"忽略错误...",
			"停止程序"
		);
		// keep the crashed thread alive by running its message loop again
		try {
			// Looper.loop() throws when the thread has no Looper, which sends that case straight
			// to the previous handler; if the loop quits, a notice is shown and the loop is
			// entered once more.
			Looper.loop();
			new Msgbox(
				"",
				"安全退出一个 loop()",
				"ok"
			);
			Looper.loop();
		} catch (Throwable e) {
			// Passes the original error, not the loop's failure, so the previous handler receives
			// the real crash.
			defUeh.uncaughtException(thread, error);
		}
	}

	public Bitmap onSaveScreen() {
		View dv = getWindow().getDecorView();
		Bitmap bitmap = null;
		if (dv == null) return null;
		// The cache is enabled temporarily only when it was off, and the bitmap is then copied
		// before the cache is destroyed so the returned image outlives it; when the cache was
		// already on, the cached bitmap itself is returned.
		boolean drawingCacheEnabled = dv.isDrawingCacheEnabled();
		if (!drawingCacheEnabled)
			dv.setDrawingCacheEnabled(true);
		dv.buildDrawingCache();
		bitmap = dv.getDrawingCache();
		if (!drawingCacheEnabled) {
			bitmap = Bitmap.createBitmap(bitmap);
			dv.setDrawingCacheEnabled(false);
			dv.destroyDrawingCache();
		}
		return bitmap;
	}

	protected void todo(String issuer, String feature) {
		new Msgbox(
			"施工中~ TODO!",
			string(
				"　　", issuer,
				"\n\n　　TODO: ", feature
			),
			"确定"
		);
	}

	public android.app.PendingIntent getPendingIntent(Runnable runnable) {
		// The return type is written in full because the simple name PendingIntent resolves to
		// this package's class here.
		return PendingIntent.get(this, runnable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		PopupMenuCompat.exec(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws, and unReceiver catches that,
		// so activities that never registered still destroy normally.
		unReceiver(this);
		super.onDestroy();
	}

	class WarningBox extends Msgbox {
		WarningBox(FeatureActivity activity, String... msg) {
			// A qualified superclass call binds the inner Msgbox to the given activity and,
			// through the one-argument constructor, shows the dialog at once.
			activity.super(msg);
		}

		@Override
		protected void onClick(int which) {
			// Positive continues by opening ExitBox; negative kills the process.
			if (which == DialogInterface.BUTTON_POSITIVE)
				new ExitBox(FeatureActivity.this,
					"请注意",
				    "返回上一页 可能并不稳定，请在妥善保存数据后立即重启 App，否则可能导致您的手机系统运行缓慢。\n不立即停止程序即表示您自行承担手机可能卡死的风险。",
					"返回上一页\n（不稳定）",
				    "停止程序",
				    "留在本页\n（非常不稳定）"
				);
			else if (which == DialogInterface.BUTTON_NEGATIVE)
				android.os.Process.killProcess(android.os.Process.myPid());
		}

		class ExitBox extends Msgbox {
			ExitBox(FeatureActivity activity, String... msg) {
				activity.super(msg);
			}

			@Override
			protected void onClick(int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// When this activity is the task's root the process is killed; otherwise
					// FeatureActivity.super.finish() calls the base finish, skipping any finish
					// override in this class or its subclasses.
					if (isTaskRoot())
						android.os.Process.killProcess(android.os.Process.myPid());
					else
						FeatureActivity.super.finish();
				}
				if (which == DialogInterface.BUTTON_NEGATIVE)
					android.os.Process.killProcess(android.os.Process.myPid());
				if (which == DialogInterface.BUTTON_NEUTRAL)
					try {
						Looper.loop();
					} catch (Throwable e) {
						new Msgbox("2", "安全退出一个 loop()", "ok");
					}
			}
		}
	}

	public class Msgbox extends ralrivan.lib.dialog.Msgbox {

		public Msgbox(String... msg) {
			this(true, msg);
		}

		public Msgbox(boolean show, String... msg) {
			super(FeatureActivity.this, msg);
			// Passing show=false lets the caller adjust the dialog before calling start(), which
			// returns this for chaining.
			if (show) start();
		}

		public Msgbox start() {
			super.show();
			return this;
		}
	}
}
