package torretec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static torretec.Dialogs.*;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.RalriVan.Extractor.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrivan.lib.Crypt;
import ralrivan.lib.Text;

@RunWith(RobolectricTestRunner.class)
public class ExtractDialogTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File dir;

	@Before public void setUp() {
		reset();
		dir = tmp.getRoot();
	}

	File plain() throws Exception {
		return zip(new File(dir, "demo.zip"), null, "a.txt", "hello", "sub/b.txt", "world");
	}

	ExtractDialog ready(File archive) {
		ExtractDialog d = open(archive);
		until(() -> shown(d, R.id.diag_ok_root) || shown(d, R.id.diag_password_required));
		return d;
	}

	void ok(ExtractDialog d) {
		d.findViewById(R.id.diag_ok).performClick();
		until(d::isFinishing);
	}

	void type(ExtractDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	void press(int button) {
		box().getButton(button).performClick();
		until(() -> true);
	}

	@Test public void opensAndExtractsAPlainZip() throws Exception {
		ExtractDialog d = ready(plain());
		assertEquals(new File(dir, "demo.zip").getPath(), text(d, R.id.diag_path_from));
		assertEquals(dir + "/demo/", text(d, R.id.diag_path_to));
		assertEquals("（空密码）", text(d, R.id.diag_password_id));
		ok(d);
		assertEquals("解压完成", toast());
		assertTrue(d.isFinishing());
		assertEquals("hello", Text.read(dir + "/demo/a.txt"));
		assertEquals("world", Text.read(dir + "/demo/sub/b.txt"));
	}

	@Test public void theProgressBoxCancels() throws Exception {
		ExtractDialog d = ready(plain());
		d.findViewById(R.id.diag_ok).performClick();
		d.progDiag.onClick(box(), AlertDialog.BUTTON_POSITIVE);
		until(() -> toast() != null);
		assertEquals("已取消", toast());
	}

	@Test public void aDamagedZipIsNotReportedExtracted() throws Exception {
		ExtractDialog d = ready(spoil(plain()));
		d.findViewById(R.id.diag_ok).performClick();
		until(() -> boxText().startsWith("解压失败"));
		assertEquals("解压失败\n" + dir + "/demo.zip\nnet.lingala.zip4j.exception.ZipException: java.io.IOException: invalid block type", boxText());
		assertNull(toast());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.isFinishing());
	}

	@Test public void aSavedPasswordIsMatched() throws Exception {
		Configs.Pwd.PWD_LOCAL.add(new PasswordBean(1, "nope", "wrong one", ""));
		Configs.Pwd.PWD_LOCAL.add(new PasswordBean(1, "secret", "", ""));
		Configs.Pwd.saveLocal();
		Configs.Pwd.PWD_LOCAL.clear();
		ExtractDialog d = ready(zip(new File(dir, "c.zip"), "secret", "a.txt", "hidden"));
		assertEquals("secret", text(d, R.id.diag_password_id));
		assertEquals(2, Configs.Pwd.PWD_LOCAL.size()); // trying them keeps them saved
		ok(d);
		assertEquals("hidden", Text.read(dir + "/c/a.txt"));
	}

	@Test public void aTypedPasswordIsCheckedSavedAndMatchedNextTime() throws Exception {
		File archive = zip(new File(dir, "c.zip"), "secret", "a.txt", "hidden");
		ExtractDialog d = ready(archive);
		assertTrue(shown(d, R.id.diag_password_required));
		type(d, R.id.diag_input_password, "wrong");
		until(() -> d.crypTask.isEmpty());
		assertFalse(shown(d, R.id.diag_ok_root));
		type(d, R.id.diag_input_password, "secret");
		until(() -> shown(d, R.id.diag_ok_root));
		((CheckBox) d.findViewById(R.id.diag_save_password)).setChecked(true);
		type(d, R.id.diag_input_password_id, "mine");
		ok(d);
		assertEquals("hidden", Text.read(dir + "/c/a.txt"));
		Configs.Pwd.PWD_LOCAL.clear();
		assertEquals("mine", text(ready(archive), R.id.diag_password_id));
	}

	@Test public void optionsFollowTheirButtons() throws Exception {
		ExtractDialog d = ready(zip(new File(dir, "demo.zip"), "secret", "a.txt", "hello"));
		RadioButton override = (RadioButton) d.findViewById(R.id.diag_dir_override);
		override.performClick();
		assertEquals(dir + "/", text(d, R.id.diag_path_to));
		assertTrue(override.isChecked());
		assertFalse(((RadioButton) d.findViewById(R.id.diag_dir_new)).isChecked());
		d.findViewById(R.id.diag_dir_new).performClick();
		assertEquals(dir + "/demo/", text(d, R.id.diag_path_to));
		assertFalse(override.isChecked());
		EditText pwd = (EditText) d.findViewById(R.id.diag_input_password);
		assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType());
		d.findViewById(R.id.diag_light_password).performClick();
		assertNotEquals(0, pwd.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwd.setText("x");
		d.findViewById(R.id.diag_clear_password).performClick();
		assertEquals("", pwd.getText().toString());
	}

	@Test public void anExistingDestinationIsAskedAbout() throws Exception {
		File dest = new File(dir, "demo");
		dest.mkdir();
		Files.write(new File(dest, "old").toPath(), new byte[1]);
		ExtractDialog d = ready(plain());
		d.findViewById(R.id.diag_ok).performClick(); // a non-empty folder: asked first
		assertTrue(boxText().startsWith("重新解压"));
		press(AlertDialog.BUTTON_POSITIVE); // 算了
		assertFalse(new File(dest, "a.txt").exists());
		d.findViewById(R.id.diag_ok).performClick();
		press(AlertDialog.BUTTON_NEGATIVE); // 重新解压
		until(d::isFinishing);
		assertTrue(new File(dest, "a.txt").exists());

		Files.delete(new File(dir, "demo.zip").toPath());
		Files.write(new File(dir, "e").toPath(), new byte[0]); // an empty file: replaced
		ok(ready(zip(new File(dir, "e.zip"), null, "a.txt", "hello")));
		assertTrue(new File(dir, "e/a.txt").exists());

		Files.write(new File(dir, "f").toPath(), new byte[2048]); // a file with data: kept
		ExtractDialog f = ready(zip(new File(dir, "f.zip"), null, "a.txt", "hello"));
		f.findViewById(R.id.diag_ok).performClick();
		assertEquals("注意\n有同名文件已经存在，将不能解压。\n该文件的大小是：2.00 KB", boxText());

		Files.createSymbolicLink(new File(dir, "g").toPath(), new File(dir, "f/x").toPath()); // cannot be made
		ExtractDialog g = ready(zip(new File(dir, "g.zip"), null, "a.txt", "hello"));
		g.findViewById(R.id.diag_ok).performClick();
		assertTrue(boxText().endsWith(dir + "/g_(1)"));
		press(AlertDialog.BUTTON_POSITIVE);
		until(g::isFinishing);
		assertTrue(new File(dir, "g_(1)/a.txt").exists());
	}

	@Test public void aFileThatIsNoZipIsReported() throws Exception {
		File text = new File(dir, "t.txt");
		Files.write(text.toPath(), "this is a text file, not an archive".getBytes());
		ExtractDialog d = open(text);
		assertEquals("一些问题...\n" + text + "\n很抱歉，当前版本暂时无法解析这个压缩包。\n\n"
				+ "Zip: FORMAT_MISMATCH\nUn7z: FORMAT_NOT_SUPPORT\nKZ: FORMAT_MISMATCH\nNotRar: FORMAT_MISMATCH\n\n"
				+ Crypt.md5(text), boxText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.isFinishing());
		open(new File(dir, "missing.zip"));
		assertTrue(boxText().contains("\n文件不存在。\n"));
	}

	@Test public void otherLinksAreReported() {
		ExtractDialog d = open(Uri.parse("content://downloads/1"));
		assertTrue(boxText().startsWith("施工中\n"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.isFinishing());
		open(Uri.parse("http://example.invalid/a.zip"));
		assertTrue(boxText().startsWith("???\n"));
	}

	@Test public void unbuiltPartsSayTodo() throws Exception {
		ExtractDialog d = ready(plain());
		for (int id : new int[]{R.id.diag_check_comment, R.id.diag_check_file, R.id.diag_check_detail}) {
			d.findViewById(id).performClick();
			assertTrue(boxText().startsWith("施工中~ TODO!"));
		}
	}

	@Test public void theDefaultsAreSetOnTheirScreen() throws Exception {
		ExtractDialog d = ready(plain());
		d.findViewById(R.id.diag_set_path).performClick();
		assertEquals(SettingsDefault.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		SettingsDefault s = org.robolectric.Robolectric.buildActivity(SettingsDefault.class).setup().get();
		((RadioButton) s.findViewById(R.id.set_dir_override)).performClick();
		((CheckBox) s.findViewById(R.id.set_light_password)).setChecked(false);
		((CheckBox) s.findViewById(R.id.set_save_password)).setChecked(false);
		s.findViewById(R.id.set_ok).performClick();
		assertTrue(s.isFinishing());
		ralrivan.lib.FSON saved = Configs.Cfg.load();
		assertEquals(0, (int) saved.get("def_dir_mode", -1));
		assertFalse(saved.get("def_pwd_light", true));
		assertFalse(saved.get("def_pwd_save", true));
		ExtractDialog next = ready(plain());
		assertEquals(dir + "/", text(next, R.id.diag_path_to));
		assertFalse(((CheckBox) next.findViewById(R.id.diag_light_password)).isChecked());
		assertFalse(((CheckBox) next.findViewById(R.id.diag_save_password)).isChecked());
	}
}
