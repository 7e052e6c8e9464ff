package torretec;

import static org.junit.Assert.*;
import static torretec.Dialogs.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.RalriVan.Extractor.R;

import appservs.PasswordService;

@RunWith(RobolectricTestRunner.class)
public class ConfigsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Before public void setUp() {
		reset();
		Configs.Pwd.lastinitOnline = 0;
	}

	@Test public void settingsAndSavedPasswordsRoundTrip() {
		Configs.DEF_COMMENT_ENCODE.set("utf-8");
		Configs.Cfg.save();
		assertEquals("utf-8", Configs.Cfg.load().get("def_comment_encode", ""));
		Configs.Pwd.PWD_LOCAL.add(new PasswordBean(0, "secret", "mine", "/sdcard/a.zip"));
		Configs.Pwd.saveLocal();
		Configs.Pwd.PWD_LOCAL.clear();
		Configs.Pwd.initLocal();
		PasswordBean p = Configs.Pwd.PWD_LOCAL.get(0);
		assertEquals("1 secret mine /sdcard/a.zip", p.field + " " + p.pwd + " " + p.name + " " + p.path);
	}

	@Test public void theOnlineListIsReadOnceADay() throws Exception {
		assertNull(Configs.Pwd.initOnline("not a list"));
		assertFalse(Configs.Pwd.hasinitOnline());
		AtomicInteger asked = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pwd.json", x -> {
			asked.incrementAndGet();
			byte[] body = "[{\"n\":\"net\",\"p\":\"online\",\"h\":\"\"}]".getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			Robolectric.buildService(PasswordService.class).create().startCommand(0, 1);
			assertEquals(0, asked.get()); // no address: no list
			Configs.PWD_ONLINE_URL.set("http://127.0.0.1:" + server.getAddress().getPort() + "/pwd.json");
			Robolectric.buildService(PasswordService.class).create().startCommand(0, 1);
			until(Configs.Pwd::hasinitOnline);
			PasswordBean p = Configs.Pwd.PWD_ONLINE.get(0);
			assertEquals("2 online net", p.field + " " + p.pwd + " " + p.name);
			assertTrue(Configs.Pwd.PWD_LOCAL.isEmpty()); // not saved as a local one
			ExtractDialog d = open(zip(new File(tmp.getRoot(), "o.zip"), "online", "a.txt", "x"));
			until(() -> shown(d, R.id.note_password_is_matched));
			assertEquals("net", text(d, R.id.diag_password_id));
			Robolectric.buildService(PasswordService.class).create().startCommand(0, 1);
			until(() -> true);
			assertEquals(1, asked.get());
		} finally {
			server.stop(0);
			Configs.PWD_ONLINE_URL.set("");
		}
	}
}
