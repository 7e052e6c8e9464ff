package ralrivan.lib.unzip;

import java.io.File;
import java.io.InputStream;

import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import ralrivan.lib.unzip.override.Zip4J;

import static ralrivan.lib.E.trace;
import static ralrivan.lib.app.SugarActivity.*;

public class Zip extends ZipInterface
{
	Zip4J zip;

	@Override
	protected int onCheckFormat(File f)
	{
		try
		{
			zip = new Zip4J(f);
			if (!zip.isValidZipFile())
			{
				return stat = STATUS_FORMAT_MISMATCH;
			}
			onPrepareFileList();
			stat = zip.isEncrypted() ? STATUS_PASSWORD_NEED : STATUS_OK;
		}
		catch (Throwable t)
		{
			stat = STATUS_FORMAT_MISMATCH;
		}
		return getStatus();
	}

	@Override
	public String getComment()
	{
		try
		{
			return zip.getComment();
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	// zip4j checks a password only when an entry is read: read the smallest encrypted one to its CRC
	@Override
	protected int onPassword(String passwd)
	{
		ZippedFile smallest = null;
		for (ZippedFile zf : filelist)
		{
			if (((FileHeader) zf.header).isEncrypted() && (smallest == null || zf.size < smallest.size))
			{
				smallest = zf;
			}
		}
		if (smallest == null)
		{
			return getStatus();
		}
		ZipInputStream in = null;
		try
		{
			zip.setPassword(passwd);
			in = (ZipInputStream) getInputStream(smallest);
			byte[] buf = new byte[8192];
			while (in.read(buf) > 0);
			in.close();
			stat = STATUS_OK;
		}
		catch (Throwable t)
		{
			close(in);
			stat = STATUS_PASSWORD_NEED;
		}
		return getStatus();
	}

	@Override
	protected int onPrepareFileList()
	{
		filelist.clear();
		try
		{
			for (Object o : zip.getFileHeaders())
			{
				FileHeader h = (FileHeader) o;
				filelist.add(new ZippedFile(h.getFileName(), h.getUncompressedSize(), h));
			}
		}
		catch (Throwable t)
		{
			pl(trace(t));
		}
		return filelist.size();
	}

	@Override
	protected InputStream getInputStream(ZippedFile zf)
	{
		try
		{
			return zip.getInputStream((FileHeader) zf.header);
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}

	@Override
	protected int extract(ZippedFile zf, String out_dir)
	{
		try
		{
			zip.extractFile((FileHeader) zf.header, out_dir);
		}
		catch (Throwable t)
		{
			pl(trace(t));
			return STATUS_INIT_FAIL; // not extracted: corrupt, wrong password or no room
		}
		return getStatus();
	}

	@Override
	protected int extractAll(String out_dir)
	{
		try
		{
			zip.extractAll(out_dir);
		}
		catch (Throwable t)
		{
			pl(trace(t));
			return STATUS_INIT_FAIL;
		}
		return getStatus();
	}

	public Zip4J __getRoot()
	{
		return zip;
	}
}
