package ralrivan.lib.unzip.rar;

import java.util.HashMap;

/**
 * The type of a RAR 4 block: one instance a head type; the end of the file reads as ERROR_EOF.
 */
public class BlockType
{
	static final HashMap<Integer, BlockType> types = new HashMap<Integer, BlockType>();

	public static final BlockType
		MARK_HEAD	= get(0x72),
		MAIN_HEAD	= get(0x73),
		NEW_SUB		= get(0x7a),
		END_ARC		= get(0x7b),
		ERROR_EOF	= get(-1);

	final int code;

	BlockType(int code)
	{
		this.code = code;
	}

	public static BlockType get(int code)
	{
		code = Math.max(code, -1);
		synchronized (types)
		{
			BlockType type = types.get(code);
			if (type == null)
			{
				types.put(code, type = new BlockType(code));
			}
			return type;
		}
	}

	@Override
	public String toString()
	{
		return "0x" + Integer.toHexString(code);
	}
}
