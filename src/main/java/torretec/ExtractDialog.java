/*
 * Builds the dialog that takes an archive from an opened or shared URI, lets the user choose where
 * and how to extract it, finds its password, and runs the extraction with a progress box. onIdle
 * builds the screen over several calls, counted by hasinit: it inflates the views, resolves the
 * URI and opens the archive in ZipControl, then binds the listeners and the password options.
 * PasswordTask probes the stored passwords against the shared zc in the background, and its result
 * sets currentPassBean and shows the ready area. Pressing OK can save the matched password, then
 * onPreExtract checks FINAL_PATH and onStartExtract runs ExtractTask, which polls the zip4j
 * ProgressMonitor until it finishes.
 */
package torretec;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import torretec.act_ed.EditTextNewPwd;

import com.RalriVan.Extractor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ralrivan.lib.Activity1;
import ralrivan.lib.Crypt;
import ralrivan.lib.Files;
import ralrivan.lib.Formatter;
import ralrivan.lib.Media;
import ralrivan.lib.Sys;
import ralrivan.lib.app.FeatureActivity;
import ralrivan.lib.app.SugarActivity;
import ralrivan.lib.unzip.Zip;
import ralrivan.lib.unzip.ZipControl;
import ralrivan.lib.unzip.ZipStatus;
import ralrivan.lib.unzip.override.Zip4J;

import net.lingala.zip4j.progress.ProgressMonitor;

import viewproxy.Spinner;

/**
 * Dialog that sets up the extraction options of an archive and runs the extraction.
 */
@SuppressWarnings("ConstantConditions") public class ExtractDialog extends Activity1 implements AdapterView.OnItemSelectedListener {
	// init step counter
	int hasinit;
	// interface's views
	RadioButton dir_no, dir_ai, dir_force;
	/**
	 * Password-state views, shown and hidden by the onPostExecute of the password tasks depending
	 * on whether a probe matched or every password failed.
	 */
	View isFileListEncrypt, isMatch, idMatch, notMatchRoot, notMatch;
	EditText passNew, passName; CheckBox passLight, passSave; Spinner pathList;
	View file_to, prepared;
	ProgressBar progSize, progFiles; View progText;
	// storage spaces
	String FILE_PATH;
	/**
	 * Destination folder; onUpdateExtractPath always ends it with "/", but DestinationBox can
	 * replace it with a path that has no trailing slash.
	 */
	String FINAL_PATH;
	/**
	 * Result of the last successful probe: null means the archive needed no password; only beans
	 * with field 0 are saved on OK, and saving sets field to 1.
	 */
	PasswordBean currentPassBean;
	/**
	 * Queue of password probes: a new probe is inserted at index 0 and runs at once only if the
	 * queue was empty; the others start when a failing probe removes itself.
	 */
	ArrayList<CrypTaskBean> crypTask = new ArrayList<CrypTaskBean>();
	/**
	 * Three slots: index 0 is the archive's parent folder and slots 1 and 2 stay empty; the
	 * spinner shows labels, while onUpdateExtractPath reads the real path from this list at the
	 * same index.
	 */
	ArrayList<String> extractPaths = new ArrayList<String>();
	// logical tools
	StringBuilder log = new StringBuilder();
	/**
	 * Shared by the password tasks and ExtractTask, so a password accepted by setPassword stays in
	 * effect for the extraction.
	 */
	ZipControl zc; // this is the core
	FeatureActivity.Msgbox progDiag; AsyncTask<Void, Long, Void> ExTask;

