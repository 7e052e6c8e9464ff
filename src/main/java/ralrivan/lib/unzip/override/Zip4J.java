package ralrivan.lib.unzip.override;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * The zip4j ZipFile that Zip works on.
 */
public class Zip4J extends ZipFile
{
	public Zip4J(File f) throws ZipException
	{
		super(f);
	}
}
