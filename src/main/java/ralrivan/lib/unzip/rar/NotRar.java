/*
 * Handler for files that are not RAR. Its format check sets the status to STATUS_FORMAT_MISMATCH
 * and returns it, so callers see the file rejected on format. Every other operation throws
 * UnsupportedOperationException, so nothing past onCheckFormat may be called on it.
 */
package ralrivan.lib.unzip.rar;

import java.io.File;
import java.io.InputStream;

import ralrivan.lib.unzip.ZippedFile;

import static ralrivan.lib.unzip.ZipStatus.*;

public class NotRar extends RarHandler
{
	@Override
	protected int onCheckFormat(File f)
	{
		// Assigning stat as well as returning it keeps later getStatus reads in line with this
		// result.
		return stat = STATUS_FORMAT_MISMATCH;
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
