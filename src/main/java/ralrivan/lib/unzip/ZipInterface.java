package ralrivan.lib.unzip;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import ralrivan.lib.app.SugarActivity;

/**
 * The base of the archive handlers: ZipControl picks the first whose onCheckFormat is not negative.
 */
public abstract class ZipInterface implements ZipStatus
{
	protected int stat = STATUS_INIT_FAIL;
	protected ArrayList<ZippedFile> filelist = new ArrayList<ZippedFile>();

	public int getStatus()
	{
		return stat;
	}

	// the archive's comment, or null when it has none
	public String getComment()
	{
		return null;
	}

	public int getFileAmount()
	{
		return filelist.size();
	}

	public void close()
	{
		filelist.clear();
		stat = STATUS_INIT_FAIL;
	}

	// the handlers' close(stream): SugarActivity.close, which close() hides
	protected static void close(Closeable... closeables)
	{
		SugarActivity.close(closeables);
	}

	protected abstract int onCheckFormat(File f);

	protected abstract int onPassword(String passwd);

	protected abstract int onPrepareFileList();

	protected abstract InputStream getInputStream(ZippedFile zf);

	protected abstract int extract(ZippedFile zf, String out_dir);

	protected abstract int extractAll(String out_dir);
}
