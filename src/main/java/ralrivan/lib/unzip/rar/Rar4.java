/*
 * Opens a RAR 4 file read-only and walks its chain of blocks during construction, keeping the main
 * header and the last NEW_SUB block. It then sets the status to not supported. Only the solid and
 * file-list-encrypted queries work, and they read BLOCK_MAIN, so a main header must have been
 * found. Password, listing and extraction methods throw.
 */
package ralrivan.lib.unzip.rar;

import java.io.File;
import java.io.InputStream;

import ralrivan.lib.SeekableFile;
import ralrivan.lib.unzip.Unsupport;
import ralrivan.lib.unzip.ZippedFile;

import static ralrivan.lib.app.SugarActivity.*;
import static ralrivan.lib.unzip.ZipStatus.*;

public class Rar4 extends RarHandler implements Unsupport
{
	MainBlock BLOCK_MAIN;
	Block BEAN_COMMENT;

	Rar4(File f)
	{
		super();
		r = SeekableFile.initReadOnly(f);
		// readBlocks has to run after r is assigned, since it seeks and reads through r.
		readBlocks();
		if (BEAN_COMMENT != null)
		{
			pl(BEAN_COMMENT.getContent());
		}
		stat = STATUS_FORMAT_NOT_SUPPORT;
	}

	@Override
	public String getUnsupportReason()
	{
		return "Rar 格式暂不支持，请期待后续版本。";
	}
	
	@Override protected int onCheckFormat(File f)
	{
		return getStatus();
	}

	@Override
	public String getMainComment(String sp)
	{
		return "null";
	}

	Block readBlocks()
	{
		r.seek(0);
		Block cur = null;
		long start = 0;
		do
		{
			cur = newBlock(start);
			BlockType type = cur.getType();
			if (type == BlockType.MAIN_HEAD)
			{
				BLOCK_MAIN = (MainBlock) cur;
			}
			else if (type == BlockType.NEW_SUB)
			{
				// A later NEW_SUB block replaces an earlier one, so only the last is kept.
				BEAN_COMMENT = cur;
			}
			// Each block's start plus its length gives the next start; the loop ends on an
			// end-of-archive or error-EOF block.
			start = cur.getNextBlockStartPos();
			pl(cur.BLOCK_TYPE);
		}
		while (!cur.isEOF());
		
		return null;
	}

	String hex(int n)
	{
		return string(" 0x", Integer.toString(n, 16));
	}

	@Override
	public boolean isFileListEncypted()
	{
		return BLOCK_MAIN.isFileListEncrypted();
	}

	@Override
	public boolean isSolid()
	{
		return BLOCK_MAIN.isSolid();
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
