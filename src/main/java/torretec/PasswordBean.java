package torretec;

/**
 * A password to try: field -1 none fits, 0 typed, 1 saved, 2 online.
 */
public class PasswordBean {
	public int field;
	public String pwd, name, path;

	public PasswordBean(int field, String pwd, String name, String path) {
		this.field = field;
		this.pwd = pwd;
		this.name = name;
		this.path = path;
	}
}
