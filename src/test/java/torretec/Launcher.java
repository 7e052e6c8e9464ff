package torretec;

import static torretec.Dialogs.*;

import android.widget.EditText;

import com.RalriVan.Extractor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a file manager does: mvn -B -ntp test -Dtest=Launcher -Darchive=PATH [-Dpassword=PWD]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test public void start() {
		ExtractDialog d = open(new File(System.getProperty("archive")).getAbsoluteFile());
		until(() -> d.zc == null || shown(d, R.id.diag_ok_root) || shown(d, R.id.diag_password_required));
		if (d.zc == null) {
			System.out.println("box: " + boxText());
			return;
		}
		System.out.println("from: " + text(d, R.id.diag_path_from));
		System.out.println("to: " + text(d, R.id.diag_path_to));
		String password = System.getProperty("password");
		if (password != null) {
			((EditText) d.findViewById(R.id.diag_input_password)).setText(password);
			until(() -> d.crypTask.isEmpty());
		}
		if (shown(d, R.id.note_password_is_matched)) System.out.println("password: " + text(d, R.id.diag_password_id));
		if (!shown(d, R.id.diag_ok_root)) {
			System.out.println("password required");
			return;
		}
		d.findViewById(R.id.diag_ok).performClick();
		until(() -> d.isFinishing() || toast() != null || box() != null && box().isShowing()
				&& (d.ExTask == null || d.ExTask.getStatus() == android.os.AsyncTask.Status.FINISHED));
		System.out.println("toast: " + toast());
		if (toast() == null) System.out.println("box: " + boxText());
		list(new File(d.FINAL_PATH), "");
	}

	static void list(File dir, String prefix) {
		File[] files = dir.listFiles();
		if (files != null) for (File f : files) {
			System.out.println("  " + prefix + f.getName() + (f.isDirectory() ? "/" : "  " + f.length() + " B"));
			if (f.isDirectory()) list(f, prefix + f.getName() + "/");
		}
	}
}
