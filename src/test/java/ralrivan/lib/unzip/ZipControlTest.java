package ralrivan.lib.unzip;

import static org.junit.Assert.*;
import static ralrivan.lib.unzip.ZipStatus.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrivan.lib.unzip.rar.RarControl;
import ralrivan.lib.unzip.rar.RarHandler;
import torretec.Dialogs;

@RunWith(RobolectricTestRunner.class)
public class ZipControlTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// marker block, main header with these flags, a file block, end block
	static byte[] rar4(int mainFlags) {
		return new byte[]{'R', 'a', 'r', '!', 0x1a, 0x07, 0,
			0, 0, 0x73, (byte) mainFlags, (byte) (mainFlags >> 8), 13, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0x74, 0, 0, 7, 0,
			0, 0, 0x7b, 0, 0x40, 7, 0};
	}

	File file(String name, byte[] head) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), Arrays.copyOf(head, Math.max(head.length, 40)));
		return f;
	}

	String reason(File f) {
		try {
			new ZipControl(f);
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

	@Test public void aZipIsListedExtractedAndClosed() throws Exception {
		File f = Dialogs.zip(new File(tmp.getRoot(), "a.zip"), null, "a.txt", "hello", "sub/b.txt", "world!");
		new ZipFile(f).setComment("the comment");
		ZipControl zc = new ZipControl(f.getPath());
		assertEquals(STATUS_OK, zc.getStatus());
		assertEquals("OK", ZipControl.getStatusString(zc.getStatus()));
		assertEquals("the comment", zc.getComment());
		assertEquals(2, zc.getFileAmount());
		ZippedFile b = zc.getFileList().get(1);
		assertEquals("sub/b.txt", b.name);
		assertEquals(6, b.size);
		File one = tmp.newFolder("one"), all = tmp.newFolder("all");
		zc.extract(b, one);
		assertArrayEquals(new String[]{"sub"}, one.list());
		assertEquals("world!", ralrivan.lib.Text.read(one + "/sub/b.txt"));
		zc.extractAll(all.getPath());
		assertTrue(new File(all, "a.txt").isFile() && new File(all, "sub/b.txt").isFile());
		zc.close();
		assertEquals(0, zc.getFileAmount());
	}

	@Test public void aDamagedEntryIsNotReportedExtracted() throws Exception {
		ZipControl zc = new ZipControl(Dialogs.spoil(Dialogs.zip(new File(tmp.getRoot(), "d.zip"), null, "a.txt", "hello")));
		assertEquals(STATUS_OK, zc.getStatus());
		assertEquals(STATUS_INIT_FAIL, zc.extract(zc.getFileList().get(0), tmp.newFolder("one")));
		assertEquals(STATUS_INIT_FAIL, zc.extractAll(tmp.newFolder("all")));
	}

	@Test public void onlyTheRightPasswordOpensAnEncryptedZip() throws Exception {
		ZipControl zc = new ZipControl(Dialogs.zip(new File(tmp.getRoot(), "c.zip"), "secret", "a.txt", "hidden", "b.txt", "more"));
		assertEquals(STATUS_PASSWORD_NEED, zc.getStatus());
		assertEquals(STATUS_PASSWORD_NEED, zc.setPassword("wrong"));
		assertEquals(STATUS_OK, zc.setPassword("secret"));
	}

	@Test public void eachFormatIsReportedByItsHandler() throws Exception {
		String head = "很抱歉，当前版本暂时无法解析这个压缩包。\n\nZip: FORMAT_MISMATCH\nUn7z: FORMAT_NOT_SUPPORT\n";
		assertEquals(head + "KZ: FORMAT_MISMATCH\nRar4: FORMAT_NOT_SUPPORT\n", reason(file("a.rar", rar4(0))));
		assertEquals(head + "KZ: FORMAT_MISMATCH\nRar5: FORMAT_NOT_SUPPORT\n",
				reason(file("b.rar", new byte[]{'R', 'a', 'r', '!', 0x1a, 0x07, 1, 0})));
		assertEquals(head + "KZ: FORMAT_NOT_SUPPORT\nNotRar: FORMAT_MISMATCH\n",
				reason(file("c.kz", new byte[]{'k', 'Z', (byte) 0xea, 0x07, 0, 0, 1, 0, '*'})));
		assertEquals(head + "KZ: FORMAT_MISMATCH\nNotRar: FORMAT_MISMATCH\n",
				reason(file("d.7z", new byte[]{'7', 'z', (byte) 0xbc, (byte) 0xaf, 0x27, 0x1c})));
		File small = tmp.newFile("e.zip");
		Files.write(small.toPath(), new byte[29]);
		assertEquals("非法压缩包文件。", reason(small));
		assertEquals("文件不存在。", reason(new File(tmp.getRoot(), "none.zip")));
		assertEquals("非法输入，请输入标准文件。", reason(tmp.getRoot()));
	}

	@Test public void rar4HeadersAreRead() throws Exception {
		RarHandler solid = RarControl.getHandler(file("s.rar", rar4(0x0008)));
		assertEquals("Rar4", solid.getClass().getSimpleName());
		assertTrue(solid.isSolid());
		assertFalse(solid.isFileListEncypted());
		RarHandler locked = RarControl.getHandler(file("l.rar", rar4(0x0080)));
		assertFalse(locked.isSolid());
		assertTrue(locked.isFileListEncypted());
		assertEquals("NotRar", RarControl.getHandler(file("n.rar", new byte[]{'R', 'a', 'r'})).getClass().getSimpleName());
	}
}
