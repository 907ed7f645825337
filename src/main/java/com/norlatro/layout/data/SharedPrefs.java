/*
 * Reads and writes the private SharedPreferences file norlatro_Shared191205DB_interface through
 * one shared object. Every put and clearAll takes a Context and goes through getEditor, which also
 * caches the file in prefs. The getters take no Context and call loadPrefs first. If nothing is
 * cached and MixSDK has no application context, the getters return "default", -123 or false.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;

public class SharedPrefs {

    private static SharedPrefs instance;

    private SharedPrefs() {
    }

    public static SharedPrefs getInstance() {
        if (instance == null)
            instance = new SharedPrefs();
        return instance;
    }

    /**
     * Set by getEditor; a getter that comes first opens the file through MixSDK's application
     * context, so values stored by an earlier process are read.
     */
    SharedPreferences prefs;

    /**
     * The file is opened only when prefs is still null, so a file cached by an earlier getEditor
     * call is reused.
     */
    private void loadPrefs() {
        if (prefs == null && MixSDK.getApplicationContext() != null) {
            getEditor(MixSDK.getApplicationContext());
        }
    }

    public SharedPreferences.Editor getEditor(android.content.Context context) {
        // prefs is reassigned on every call. The file name is fixed, so any Context reaches the
        // same file.
        prefs = context.getSharedPreferences("norlatro_Shared191205DB_interface", Context.MODE_PRIVATE);
        return prefs.edit();
    }

    public void putString(android.content.Context context, String tag, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(tag, value);
        editor.commit();
    }

    public void putInt(android.content.Context context, String tag, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(tag, value);
        editor.commit();
    }

    public void putBoolean(android.content.Context context, String tag, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(tag, value);
        editor.commit();
    }

    public String getString(String tag) {
        loadPrefs();
        if(prefs != null){
            // 环境为2时把https地址改为http
            if (RuntimeConfig.serverEnvironment == 2) {
                String ret = prefs.getString(tag, "default");
                if (ret.toLowerCase().startsWith("https://")) {
                    ret = "http://".concat(ret.substring(8));
                } else {
                    ret = prefs.getString(tag, "default");
                }
                return ret;
            } else {
                return prefs.getString(tag, "default");
            }
        }
        return "default";
    }

    public int getInteger(String tag) {
        loadPrefs();
        // -123 is returned both for an unset key and when no file could be opened, so a stored
        // -123 cannot be told apart from either.
        return prefs != null ? prefs.getInt(tag, -123) : -123;
    }

    public boolean getBoolean(String tag) {
        loadPrefs();
        return prefs != null ? prefs.getBoolean(tag, false) : false;
    }

    public void clearAll(android.content.Context context) {
        // clear() removes every key in the file, and commit writes the result before returning.
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        editor.commit();
    }
}
