package torretec;

import android.text.format.DateUtils;

import java.util.ArrayList;

import ralrivan.lib.Consts;
import ralrivan.lib.FSON;
import ralrivan.lib.Text;
import ralrivan.lib.app.SugarActivity;

public interface Configs extends Consts
{
	// Must run before any Cfg is created, so the settings file is loaded
	static Void INIT_LOAD_SETTING = Cfg.init();
	static Cfg<Boolean> DEF_COMMENT_POPUP = Cfg.c("def_comment_popup", true);
	static Cfg<Boolean> DEF_COMMENT_POPUP_USER_CONFIRM = Cfg.c("user_comment_popup", false);
	static Cfg<String> DEF_COMMENT_ENCODE = Cfg.c("def_comment_encode", "gbk");
	static Cfg<Integer> DEF_PATH_MODE = Cfg.c("def_path_mode", 0);
	static Cfg<Integer> DEF_DIR_MODE = Cfg.c("def_dir_mode", 1);
	static Cfg<Boolean> DEF_PASSWORD_LIGHT = Cfg.c("def_pwd_light", true);
	static Cfg<Boolean> DEF_PASSWORD_SAVE = Cfg.c("def_pwd_save", true);
	// address of the online password list; empty: no online list
	static Cfg<String> PWD_ONLINE_URL = Cfg.c("pwd_online_url", "");



	public static class Pwd
	{
		public static boolean hasinitLocal = false;
		static String localPath = SugarActivity.string(DIR_data, "/pwdlocal.config");
		static int lastinitOnline = 0;

		public static Void initLocal()
		{
			if (PWD_LOCAL.size() > 0) return null;
			hasinitLocal = true;
			String src = Text.read(localPath);
			FSON data = new FSON(src);
			if (!data.canRead() || !data.isList()) return null;
			for (int i = 0;i < data.length();i++)
			{
				FSON f = data.getObject(i);
				if (f == null) continue;
				// type 1: local entry
				PWD_LOCAL.add(new PasswordBean(1, f.get("p", ""), f.get("n", ""), f.get("h", "")));
			}
			return null;
		}
		public static void saveLocal()
		{
			FSON data = new FSON("[]");
			for (PasswordBean p:PWD_LOCAL)
			{
				FSON f = new FSON("{}");
				f.set("n", p.name);
				f.set("p", p.pwd);
				f.set("h", p.path);
				data.add(f);
			}
			Text.write(data.toString(), localPath);
		}
		public static boolean hasinitOnline()
		{
			return lastinitOnline == day();
		}
		public static Void initOnline(String data)
		{
			FSON src = new FSON(data);
			if (!src.canRead() || !src.isList()) return null;
			lastinitOnline = day();
			for (int i = 0;i < src.length();i++)
			{
				FSON f = src.getObject(i);
				if (f == null) continue;
				// type 2: online entry
				PWD_ONLINE.add(new PasswordBean(2, f.get("p", ""), f.get("n", ""), f.get("h", "")));
			}
			return null;
		}
		// Days since the epoch
		static int day()
		{
			return (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
		}
		public static ArrayList<PasswordBean> PWD_LOCAL = new ArrayList<>();
		public static ArrayList<PasswordBean> PWD_ONLINE = new ArrayList<>();
	}



	public static class Cfg<T>
	{
		Cfg(String cname, T defval)
		{
			this.cname = cname;
			this.defval = defval;
			if (sets.get(cname, defval) == defval)
			{
				sets.set(cname, defval);
			}
		}

		public T get()
		{
			return sets.get(cname, defval);
		}

		public void set(Object val)
		{
			sets.set(cname, val);
		}



		public static FSON load()
		{
			FSON root = new FSON(Text.read(fileName));
			return root.canRead() ? root : new FSON("{}");
		}
		public static void save()
		{
			Text.write(sets.toString(), fileName);
		}

		public static <D> Cfg<D> c(String name, D defv)
		{
			return new Cfg<D>(name, defv);
		}

		public static Void init()
		{
			if (hasinit) return null;
			fileName = SugarActivity.string(DIR_data, "/app.config");
			sets = load();

			hasinit = true;
			return null;
		}


		private final String cname;
		private final T defval;

		private static FSON sets;
		private static String fileName;

		static boolean hasinit = false;
		public static FSON __getRoot()
		{
			return sets;
		}
	}
}
