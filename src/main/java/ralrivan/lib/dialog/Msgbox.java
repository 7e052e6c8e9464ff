package ralrivan.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message box: msg is the title, the text, then the labels of the buttons
 * (positive, negative, neutral: see AlertDialogConsts); the pressed one reaches onClick(int).
 */
public class Msgbox implements DialogInterface.OnClickListener {
	final Context context;
	final String[] msg;

	public Msgbox(Context context, String... msg) {
		this.context = context;
		this.msg = msg;
	}

	public AlertDialog show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (msg.length > 0) builder.setTitle(msg[0]);
		if (msg.length > 1) builder.setMessage(msg[1]);
		if (msg.length > 2) builder.setPositiveButton(msg[2], this);
		if (msg.length > 3) builder.setNegativeButton(msg[3], this);
		if (msg.length > 4) builder.setNeutralButton(msg[4], this);
		AlertDialog dialog = builder.create();
		onPrepared(dialog);
		dialog.show();
		onShow(dialog);
		return dialog;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		onClick(which);
	}

	protected void onClick(int which) {
	}

	// before the box shows
	protected void onPrepared(AlertDialog dialog) {
	}

	// once the box shows
	protected void onShow(AlertDialog dialog) {
	}
}
