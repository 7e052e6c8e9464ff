package ralrivan.lib.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appservs.PasswordService;
import ralrivan.App;
import ralrivan.lib.dialog.DatePickerDialog;
import ralrivan.lib.dialog.Msgbox;
import torretec.SettingsDefault;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	final ArrayList<Object> seen = new ArrayList<Object>();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test public void httpAnswersOffTheMainThread() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] body = (x.getRequestMethod() + " pong").getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			SugarActivity.Http http = new SugarActivity.Http("GET", "http://127.0.0.1:" + server.getAddress().getPort() + "/", "", "UTF-8") {
				@Override protected void onload(String s) {
					seen.add(s);
				}
			};
			assertEquals("GET pong", http.waitfor());
			idle();
			assertEquals("[GET pong]", seen.toString());
		} finally {
			server.stop(0);
		}
	}

	@Test public void aPendingIntentRunsItsCode() throws Exception {
		org.robolectric.android.controller.ActivityController<SettingsDefault> c = Robolectric.buildActivity(SettingsDefault.class).setup();
		android.app.PendingIntent pi = c.get().getPendingIntent(() -> seen.add("activity"));
		pi.send();
		idle();
		c.destroy();
		pi.send();
		idle();
		Robolectric.buildService(PasswordService.class).create().get().getPendingIntent(() -> seen.add("service")).send();
		idle();
		assertEquals("[activity, service]", seen.toString());
	}

	@Test public void theDatePickerReportsOnlyOk() {
		SettingsDefault a = Robolectric.buildActivity(SettingsDefault.class).setup().get();
		DatePickerDialog picker = new DatePickerDialog(a, 1700000000000L) {
			@Override protected void onDateSet(long millis, int year, int month, int day) {
				seen.add(year + "-" + month + "-" + day);
			}
		};
		android.widget.DatePicker dp = picker.getDialog().getDatePicker();
		assertEquals("2023-10-14", dp.getYear() + "-" + dp.getMonth() + "-" + dp.getDayOfMonth());
		picker.getDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(seen.isEmpty());
		picker.getDialog().show();
		picker.getDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[2023-10-14]", seen.toString());
	}

	@Test public void boxesShowTheirButtonsInOrderAndToastsShow() {
		SettingsDefault a = Robolectric.buildActivity(SettingsDefault.class).setup().get();
		new Msgbox(a, "T", "text", "yes", "no", "mid") {
			@Override protected void onPrepared(AlertDialog d) {
				seen.add("prepared " + d.isShowing());
			}
			@Override protected void onShow(AlertDialog d) {
				seen.add("shown " + d.isShowing());
			}
			@Override protected void onClick(int which) {
				seen.add(which);
			}
		}.show();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("T text", shadowOf(box).getTitle() + " " + shadowOf(box).getMessage());
		assertEquals("yes no mid", box.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " "
				+ box.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + " " + box.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		box.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("[prepared false, shown true, -3]", seen.toString());

		FeatureService s = Robolectric.buildService(PasswordService.class).create().get();
		s.new Msgbox("from", "a service", "ok");
		box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("from", shadowOf(box).getTitle());
		assertEquals(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, box.getWindow().getAttributes().type);

		App.tip("a", 1);
		assertEquals("a1", ShadowToast.getTextOfLatestToast());
		App.multip("b\n", 2);
		assertEquals("b\n2", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	// Robolectric's main looper never returns from Looper.loop(): the crash is handled on a thread of its own
	// whose looper is told to quit, as the crashed thread's loop would be left
	@Test public void aCrashSavesAScreenshotAndShowsTheTrace() throws Exception {
		SettingsDefault a = Robolectric.buildActivity(SettingsDefault.class).setup().get();
		Thread crashed = new Thread(() -> {
			Looper.prepare();
			new android.os.Handler(Looper.myLooper()).post(() -> Looper.myLooper().quit());
			a.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		});
		crashed.start();
		crashed.join(20000);
		String[] pngs = new java.io.File(ralrivan.lib.Consts.DIR_cache_log).list();
		assertTrue(pngs.length > 0 && pngs[0].startsWith("error_") && pngs[0].endsWith(".png"));
		AlertDialog box = (AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
		assertEquals("温和的错误提示", shadowOf(box).getTitle());
		assertTrue(shadowOf(box).getMessage().toString().contains("java.lang.IllegalStateException: boom"));
	}
}
