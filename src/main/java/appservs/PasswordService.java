package appservs;

import android.content.Intent;

import ralrivan.lib.app.FeatureService;
import ralrivan.lib.app.SugarActivity;
import torretec.Configs;

/**
 * Loads the saved passwords and, once a day, the online password list from Configs.PWD_ONLINE_URL.
 */
public class PasswordService extends FeatureService {
	@Override public int onStartCommand(Intent intent, int flag, int startId) {
		Configs.Pwd.initLocal();
		String url = Configs.PWD_ONLINE_URL.get();
		if (!Configs.Pwd.hasinitOnline() && !url.isEmpty()) {
			new SugarActivity.Http("GET", url, "", "UTF-8") {
				@Override protected void onload(String s) {
					Configs.Pwd.initOnline(s);
				}
			};
		}
		return super.onStartCommand(intent, flag, startId);
	}
}
