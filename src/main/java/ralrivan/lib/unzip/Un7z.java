/*
 * Placeholder handler for 7z archives: the constructor sets the status to format-not-supported,
 * the format check just returns that status, and getUnsupportReason supplies a reason string.
 * Password, listing, stream and extraction calls all throw UnsupportedOperationException, so
 * callers must check the status before using them.
 */
package ralrivan.lib.unzip;

import java.io.File;
import java.io.InputStream;

import static ralrivan.lib.unzip.ZipStatus.*;

public class Un7z extends ZipInterface implements Unsupport
{
	/**
	 * Package-private, so only code in this package can create one.
	 */
	Un7z()
	{
		stat = STATUS_FORMAT_NOT_SUPPORT;
	}
	
	@Override
	protected int onCheckFormat(File f)
	{
		return getStatus();
	}

	@Override
	public String getUnsupportReason()
	{
		return "7z 格式暂不支持，请期待后续版本。";
	}

	@Override
	protected int onPassword(String passwd)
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
