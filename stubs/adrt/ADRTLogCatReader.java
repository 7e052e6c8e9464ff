// Stand-in for the AIDE IDE's debug log bridge (adrt), which is not to be had outside AIDE:
// there the app's log is handed to the IDE; here it stays in the ordinary log.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String idePackage) {
	}
}
