/*
 * Base activity of static and instance shorthands: console printing, varargs string concatenation,
 * quiet closing of streams, starting activities, services and URLs, finding, binding and showing
 * views, and posting focus or visibility changes to a view's queue. Every message is built by the
 * string(...) family, which concatenates its arguments with StringBuilder.append. Http runs one
 * request on an AsyncTask worker, stores the reply in result and sets isfin, then hands the reply
 * to onload on the UI thread; waitfor() polls that flag for callers that need the reply
 * synchronously.
 */
package ralrivan.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Closeable;

import ralrivan.App;
import ralrivan.lib.Consts;
import ralrivan.lib.HttpRequest;

public abstract class SugarActivity extends Activity implements Consts, View.OnClickListener {
	public static void pl(final Object... sobjs) {
		tipl(sobjs);
	}

	public static void tipl(final Object... sobjs) {
		System.out.println(string(sobjs));
	}

	public static void close(Closeable... closeables) {
		// Each close is tried separately and any Throwable, including the NullPointerException
		// from a null entry, is ignored, so one failure never stops the rest.
		for (int i = 0; i < closeables.length; i++) {
			Closeable c = closeables[i];
			try {
				c.close();
			} catch (Throwable e) {}
		}
	}

	public static boolean nz(final int i) {
		// True only for positive values: nz(0) and nz(-1) are both false.
		return i > 0;
	}

	public static void tip(final Object... sobjs) {
		App.tip(sobjs);
	}

	public static void multip(final Object... sobjs) {
		App.multip(sobjs);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startService(Class<?> cls) {
		startService(new Intent(this, cls));
	}

	public void openurl(String pUrl) {
		Intent iv = new Intent(
				"android.intent.action.VIEW",
				Uri.parse(pUrl));
		startActivity(iv);
	}

	protected <E> E getSystemService(String name, Class<E> service) {
		// Unchecked cast: service only fixes E for the caller and is never checked against the
		// returned object.
		return (E) getSystemService(name);
	}

	public static void unReceiver(Context context) {
		try {
			context.unregisterReceiver(GLOBAL_BROADCAST);
		} catch (Throwable e) {}
	}

	@Override
	public abstract void onClick(View v);

	protected void btnbind(View... v) {
		for (int i = 0; i < v.length; i++)
			v[i].setOnClickListener(this);
	}

	/**
	 * Each id goes through fv; an id missing from the layout yields null, and setOnClickListener
	 * then throws on it.
	 */
	protected void btnbind(int... id) {
		for (int i = 0; i < id.length; i++)
			btnbind(fv(id[i]));
	}

	public ViewGroup inflateView(int res) {
		// With a null parent the root is not attached and its layout_ attributes are not applied;
		// the layout's root must be a ViewGroup or the cast fails.
		return (ViewGroup) LayoutInflater.from(this).inflate(res, null);
	}

	public View extractView(View v) {
		// Returns null instead of throwing when the view has no parent or its parent is not a
		// ViewGroup, so callers should test the result before reusing it.
		try {
			((ViewGroup) v.getParent()).removeView(v);
		} catch (Throwable t) {
			v = null;
		}
		return v;
	}

	public static boolean visible(View v) {
		return (v.getVisibility() == View.VISIBLE);
	}

	public static void visible(final View v, final boolean visiable) {
		// Posted to the view's queue, so it runs on the view's thread after pending work; false
		// maps to GONE, not INVISIBLE.
		v.post(new VisibilityTask(v, visiable));
	}

	public View fv(int id) {
		return findViewById(id);
	}

	public static View fv(ViewGroup group, int id) {
		return group.findViewById(id);
	}

	public static void setText(View v, String s) {
		((TextView) v).setText(s);
	}

	protected void setFocus(EditText et) {
		et.post(new FocusTask(et));
	}

	public static void seticon(View v, Bitmap bitmap) {
		if (v instanceof ImageView)
			((ImageView) v).setImageBitmap(bitmap);
	}

	public static String string(final Object... sobjs) {
		// Each argument is appended via StringBuilder.append, so null becomes "null": string("a",
		// 1, null) yields "a1null".
		return buildstring(sobjs).toString();
	}

	public static StringBuilder buildstring(final Object... sobjs) {
		return string(new StringBuilder(), sobjs);
	}

	public static StringBuilder string(StringBuilder builder, final Object... sobjs) {
		for (int i = 0; i < sobjs.length; i++)
			builder.append(sobjs[i]);
		return builder;
	}

	public static class Http extends AsyncTask<String, Object, String> {
		public boolean isfin = false;
		public String result = "";

		public Http(String method, String url, String data, String charset) {
			// Starts as soon as it is constructed; the four arguments become request[0] to
			// request[3] in the order method, url, data, charset.
			super.execute(method, url, data, charset);
		}

		@Override
		protected String doInBackground(String[] request) {
			pl(string("<---   ", request[1]));
			result = HttpRequest.http(request[0], request[1], request[2], request[3]);
			isfin = true;
			return result;
		}

		@Override
		protected void onPostExecute(String answer) {
			pl(string("--->   ", answer));
			// Runs on the UI thread after the request finishes; override onload to use the reply.
			onload(answer);
		}

		public String pending() {
			return waitfor();
		}

		public String waitfor() {
			// Polls every 200 ms until doInBackground finishes, blocking the calling thread; an
			// interrupt ends the wait early and returns whatever result holds, initially the empty
			// string.
			try {while (!isfin) Thread.sleep(200);} catch (Throwable e) {}
			return result;
		}

		protected void onload(String s) {
		}
	}

	static class VisibilityTask implements Runnable {
		private final View target;
		private final boolean visible;

		VisibilityTask(View v, boolean b) {
			target = v;
			visible = b;
		}

		@Override
		public void run() {
			target.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	class FocusTask implements Runnable {
		private final EditText editText;

		FocusTask(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void run() {
			editText.requestFocus();
			// Puts the cursor after the last character, then asks for the soft keyboard; because
			// setFocus posts this task, it runs only when the view's queue reaches it.
			editText.setSelection(editText.getText().length());
			getSystemService(INPUT_METHOD_SERVICE, InputMethodManager.class)
					.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
