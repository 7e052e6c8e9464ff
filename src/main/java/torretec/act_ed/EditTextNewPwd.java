package torretec.act_ed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

import torretec.ExtractDialog;
import torretec.PasswordBean;

/**
 * Hands what is typed into the password field to the dialog, as a typed password.
 */
public class EditTextNewPwd implements TextWatcher {
	final ExtractDialog dialog;
	final EditText edit;

	public EditTextNewPwd(ExtractDialog dialog, EditText edit) {
		this.dialog = dialog;
		this.edit = edit;
	}

	@Override public void afterTextChanged(Editable s) {
		ArrayList<PasswordBean> typed = new ArrayList<PasswordBean>();
		typed.add(new PasswordBean(0, s.toString(), "", ""));
		dialog.buildCrypTask(typed);
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
