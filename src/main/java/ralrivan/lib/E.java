package ralrivan.lib;

import java.io.PrintWriter;
import java.io.StringWriter;

public class E
{
	public static String trace(Throwable t)
	{
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
