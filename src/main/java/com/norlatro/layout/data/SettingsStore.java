/*
 * Wraps the private SharedPreferences file NorlaTroSDK_Channel_SY behind one process-wide
 * instance, with typed load and save methods and a set of key names. getInstance needs a Context
 * on its first call, and the instance keeps one Editor for all writes. Each save, remove and clear
 * calls commit, which writes synchronously, so the change is on disk when the call returns.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference工具类
 */
public class SettingsStore {
	// 存放设置的文件名
	private static final String SettingFile = "NorlaTroSDK_Channel_SY";
	private SharedPreferences mSettings;
	/**
	 * One Editor is reused for every write. Each commit applies and clears its pending changes, so
	 * no edits carry over between calls.
	 */
	private SharedPreferences.Editor mEditor;
	private Context mContext;
	private static SettingsStore instance = null;

	// 数据的key定义
	public static final String INTRODUCTION_KEY = "INTRODUCTION";
	public static final String SOURCE_ID_KEY = "SOURCEID";
	public static String OTHER_KEY = "OTHER";

	/**
	 * 上次登陆用户key
	 */
	public static String lastLoginNameKey = "LAST_LGOIN_NAME";

	/**
	 * 上次登陆时是否记住密码 并 自动登陆
	 */
	public static String isAutoLoginKey = "IS_AUTO_LOGIN";

	/**
	 * 安装初始化，资源初始化状态key
	 */
	public static String appResourceInitStatusKey = "APP_RESOURCE_INIT_STATUS";

	/**
	 * 请求权限状态key
	 */
	public static String requestPermissionStatusKey = "REQUEST_PERMISSION_STATUS";

	/**
	 * 请求悬浮窗权限状态key
	 */
	public static String requestFloatStatusKey = "REQUEST_FLOAT_STATUS";

	/**
	 * 上次选择的区服角色信息key
	 */
	public static String lastSelectServerRoleKey = "LAST_SELECT_SERVER_ROLE";

	/**
	 * 同意个人信息保护指引key
	 */
	public static String agreePersonalInfoGuideKey = "AGREE_PERSONAL_INFO_GUIDE" ;

	private SettingsStore(Context context) {
		this.mContext = context;
		this.mSettings = mContext.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
		this.mEditor = mSettings.edit();
	}

	public static SettingsStore getInstance(Context mContext) {
		if (instance == null) {
			synchronized (SettingsStore.class) {
				if (instance == null) {
					// The application context is kept rather than the caller's, so an Activity is
					// not held for the life of the process. Only the first caller's context is
					// used.
					instance = new SettingsStore(mContext.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public boolean contains(String key) {
		return this.mSettings.contains(key);
	}

	public String loadKey(String key) {
		// A missing key returns the empty string, so contains() is needed to tell an unset key
		// from a saved empty value.
		return this.mSettings.getString(key, "");
	}

	public void saveKey(String key, String value) {
		this.mEditor.putString(key, value);
		this.mEditor.commit();
	}

	public void removeKey(String key) {
		this.mEditor.remove(key);
		this.mEditor.commit();
	}

	public void clearkeys() {
		// This clears every key in the file, including those not listed above.
		this.mEditor.clear();
		this.mEditor.commit();
	}

	/**
	 * Like the other typed loaders, this throws ClassCastException when the key was saved with a
	 * different type, instead of returning the default.
	 */
	public boolean loadBooleanKey(String key, boolean defaultValue) {
		return this.mSettings.getBoolean(key, defaultValue);
	}

	public void saveBooleanKey(String key, boolean value) {
		this.mEditor.putBoolean(key, value);
		this.mEditor.commit();
	}

	public int loadIntKey(String key, int defaultValue) {
		return this.mSettings.getInt(key, defaultValue);
	}

	public void saveIntKey(String key, int value) {
		this.mEditor.putInt(key, value);
		this.mEditor.commit();
	}

	public long loadLongKey(String key, long defaultValue) {
		return this.mSettings.getLong(key, defaultValue);
	}

	public void saveLongKey(String key, long value) {
		this.mEditor.putLong(key, value);
		this.mEditor.commit();
	}

}
