/*
 * Base class for RAR readers, holding the seekable file r, the parsed blocks and helpers that read
 * from r.
 */
package ralrivan.lib.unzip.rar;

import java.io.InputStream;
import java.util.ArrayList;

import ralrivan.lib.SeekableFile;
import ralrivan.lib.unzip.ZipInterface;

public abstract class RarHandler extends ZipInterface
{
	SeekableFile r;
	ArrayList<Block> entries;

	public RarHandler()
	{
		entries = new ArrayList<Block>();
	}

	public String getMainComment()
	{
		return getMainComment("UTF-8");
	}
	
	/**
	 * Each new block is added to entries in the order it was created.
	 */
	Block newBlock(long addr)
	{
		Block new_block = Block.newBlock(r, addr);
		entries.add(new_block);
		return new_block;
	}

	int r()
	{
		return r.read();
	}

	int r16()
	{
		return r.read16();
	}

	int r32()
	{
		return r.read32();
	}

	/**
	 * Stops after the first byte at or below 0x7F, which includes -1 at end of stream, or on a
	 * read error.
	 */
	void skipVINT(InputStream i)
	{
		int b;
		do
		{
			try
			{
				b = i.read();
			}
			catch (Throwable t)
			{
				break;
			}
		}
		while (b > 0x7F);
	}

	/**
	 * Each byte adds its low 7 bits above the bits already read, and a byte of 0x7F or less ends
	 * the number: 0x85 0x01 gives 5 | 1<<7 = 133.
	 */
	long getVINT(InputStream i)
	{
		long result = 0;
		try
		{
			int b = 0, shift = 0; // RAR 5 stores the low 7 bits first
			while (true)
			{
				b = i.read();
				if (b <= 0x7F)
					return result | (long) (b & 0x7F) << shift;
				result |= (long) (b & 0x7F) << shift;
				shift += 7;
			}
		}
		catch (Throwable t)
		{
			// read error: keep the bits collected so far
		}
		return result;
	}

	public abstract boolean isFileListEncypted();

	public abstract boolean isSolid();
	
	public abstract String getMainComment(String sp);
}