	// linkage 1. activity
	@Override protected void oncreate() {
		// The task description gives the dialog its title in recents; touching outside must not
		// close it while options are set.
		if (Sys.apiLevel >= Build.VERSION_CODES.LOLLIPOP) setTaskDescription(new ActivityManager.TaskDescription("配置解压参数"));
		if (Sys.apiLevel >= Build.VERSION_CODES.HONEYCOMB) setFinishOnTouchOutside(false);
		startService(appservs.PasswordService.class);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				// Back always goes through finish(), so it also removes the task on newer systems.
				finish(); return true; default: return super.onKeyDown(keyCode, event);
		}
	}
	@Override public void finish() {
		if (Sys.apiLevel >= Build.VERSION_CODES.LOLLIPOP) super.finishAndRemoveTask();
		else super.finish();
	}

	// linkage 2. dialogue : on idle
	@Override protected boolean onIdle() {
		// Runs step hasinit and then counts up; it returns true while the count was below 9, so
		// after step 3 the calls up to hasinit 8 only count, and returning false ends the steps
		// early.
		switch (hasinit) {
			case 0: {
				setContentView(R.layout.diag_unzip);
				file_to = fv(R.id.diag_path_to);
				dir_no = (RadioButton) fv(R.id.diag_dir_override);
				dir_ai = (RadioButton) fv(R.id.diag_dir_ai);
				dir_force = (RadioButton) fv(R.id.diag_dir_new);
				isFileListEncrypt = fv(R.id.note_encrypted_file_list);
				isMatch = fv(R.id.note_password_is_matched); idMatch = fv(R.id.diag_password_id);
				notMatchRoot = fv(R.id.diag_password_required); notMatch = fv(R.id.note_password_required);
				passNew = (EditText) fv(R.id.diag_input_password); passName = (EditText) fv(R.id.diag_input_password_id);
				passLight = (CheckBox) fv(R.id.diag_light_password); passSave = (CheckBox) fv(R.id.diag_save_password);
				pathList = (Spinner) fv(R.id.diag_path_list);
				prepared = fv(R.id.diag_ok_root);
					visible(fv(R.id.diag_check_comment), false);
					visible(isFileListEncrypt, false); visible(isMatch, false);
					visible(notMatchRoot, false); visible(prepared, false);
				// Only the new-folder option is clickable, though step 2 may still check one of
				// these disabled buttons from the saved default.
				dir_no.setEnabled(false); dir_ai.setEnabled(false);
				break;
			} case 1 :
				Intent aims = getIntent();
				Uri u1 = aims.getParcelableExtra(Intent.EXTRA_STREAM);
				Uri u2 = aims.getData();
				// The data URI wins over EXTRA_STREAM when both are present.
				Uri uri = u2;
				if (uri == null) uri = u1;
				FILE_PATH = uri.getPath();
				File dst_main_file = new File(FILE_PATH);
				// Slot 0 is the folder holding the archive, the default extraction base.
				extractPaths.add(dst_main_file.getParent());
				extractPaths.add("");
				extractPaths.add("");
				Media.Link link = Media.Link.get(uri);
				if (link == Media.Link.FILE) {
					// Loads the saved local passwords before onFilePrepared copies them.
					Configs.Pwd.initLocal();
					// The password probe starts here in the background while later steps finish
					// building the views.
					onFilePrepared(dst_main_file);
					break;
				}
				if (link == Media.Link.CONTENT) {
					new UnsupportedContentBox(this,
							"施工中",
							"　　目前版本还不支持Content链接，因为这块实现不能使用RandomAccessFile会有点麻烦。\n" +
								"　　计划在以后版本完善。\n\n" +
								"//TODO: 复制到可用工作空间后再传递File进行操作。",
							"返回");
				} else {
					new UnknownFileBox(this,
							"???",
							SugarActivity.string(
								"　　真的能运行到这个地方吗？看起来这个文件没办法识别了呃。\n" +
									"　　本次的运行参数：\n" +
									"u1:", u1, "\nu2:", u2),
							"返回");
				}
				return false; // stop the init steps, only the message box is shown
			case 2: // set views
				setText(fv(R.id.diag_path_from), FILE_PATH);
				pathList.setOnItemSelectedListener(this); onUpdateExtractPathList();
				// The saved mode indexes this array: 0 override, 1 new folder, 2 ai, which is not
				// the declaration order. Clicking the button checks it and computes FINAL_PATH,
				// which needs FILE_PATH from step 1 and the adapter set just above.
				onClick(new RadioButton[]{dir_no, dir_force, dir_ai
										}[Configs.DEF_DIR_MODE.get()]);
				btnbind(dir_no, dir_ai, dir_force, passLight); btnbind(new int[]{
											R.id.diag_check_comment,
											R.id.diag_check_file,
											R.id.diag_check_detail,
											R.id.diag_set_path,
											R.id.diag_set_dir_option,
											R.id.diag_clear_password,
											R.id.diag_ok}
									);
				break;
			case 3: // password options
				passLight.setChecked(Configs.DEF_PASSWORD_LIGHT.get());
				passSave.setChecked(Configs.DEF_PASSWORD_SAVE.get());
				// Applies the input type that matches the restored checkbox state.
				onClick(passLight);
				passNew.addTextChangedListener(new EditTextNewPwd(this, passNew));
				break;
		}
		return (this.hasinit ++) < 9;
	}


	// logical 2  -> pre zip progress
	void onFilePrepared(File cache) {
		try {
			// Any throw here, including an unreadable archive, goes to ErrorBox, which closes the
			// activity on any button; the message carries the file's MD5.
			zc = new ZipControl(cache);
			// the task takes the passwords off a copy of its own: the saved lists stay whole
			ArrayList<PasswordBean> pwds = new ArrayList<PasswordBean>(Configs.Pwd.PWD_LOCAL);
			pwds.addAll(Configs.Pwd.PWD_ONLINE);
			buildCrypTask(pwds);
		} catch (Throwable e) {
			new ErrorBox(this, "一些问题...", SugarActivity.string(
										FILE_PATH, "\n",
										e.getMessage(), "\n",
										Crypt.md5(cache)), "退出");
		}
	}
	// logical 3  -> zip progress
	public boolean buildCrypTask(ArrayList<PasswordBean> pwdlist) {
		CrypTaskBean crypTaskBean = new CrypTaskBean();
		crypTaskBean.pwdList = pwdlist;
		// Newest probe first; it executes only when it is the sole entry, otherwise a failing
		// probe starts it later.
		crypTaskBean.task = new PasswordTask(); crypTask.add(0, crypTaskBean);
		if (crypTask.size() == 1) crypTaskBean.task.execute(pwdlist);
		return true;
	}
	// logical 4 -> update extract paths
	void onUpdateExtractPathList() {
		ArrayList<String> paths = new ArrayList<String>();
		paths.addAll(extractPaths);
		// Only the visible labels change; the indexes still line up with extractPaths.
		paths.set(0, "当前文件夹");
		paths.set(1, "根据密码设置确定（以后版本）");
		paths.set(2, "（指定的文件夹...）（以后版本）");
		// This fourth label has no slot in extractPaths, which is safe only because PathAdapter
		// disables every item but the first and onItemSelected forces position 0.
		paths.add("浏览...（以后版本）");
		ArrayAdapter<String> arrayAdapter =
				new PathAdapter(this, android.R.layout.simple_spinner_item, paths);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pathList.setAdapter(arrayAdapter); onUpdateExtractPath(); // update text...
	}
	void onUpdateExtractPath() {
		// Example: archive /sdcard/Download/a.zip gives "/sdcard/Download/" in override mode, and
		// in new-folder or ai mode that path plus the file's short name and "/".
		StringBuilder fp = buildstring(extractPaths.get(pathList.getSelectedItemPosition())); // always get the first one
		if(! fp.toString().endsWith("/")) string(fp, "/"); // format: path/
		File file = new File(FILE_PATH);
		if (dir_force.isChecked()) string(fp, Files.getShortName(file)  ,"/");
		else if (dir_ai.isChecked())  string(fp, Files.getShortName(file) ,"/");
		FINAL_PATH = fp.toString();
		setText(file_to, FINAL_PATH);
	}
	// logical 5 -> get writable
	int onPrepareExtractPath(boolean deleteIfExists) {
		// Returns 0 when the path is free or was cleared, 1 when deleting the existing path
		// failed, and 2 when it exists and deleteIfExists is false.
		File path_f = new File(FINAL_PATH);
		if (deleteIfExists) {
			if (path_f.exists()) {
				if (!Files.deleteAll(path_f)) return 1;  // deleting failed
			}
		} else if (path_f.exists()) {
			return 2;  // already exists
		}
		return 0;  // success
	}

	// interface : select extract path
	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { // only the first item could be selected.
		// Jumps back to position 0 on every selection, so the other entries never take effect.
		parent.setSelection(0); onUpdateExtractPath();
	}
	@Override public void onNothingSelected(AdapterView<?> parent) {}
	// interface : session 2
	@Override public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.diag_check_comment:
				todo("查看注释功能估计会在 v0.1.1.2 开放。", "查看压缩包注释功能");
				return;
			case R.id.diag_check_file: case R.id.diag_check_detail:
				todo("文件列表和详细信息界面这个初版就挖的坑会在以后版本开放。", "查看文件列表和查看详细信息这两个界面");
				return;
			case R.id.diag_set_path:
			case R.id.diag_set_dir_option:
				startActivity(torretec.SettingsDefault.class); return;
			// radio buttons: keep only the clicked one checked
			case R.id.diag_dir_override: case R.id.diag_dir_ai: case R.id.diag_dir_new:
				// Clears all three before checking the clicked one, then rebuilds FINAL_PATH for
				// the new mode.
				dir_no.setChecked(false); dir_ai.setChecked(false); dir_force.setChecked(false);
				((RadioButton)v).setChecked(true);
				onUpdateExtractPath(); break;
			case R.id.diag_clear_password:
				passNew.setText("");
				setFocus(passNew);
				break;
			case R.id.diag_light_password:
				// Checked shows the password as plain text; unchecked masks it.
				passNew.setInputType(passLight.isChecked() ? InputType.TYPE_CLASS_TEXT :
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				if (passNew.isShown() && passNew.isEnabled()) setFocus(passNew); break;
			case R.id.diag_ok:
				// Saves only a bean matched by a probe with field 0, under the name typed in
				// passName; initLocal reloads the list before it is appended and persisted.
				if (passSave.isChecked() && currentPassBean != null && currentPassBean.field == 0) {
					Configs.Pwd.initLocal();
					currentPassBean.name = passName.getText().toString();
					currentPassBean.field = 1; Configs.Pwd.PWD_LOCAL.add(currentPassBean);
					Configs.Pwd.saveLocal();
				}
				// Extraction starts whether or not the password was saved.
				onPreExtract(); break;
		}
	}
	// interface: session 3 起手式
	void onPreExtract() {
		// needCreate stays true only when the destination is missing and usable, or is an empty
		// folder; every other branch starts extraction itself or waits for a box.
		File dir = new File(FINAL_PATH); boolean needCreate = true;
		if (dir.exists()) {
			if (dir.isFile()) {
				needCreate = false;
				// An empty file with the same name is replaced by a folder and extraction starts
				// here; needCreate is false so it does not start twice.
				if (dir.length() == 0) { // create with same name
					dir.delete(); dir.mkdir();
					onStartExtract();
				} else {
					new FeatureActivity.Msgbox("注意", SugarActivity.string("有同名文件已经存在，将不能解压。\n该文件的大小是：",
								Formatter.fileSize(dir.length())), "ok");
				}
			} else { // folder...
				// A folder with content asks before extracting again; an empty folder falls
				// through, mkdirs changes nothing and extraction starts.
				if (dir.listFiles().length > 0) {
					needCreate = false;
					new OverwriteBox(this, "重新解压", "你可能解压过了，要重新解压吗？", "算了", "重新解压");
				}
			}
		} else if (Files.testIoBusy(dir)) {
			needCreate = false;
			// Example: "/sdcard/Download/a/" becomes "/sdcard/Download/a" in File, so the offered
			// path is "/sdcard/Download/a_(1)".
			String afterFinal = dir.getAbsolutePath().replaceFirst("\\/*$", SugarActivity.string("_(1)"));
			new DestinationBox(this, "注意", SugarActivity.string(
											"你的系统似乎有些问题，所以将会解压到这个地方：\n",
											afterFinal), "接受并解压", "返回",  afterFinal);
		}
		if (needCreate) {
			dir.mkdirs();
		} else return;
		onStartExtract();
	}
	// interface: session 4 或被 onPreExtract() 调用
	void onStartExtract() {
		// The box cannot be dismissed by the user; its single button cancels ExtractTask.
		progDiag = new ProgressBox(this, false, null, null, "取消").start();
		ExTask = new ExtractTask().execute();
	}

	void log(Object... os) {
		// Adds the joined values as one line to the log builder.
		string(log, os).append("\n");
	}

	// Msgboxes
	class UnsupportedContentBox extends FeatureActivity.Msgbox {
		UnsupportedContentBox(FeatureActivity parent, String... arr) {
			parent.super(arr);
		}
		@Override public void onClick(int which) {
			finish();
		}
	}
	class UnknownFileBox extends FeatureActivity.Msgbox {
		UnknownFileBox(FeatureActivity parent, String... arr) {
			parent.super(arr);
		}
		@Override public void onClick(int which) {
			finish();
		}
	}
	class ErrorBox extends FeatureActivity.Msgbox {
		ErrorBox(FeatureActivity parent, String... arr) {
			parent.super(arr);
		}
		@Override public void onClick(int which) {
			finish();
		}
	}
	class OverwriteBox extends FeatureActivity.Msgbox {
		OverwriteBox(FeatureActivity parent, String... arr) {
			parent.super(arr);
		}
		@Override protected void onShow(AlertDialog diag) {
			// Focuses the positive button, though only the negative one restarts extraction into
			// the existing folder.
			diag.getButton(AlertDialog.BUTTON_POSITIVE).requestFocusFromTouch();
		}
		@Override protected void onClick(int which) {
			switch (which) {
				case AlertDialog.BUTTON_NEGATIVE :
					onStartExtract(); break;
			}
		}
	}
	class DestinationBox extends FeatureActivity.Msgbox {
		private final String afterFinal;
		DestinationBox(FeatureActivity parent, String helper, String text, String pos, String neg, String destination) {
			parent.super(helper, text, pos, neg);
			afterFinal = destination;
		}
		@Override public void onClick(int which) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// Adopts the fallback path, creates it and starts extraction; other buttons leave
				// the dialog open.
				FINAL_PATH = afterFinal; new File(FINAL_PATH).mkdirs(); onStartExtract();
			}
		}
	}
	class ProgressBox extends FeatureActivity.Msgbox {
		ProgressBox(FeatureActivity parent, boolean cancel_able, String helper, String text, String mid) {
			parent.super(cancel_able, helper, text, mid);
		}
		@Override protected void onPrepared(final AlertDialog diag) {
			ViewGroup diag_unzip_progress = inflateView(R.layout.diag_unzip_progress);
			progText = SugarActivity.fv(diag_unzip_progress, R.id.diag_progress_text);
			progSize = (ProgressBar) SugarActivity.fv(diag_unzip_progress, R.id.diag_progress_size);
			// Max 100 so zip4j's percent done can be set directly.
			progSize.setMax(100);
			diag.setView(diag_unzip_progress);
		}
		@Override public void onClick(int which) { // cancel
			// The cancel flag is seen by the polling loop in ExtractTask, which then stops the
			// zip4j tasks.
			ExTask.cancel(true);
		}
	}

	class PathAdapter extends ArrayAdapter<String> {
		PathAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects); }
		@Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View newLayout = super.getDropDownView(position, convertView, parent);
			newLayout.setEnabled(position == 0); // enable the first item only.
			return newLayout;
		}
	}

	// class extends AsyncTask.
	// singles:
	class CrypTaskBean {
		/**
		 * Each probe keeps its own list so a queued probe can run later on it.
		 */
		ArrayList<PasswordBean> pwdList;
		AsyncTask<ArrayList<PasswordBean>, Void, PasswordBean> task;
	}
	// AsyncTasks:
	class PasswordTask extends  AsyncTask<ArrayList<PasswordBean>, Void, PasswordBean> { // Parameters, Progress, Result
		@Override protected PasswordBean doInBackground(ArrayList<PasswordBean>[] params) {
			// The first pass checks the archive status with no password; only the two password
			// statuses go on to try the list. Example: list [A, B] with A refused and B accepted
			// returns B and leaves the list empty.
			ArrayList<PasswordBean> pwds = params[0]; PasswordBean pwd = null;
			boolean notRepeat = false, notError = false;
			// first check the archive status, then try the passwords until one is accepted
			do {
				if (notRepeat) {
					try {
						// An empty list throws here and the probe returns a bean with field -1 as
						// its failure mark.
						pwd = pwds.remove(0);
					} catch (Throwable e) {
						return new PasswordBean(-1, "", "", "");
					}
				}
				int failCode = notRepeat ? zc.setPassword(pwd.pwd) : zc.getStatus();
				// Any status other than the two password ones ends the loop and counts as a
				// result.
				notError = failCode != ZipStatus.STATUS_PASSWORD_FIRST && failCode != ZipStatus.STATUS_PASSWORD_NEED;
				notRepeat = true;
			} while (!notError);
			return pwd;
		}

		@Override protected void onPostExecute(PasswordBean pwd) {
			currentPassBean = pwd;
			// Three outcomes: null means no password was needed, a stored bean matched, or field
			// -1 means every password failed.
			if (pwd == null || pwd.field != -1) {
				if (pwd == null) {
					visible(isMatch, true); setText(idMatch, "（空密码）");
					onRequestOkButtonFocus();
				} else if (!visible(notMatchRoot)) {
					visible(isMatch, true);
					setText(idMatch, pwd.name.isEmpty() ? pwd.pwd : pwd.name);
					onRequestOkButtonFocus();
				} else {
					visible(notMatch, false);
					setFocus(passName);
				}
				visible(isFileListEncrypt, false);
				visible(prepared, true);
				passNew.setEnabled(false);
				visible(fv(R.id.diag_clear_password), false);
				// Locks the password field on the matched value and empties the queue so no
				// further probe runs.
				passNew.setText(pwd == null ? "" : pwd.pwd); crypTask.clear();
			} else {
				// A match is already on screen, so a late failure changes nothing.
				if (visible(isMatch)) return;
				visible(notMatchRoot, true);
				if (zc.getStatus() == ZipStatus.STATUS_PASSWORD_FIRST) visible(isFileListEncrypt, true);
				// Iterates a copy so removal cannot disturb the loop, then runs the next queued
				// probe on its own list.
				for (CrypTaskBean task : new ArrayList<CrypTaskBean>(crypTask)) {
					if (task.task == this) crypTask.remove(task);
				}
				if (crypTask.size() > 0) {
					CrypTaskBean task = crypTask.get(0);
					task.task.execute(task.pwdList);
				}
			}
		}
		void onRequestOkButtonFocus() {
			visible(prepared, true);
			// Posted so the focus request runs after the ready area becomes visible.
			prepared.post(new FocusOkRunnable());
		}
		class FocusOkRunnable implements Runnable {
			@Override public void run() {
				fv(R.id.diag_ok).requestFocus();
			}
		}
	}

	/**
	 * Same probe as PasswordTask but over plain strings: null means no password was needed and an
	 * empty string means every password failed.
	 */
	class PasswordStringTask extends AsyncTask<ArrayList<String>, Void, String> {
		@Override protected String doInBackground(ArrayList<String>[] params) {
			ArrayList<String> pwds = params[0]; String pwd = null;
			boolean notRepeat = false, notError = false;
			do {
				if (notRepeat) {
					// Reset so an empty list returns "" as the failure mark instead of the last
					// refused password.
					pwd = "";
					try {
						pwd = pwds.remove(0);
					} catch (Throwable e) {
						return pwd;
					}
				}
				int failCode = notRepeat ? zc.setPassword(pwd) : zc.getStatus();
				notError = failCode != ZipStatus.STATUS_PASSWORD_FIRST && failCode != ZipStatus.STATUS_PASSWORD_NEED;
				notRepeat = true;
			} while (!notError);
			return pwd;
		}

		@Override protected void onPostExecute(String pwd) {
			if (pwd == null || !pwd.isEmpty()) {
				if (pwd == null) {
					visible(isMatch, true); setText(idMatch, "（空密码）");
					visible(prepared, true);
					fv(R.id.diag_ok).requestFocusFromTouch();
				} else if (!visible(notMatchRoot)) {
					visible(isMatch, true);
					setText(idMatch, pwd);
				} else {
					visible(notMatch, false);
					setFocus(passName);
				}
				visible(isFileListEncrypt, false);
				visible(prepared, true);
				passNew.setEnabled(false);
				visible(fv(R.id.diag_clear_password), false);
				passNew.setText(pwd); crypTask.clear();
			} else {
				if (visible(isMatch)) return;
				visible(notMatchRoot, true);
				if (zc.getStatus() == ZipStatus.STATUS_PASSWORD_FIRST) visible(isFileListEncrypt, true);
				for (CrypTaskBean task : new ArrayList<CrypTaskBean>(crypTask)) {
					// The cast lets Java compare the bean's PasswordBean-typed task with this
					// PasswordStringTask.
					if ((Object) task.task == this) crypTask.remove(task);
				}
				if (crypTask.size() > 0) {
					CrypTaskBean task = crypTask.get(0);
					task.task.execute(task.pwdList);
				}
			}
		}
	}

	class ExtractTask extends AsyncTask<Void, Long, Void> {
		String failed; // why the archive was not extracted whole; null when it was
		@SuppressWarnings("unchecked")
		@Override protected Void doInBackground(Void[] voids) {
			// setRunInThread makes zip4j extract on its own thread, so extractAll returns and the
			// loop below polls the monitor.
			Zip4J zip = ((Zip)zc.__getRoot()).__getRoot();
			zip.setRunInThread(true);
			ProgressMonitor pm = zip.getProgressMonitor();
			int status = zc.extractAll(FINAL_PATH);
			while (pm.getState() == ProgressMonitor.STATE_BUSY) {
				try {
					Thread.sleep(500);
				} catch (Throwable th) {}
				// Every 500 ms: operation, percent, bytes done and total bytes; for example 512 of
				// 2048 bytes reports 25 percent.
				this.publishProgress((long)pm.getCurrentOperation(),
						(long)pm.getPercentDone(),
						pm.getWorkCompleted(),
						pm.getTotalWork());
				if (this.isCancelled()) {
					// Cancellation is checked after each report; cancelAllTasks stops the zip4j
					// worker.
					pm.cancelAllTasks(); break;
				}
			}
			if (status != ZipStatus.STATUS_OK) failed = ZipControl.getStatusString(status);
			// A monitor error replaces the status message from extractAll.
			if (pm.getResult() == ProgressMonitor.RESULT_ERROR) failed = String.valueOf(pm.getException().getMessage());
			return null;
		}

		@Override protected void onProgressUpdate(Long[] progress) {
			if (! this.isCancelled()) {
				int op  = progress[0].intValue();
				int pro = progress[1].intValue();
				long done = progress[2];
				long alls = progress[3];
				String doneS = Formatter.fileSize(done);
				String allsS = Formatter.fileSize(alls);
				String ope = null;
				// Unknown operations show a generic please-wait label.
				switch (op) {
					case ProgressMonitor.OPERATION_EXTRACT: ope = "解压中"; break; // extracting
					case ProgressMonitor.OPERATION_CALC_CRC: ope = "校验中"; break; // checking CRC
					default: ope = "请稍候"; break;
				}
				setText(progText,  SugarActivity.string(
									ope, "... ",
									pro, " %\n",
									doneS, " / ",  allsS)
				);
				progSize.setProgress(pro);
			}
		}
		void onExtractBeforeFinish() {
			// Drops the references to the progress box's views once the task ends.
			progFiles = progSize = null;
			progText = null;
		}
		@Override protected void onPostExecute(Void voids) {
			onExtractBeforeFinish();
			// A failure shows ErrorBox, which closes the activity; success shows a tip and closes
			// it at once.
			if (failed != null) {
				new ErrorBox(ExtractDialog.this, "解压失败", SugarActivity.string(FILE_PATH, "\n", failed), "退出"); return;
			}
			SugarActivity.tip("解压完成");
			finish();
		}
		@Override protected void onCancelled() {
			onExtractBeforeFinish();
			// Unlike success, cancelling leaves the activity open.
			SugarActivity.tip("已取消");
		}
	}
}
