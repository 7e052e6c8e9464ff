/*
 * Opens an archive by first checking the file and then asking each format handler in turn to
 * recognise it. The first handler whose onCheckFormat returns a non-negative status becomes ext.
 * Every later query, password call and extraction goes to that handler. If no handler accepts the
 * file, the constructor throws a RuntimeException that lists each handler's status.
 */
package ralrivan.lib.unzip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ralrivan.lib.unzip.rar.RarControl;

import static ralrivan.lib.app.SugarActivity.*;
import static ralrivan.lib.unzip.ZipStatus.*;

public class ZipControl implements Closeable
{
	ZipInterface ext;

	public ZipControl(String zipfile_path)
	{
		init(new File(zipfile_path));
	}

	public ZipControl(File zipfile)
	{
		init(zipfile);
	}

	private void init(File f)
	{
		if (!f.exists())
		{
			except("文件不存在。");
		}

		if (!f.isFile())
		{
			except("非法输入，请输入标准文件。");
		}
		
		if (!f.canRead())
		{
			except("该文件无法读取，可能权限不足或已损坏。");
		}
		
		// Files under 30 bytes are rejected before any handler reads them.
		if (f.length() < 30)
		{
			except("非法压缩包文件。");
		}

		// The array order sets the priority, with Zip probed first; getHandler has already chosen
		// Rar4, Rar5 or NotRar from the file's signature.
		ZipInterface[] z =
		{
			new Zip(),
			new Un7z(),
			new KZ(),
			RarControl.getHandler(f)
		};

		for (ZipInterface z1 : z)
		{
			// The loop stops at the first match, so handlers later in the array are not probed.
			if (z1.onCheckFormat(f) >= 0)
			{
				ext = z1;
				return;
			}
		}
		
		StringBuilder sb = buildstring("很抱歉，当前版本暂时无法解析这个压缩包。\n\n");
		// Each line is a handler's simple class name and its status name, for example "KZ:
		// FORMAT_MISMATCH".
		for (ZipInterface z1 : z)
		{
			string(sb, z1.getClass().getSimpleName(), ": ", getStatusString(z1.getStatus()), "\n");
		}
		except(sb.toString());
	}

	private void except(String s)
	{
		throw new RuntimeException(s);
	}

	public int getStatus()
	{
		return ext.getStatus();
	}


	public String getComment()
	{
		return ext.getComment();
	}

	public int getFileAmount()
	{
		return ext.getFileAmount();
	}

	public int setPassword(String new_passwd)
	{
		// Password changes are serialised on this object.
		synchronized (this)
		{
			return ext.onPassword(new_passwd);
		}
	}

	public ArrayList<ZippedFile> getFileList()
	{
		return ext.filelist;
	}

	public int extract(ZippedFile zf, String out_dir)
	{
		return extract(zf, new File(out_dir));
	}

	public int extract(ZippedFile zf, File out_dir)
	{
		if (ext.getStatus() == STATUS_OK)
		{
			// If out_dir is an existing regular file, its parent directory is used; otherwise its
			// absolute path is passed, whether or not it exists.
			return ext.extract(zf, out_dir.exists() && out_dir.isFile() ? out_dir.getParent() : out_dir.getAbsolutePath());
		}
		return ext.getStatus();
	}

	public ZipInterface __getRoot()
	{
		return ext;
	}

	public int extractAll(String out_dir)
	{
		return extractAll(new File(out_dir));
	}

	public int extractAll(File out_dir)
	{
		if (ext.getStatus() == STATUS_OK)
		{
			return ext.extractAll(out_dir.exists() && out_dir.isFile() ? out_dir.getParent() : out_dir.getAbsolutePath());
		}
		return ext.getStatus();
	}
	
	/**
	 * Unknown codes give an empty string, and known ones lose their STATUS_ prefix, so
	 * STATUS_FORMAT_PASS becomes FORMAT_PASS.
	 */
	public static String getStatusString(int status)
	{
		String result = "";
		switch (status)
		{
			case STATUS_OK:
				result = "STATUS_OK";
				break;
			case STATUS_PASSWORD_FIRST:
				result = "STATUS_PASSWORD_FIRST";
				break;
			case STATUS_PASSWORD_NEED:
				result = "STATUS_PASSWORD_NEED";
				break;
			case STATUS_INIT_FAIL:
				result = "STATUS_INIT_FAIL";
				break;
			case STATUS_FORMAT_PASS:
				result = "STATUS_FORMAT_PASS";
				break;
			case STATUS_FORMAT_MISMATCH:
				result = "STATUS_FORMAT_MISMATCH";
				break;
			case STATUS_FORMAT_NOT_SUPPORT:
				result = "STATUS_FORMAT_NOT_SUPPORT";
				break;
			case STATUS_FORMAT_INVALID:
				result = "STATUS_FORMAT_INVALID";
				break;
		}
		return result.replace("STATUS_", "");
	}

	@Override
	public void close() throws IOException
	{
		if (ext != null)
		{
			ext.close();
		}
	}
}
