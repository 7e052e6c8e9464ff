/*
 * Reads one RAR block header from a seekable file at a given offset and exposes its type, its
 * flags, its extra data and where the next block starts. newBlock looks at the type byte first to
 * choose between a MainBlock and a plain Block; the constructor then reads the header fields in
 * sequence.
 */
package ralrivan.lib.unzip.rar;

import java.util.ArrayList;

import ralrivan.lib.SeekableFile;

import static ralrivan.lib.app.SugarActivity.*;

class Block
{
	SeekableFile r;
	long BLOCK_START, BLOCK_LENGTH;
	int
		HEAD_CRC,
		HEAD_SIZE,
		HEAD_FLAGS,
		EXT_SIZE;
	BlockType BLOCK_TYPE;

	/**
	 * Byte offsets from the block start: CRC at 0, type at 2, flags at 3, size at 5, and the
	 * optional extra size at 7.
	 */
	public static final int
		SHIFT_CRC		= 0,
		SHIFT_TYPE		= 2,
		SHIFT_FLAGS		= 3,
		SHIFT_SIZE		= 5,
		SHIFT_EXT		= 7;


	public static Block newBlock(SeekableFile r, long start)
	{
		r.seek(start + SHIFT_TYPE);
		BlockType type = BlockType.get(r.read());
		Block result;
		if (type == BlockType.MARK_HEAD)
		{
			result = new Block(r, start);
		}
		else if (type == BlockType.MAIN_HEAD)
		{
			result = new MainBlock(r, start);
		}
		else
		{
			result = new Block(r, start);
		}
		return result;
	}

	Block(SeekableFile r, long start)
	{
		this.r = r;
		BLOCK_START = start;

		r.seek(BLOCK_START + SHIFT_CRC);
		HEAD_CRC = r.read16();

		BLOCK_TYPE = BlockType.get(r.read());
                
                HEAD_FLAGS = r.read16();
                
                HEAD_SIZE = r.read16();

		// Flag bit 0x8000 marks a 4-byte extra size; without it EXT_SIZE stays 0. For example,
		// HEAD_SIZE 13 with EXT_SIZE 100 puts the next block 113 bytes further on.
		if (nz(HEAD_FLAGS & 0x8000))
		{
			EXT_SIZE = r.read32();
		}
		
		BLOCK_LENGTH = HEAD_SIZE + EXT_SIZE;
		pl("flag: ", HEAD_FLAGS);
	}

	public BlockType getType()
	{
		return BLOCK_TYPE;
	}

	public ArrayList<Byte> getContent()
	{
		ArrayList<Byte> bl = new ArrayList<Byte>();
		if (EXT_SIZE != 0)
		{
			// The extra data begins right after the header.
			r.seek(BLOCK_START + HEAD_SIZE);
			for (int i = 0; i < EXT_SIZE; i++)
			{
				bl.add(r.readb());
			}
		}
		return bl;
	}

	public long getNextBlockStartPos()
	{
		return BLOCK_START + BLOCK_LENGTH;
	}

	public boolean isEOF()
	{
		return BLOCK_TYPE == BlockType.END_ARC || BLOCK_TYPE == BlockType.ERROR_EOF;
	}
}
