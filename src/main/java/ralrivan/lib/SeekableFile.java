package ralrivan.lib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A read-only RandomAccessFile that reads little-endian numbers; -1 stands for the end of the file.
 */
public class SeekableFile extends RandomAccessFile
{
	SeekableFile(File f) throws IOException
	{
		super(f, "r");
	}

	public static SeekableFile initReadOnly(File f)
	{
		try
		{
			return new SeekableFile(f);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void seek(long pos)
	{
		try
		{
			super.seek(pos);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public int read()
	{
		try
		{
			return super.read();
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public int read16()
	{
		return read() | read() << 8;
	}

	public int read32()
	{
		return read16() | read16() << 16;
	}

	public byte readb()
	{
		return (byte) read();
	}
}
