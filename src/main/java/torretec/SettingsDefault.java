package torretec;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.RalriVan.Extractor.R;

import ralrivan.lib.Activity1;

/**
 * The default settings that ExtractDialog starts with.
 */
public class SettingsDefault extends Activity1 {
	RadioButton[] dirModes; // in the order of Configs.DEF_DIR_MODE
	CheckBox light, save;

	@Override protected void oncreate() {
		setContentView(R.layout.settings_default);
		dirModes = new RadioButton[]{(RadioButton) fv(R.id.set_dir_override),
				(RadioButton) fv(R.id.set_dir_new), (RadioButton) fv(R.id.set_dir_ai)};
		light = (CheckBox) fv(R.id.set_light_password);
		save = (CheckBox) fv(R.id.set_save_password);
		dirModes[Configs.DEF_DIR_MODE.get()].setChecked(true);
		light.setChecked(Configs.DEF_PASSWORD_LIGHT.get());
		save.setChecked(Configs.DEF_PASSWORD_SAVE.get());
		btnbind(R.id.set_ok);
	}

	@Override protected boolean onIdle() {
		return false;
	}

	@Override public void onClick(View v) {
		for (int i = 0; i < dirModes.length; i++)
			if (dirModes[i].isChecked()) Configs.DEF_DIR_MODE.set(i);
		Configs.DEF_PASSWORD_LIGHT.set(light.isChecked());
		Configs.DEF_PASSWORD_SAVE.set(save.isChecked());
		Configs.Cfg.save();
		tip("已保存");
		finish();
	}
}
