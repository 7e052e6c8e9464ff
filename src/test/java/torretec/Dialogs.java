package torretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the launcher and the tests do with the dialog, as a user would. */
class Dialogs {
	static ExtractDialog open(Uri uri) {
		ExtractDialog d = Robolectric.buildActivity(ExtractDialog.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
		until(() -> d.hasinit > 3);
		return d;
	}

	static ExtractDialog open(File archive) {
		return open(Uri.fromFile(archive));
	}

	// runs the main looper until cond holds (at most 20 s)
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			try { Thread.sleep(20); } catch (InterruptedException e) {}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	static String text(ExtractDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static boolean shown(ExtractDialog d, int id) {
		return d.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static AlertDialog box() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String boxText() {
		AlertDialog box = box();
		return box == null ? null : shadowOf(box).getTitle() + "\n" + shadowOf(box).getMessage();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
