/*
 * Identifies one archive type by comparing the file's first nine bytes with a fixed signature, and
 * gives a fixed reason text for why the type cannot be opened. onCheckFormat stores its verdict in
 * the inherited stat field and returns it through getStatus, so ZipControl can read the verdict
 * either way.
 */
package ralrivan.lib.unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static ralrivan.lib.E.trace;
import static ralrivan.lib.app.SugarActivity.*;

public class KZ extends ZipInterface implements ZipStatus, Unsupport
{
	@Override
	public String getUnsupportReason()
	{
		return "KZ 格式暂未支持，请期待后续版本。";
	}

	@Override
	protected int onCheckFormat(File f)
	{
		FileInputStream fi = null;
		try
		{
			// Set before the file is opened, so an exception from opening or reading leaves the
			// status at INIT_FAIL.
			stat = STATUS_INIT_FAIL;
			fi = new FileInputStream(f);
			int[] b = {'k', 'Z', 0xea, 0x07, 0, 0, 1, 0, '*'};
			for (int i = 0; i < b.length; i++)
			{
				// read returns -1 at end of stream, which matches no entry, so a file shorter than
				// nine bytes counts as a mismatch.
				if (fi.read() != b[i])
				{
					stat = STATUS_FORMAT_MISMATCH;
					return getStatus();
				}
			}
			// All nine bytes matched, so the format is recognised but reported as not supported.
			stat = STATUS_FORMAT_NOT_SUPPORT;
		}
		catch (Throwable t)
		{
			pl(trace(t));
		}
		finally
		{
			close(fi);
		}
		return getStatus();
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
