/*
 * Block subtype whose accessors each test a single header flag bit: 0x0001, 0x0002, 0x0004 or
 * 0x0080.
 */
package ralrivan.lib.unzip.rar;

import ralrivan.lib.SeekableFile;

import static ralrivan.lib.app.SugarActivity.*;

class FileBlock extends Block
{
	FileBlock(SeekableFile r, long start)
	{
		super(r, start);
	}

	public boolean isBlockExtends()
	{
		return nz(HEAD_FLAGS & 0x0001);
	}

	public boolean hasBlockEntends()
	{
		return nz(HEAD_FLAGS & 0x0002);
	}

	public boolean isContentEncrypted()
	{
		return nz(HEAD_FLAGS & 0x0004);
	}

	public boolean isFileListEncrypted()
	{
		return nz(HEAD_FLAGS & 0x0080);
	}
}
