/*
 * Placeholder RAR 5 handler: construction ignores the file and only sets
 * STATUS_FORMAT_NOT_SUPPORT, the format check returns that status, and getUnsupportReason gives
 * the reason string. Every other method, including the flag and comment queries, throws
 * UnsupportedOperationException, so callers must check the status first.
 */
package ralrivan.lib.unzip.rar;

import java.io.File;
import java.io.InputStream;

import ralrivan.lib.unzip.Unsupport;
import ralrivan.lib.unzip.ZippedFile;

import static ralrivan.lib.unzip.ZipStatus.*;

public class Rar5 extends RarHandler implements Unsupport
{
	/**
	 * Unlike Rar4, this constructor does not open the file, so no reader is set up.
	 */
	Rar5(File f)
	{
		stat = STATUS_FORMAT_NOT_SUPPORT;
	}

	@Override
	public String getUnsupportReason()
	{
		return "Rar 5 格式暂不支持，请期待后续版本。";
	}

	@Override protected int onCheckFormat(File f)
	{
		return getStatus();
	}

	@Override
	public boolean isFileListEncypted()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isSolid()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getMainComment(String sp)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override protected int onPassword(String passwd)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	@Override protected int onPrepareFileList()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	@Override protected InputStream getInputStream(ZippedFile zf)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	@Override protected int extract(ZippedFile zf, String out_dir)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	@Override protected int extractAll(String out_dir)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
