package torretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the launcher and the tests do with the dialog, as a user would, and the archives they make. */
public class Dialogs {
	// makes a zip of (name, content) pairs, encrypted when password is not null
	public static File zip(File f, String password, String... entries) throws Exception {
		ZipFile z = new ZipFile(f);
		for (int i = 0; i < entries.length; i += 2) {
			ZipParameters p = new ZipParameters();
			p.setFileNameInZip(entries[i]);
			p.setSourceExternalStream(true);
			if (password != null) {
				p.setEncryptFiles(true);
				p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				p.setPassword(password);
			}
			z.addStream(new ByteArrayInputStream(entries[i + 1].getBytes(StandardCharsets.UTF_8)), p);
		}
		return f;
	}

	// spoils the first entry's packed data, as a broken download does: its first block gets the reserved type
	public static File spoil(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		b[30 + b[26] + b[28]] |= 6;
		Files.write(f.toPath(), b);
		return f;
	}

	// the defaults and no saved password, as on a new install
	static void reset() {
		Configs.DEF_DIR_MODE.set(1);
		Configs.DEF_PASSWORD_LIGHT.set(true);
		Configs.DEF_PASSWORD_SAVE.set(true);
		Configs.Pwd.PWD_LOCAL.clear();
		Configs.Pwd.PWD_ONLINE.clear();
		new File(Configs.Pwd.localPath).delete();
	}


	static ExtractDialog open(Uri uri) {
		ExtractDialog d = Robolectric.buildActivity(ExtractDialog.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
		until(() -> d.hasinit > 3 || d.FILE_PATH != null && d.zc == null); // set up, or a box instead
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
