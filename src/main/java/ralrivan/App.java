package ralrivan;

import android.app.Application;
import android.widget.Toast;

import ralrivan.lib.app.SugarActivity;

/**
 * The application: holds the context that the library's folders and toasts use.
 */
public class App extends Application {
	public static App app;

	@Override public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static void tip(Object... sobjs) {
		Toast.makeText(app, SugarActivity.string(sobjs), Toast.LENGTH_SHORT).show();
	}

	// a long toast, for texts of several lines
	public static void multip(Object... sobjs) {
		Toast.makeText(app, SugarActivity.string(sobjs), Toast.LENGTH_LONG).show();
	}
}
