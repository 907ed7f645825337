package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 本地账号记录：the accounts logged in on this device, one per account, newest login first, kept
 * as JSON in private SharedPreferences. Changes are written by commit().
 */
public class UserStore {

    private static final String PREFS_NAME = "norlatro_user_store";
    private static final String KEY_USERS = "users";

    private final SharedPreferences prefs;
    private final ArrayList<UserInfo> users;

    public UserStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ArrayList<UserInfo> saved = new Gson().fromJson(prefs.getString(KEY_USERS, null),
                new TypeToken<ArrayList<UserInfo>>() {
                }.getType());
        users = saved != null ? saved : new ArrayList<UserInfo>();
    }

    /**
     * 保存账号：replaces the record of the same account, or adds one.
     */
    public void saveAccount(UserInfo info) {
        UserInfo old = find(info.getAccount());
        if (old != null) {
            users.remove(old);
        }
        users.add(info);
    }

    /**
     * 保存令牌登录：a token login brings no password, so the one stored for the account is kept.
     */
    public void saveRefreshLogin(UserInfo info) {
        UserInfo old = find(info.getAccount());
        if (old != null && TextUtils.isEmpty(info.getPassword())) {
            info.setPassword(old.getPassword());
        }
        saveAccount(info);
    }

    /**
     * 本机登录过的账号，最近登录的在前
     */
    public ArrayList<UserInfo> getUsers() {
        return users;
    }

    public void commit() {
        Collections.sort(users, new LastLoginComparator1(this));
        prefs.edit().putString(KEY_USERS, new Gson().toJson(users)).commit();
    }

    private UserInfo find(String account) {
        for (UserInfo user : users) {
            if (TextUtils.equals(user.getAccount(), account)) {
                return user;
            }
        }
        return null;
    }
}
