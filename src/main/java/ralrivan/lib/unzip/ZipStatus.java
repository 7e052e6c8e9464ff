/*
 * Status codes shared by the archive handlers: zero means ready, positive values mean another step
 * is needed (a password or format recognition), and negative values mean failure or a format that
 * can't be read.
 */
package ralrivan.lib.unzip;

public interface ZipStatus
{
	/**
	 * 初始化完毕，可读取目录
	 */
	public static final int STATUS_OK = 0;

	/**
	 * 需密码
	 */
	public static final int STATUS_PASSWORD_NEED = 1;

	/**
	 * 需尝试初次密码
	 */
	public static final int STATUS_PASSWORD_FIRST = 2;

	/**
	 * 初始化未完毕，不可读取
	 * 这用于一些特定情况
	 * 格式识别未完成
	 */
	public static final int STATUS_FORMAT_PASS = 3;

	/**
	 * 格式非法
	 */
	public static final int STATUS_FORMAT_MISMATCH = -2;

	/**
	 * 初始化失败
	 */
	public static final int STATUS_INIT_FAIL = -1;
	
	public static final int STATUS_FORMAT_INVALID = -4;

	/**
	 * 格式已识别，但暂时无法读取
	 */
	public static final int STATUS_FORMAT_NOT_SUPPORT = -8;
}
