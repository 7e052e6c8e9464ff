/*
 * Main archive header block; its two queries test header flag bits 0x0008 and 0x0080.
 */
package ralrivan.lib.unzip.rar;

import ralrivan.lib.SeekableFile;

import static ralrivan.lib.app.SugarActivity.*;

class MainBlock extends Block
{
	MainBlock(SeekableFile r, long start)
	{
		super(r, start);
	}

	public boolean isSolid()
	{
		return nz(HEAD_FLAGS & 0x0008);
	}

	public boolean isFileListEncrypted()
	{
		return nz(HEAD_FLAGS & 0x0080);
	}
}
