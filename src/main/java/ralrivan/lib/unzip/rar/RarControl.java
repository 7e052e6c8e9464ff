/*
 * Chooses a RAR handler from the file's signature. After the six marker bytes, a 0 byte selects
 * Rar4 and the pair 1, 0 selects Rar5. Any other bytes, a short file or a read error give NotRar.
 */
package ralrivan.lib.unzip.rar;

import java.io.File;
import java.io.FileInputStream;

import static ralrivan.lib.E.trace;
import static ralrivan.lib.app.SugarActivity.*;

public class RarControl
{
	public static RarHandler getHandler(File f)
	{
		FileInputStream fi = null;
		try
		{
			fi = new FileInputStream(f);
			int[] b = {'R', 'a', 'r', '!', 0x1a, 0x07};
			for (int i = 0; i < b.length; i++)
			{
				if (fi.read() != b[i])
				{
					return new NotRar();
				}
			}

			// 0x00 marks RAR 1.5-4.x, 0x01 0x00 marks RAR 5
			int rar45 = fi.read();
			switch (rar45)
			{
				case 0:
					return new Rar4(f);
				case 1:
				{
					if (fi.read() == 0)
					{
						return new Rar5(f);
					}
				}
			}
		}
		catch (Throwable t)
		{
			pl(trace(t));
		}
		finally
		{
			close(fi);
		}
		return new NotRar();
	}
}
