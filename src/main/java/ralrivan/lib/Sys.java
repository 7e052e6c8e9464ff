package ralrivan.lib;

import android.os.Build;

public class Sys
{
	public static final int apiLevel = Build.VERSION.SDK_INT;
}
