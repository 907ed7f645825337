/*
 * Keeps the device's account list in memory, loaded once in the constructor from a JSON string in
 * private SharedPreferences. saveAccount and saveRefreshLogin change only the in-memory list and
 * match accounts by name. commit sorts the list by last-login text and writes the whole list back
 * synchronously. Callers must call commit for changes to survive and to get newest-first order,
 * because new saves are appended at the end.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 本地账号记录：the accounts logged in on this device, one per account, newest login first, kept
 * as JSON in private SharedPreferences. Changes are written by commit().
 */
public class UserStore {

    /**
     * The preference file name and key must stay unchanged, or previously saved accounts will no
     * longer be found.
     */
    private static final String PREFS_NAME = "norlatro_user_store";
    private static final String KEY_USERS = "users";

    /**
     * users is loaded once and is the only copy that gets edited; prefs is written only by commit.
     */
    private final SharedPreferences prefs;
    private final ArrayList<UserInfo> users;

    public UserStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reads the stored JSON once. With no stored key Gson receives null and returns null, so
        // the store starts with an empty list.
        ArrayList<UserInfo> saved = new Gson().fromJson(prefs.getString(KEY_USERS, null),
                new TypeToken<ArrayList<UserInfo>>() {
                }.getType());
        users = saved != null ? saved : new ArrayList<UserInfo>();
    }

    /**
     * 保存账号：replaces the record of the same account, or adds one.
     */
    public void saveAccount(UserInfo info) {
        // TextUtils.equals is null-safe, so a null account matches an earlier null account. The
        // new record goes to the end of the list until commit sorts it.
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
        // Only an incoming null or empty password inherits the stored one, while a non-empty one
        // overwrites it. The passed UserInfo object is changed in place.
        if (old != null && TextUtils.isEmpty(info.getPassword())) {
            info.setPassword(old.getPassword());
        }
        saveAccount(info);
    }

    /**
     * 本机登录过的账号，最近登录的在前
     */
    public ArrayList<UserInfo> getUsers() {
        // Returns the live list, not a copy, so edits made by callers change what commit writes.
        return users;
    }

    public void commit() {
        // Collections.sort is stable, so accounts with equal login text keep their current list
        // order; a just re-saved account stays after an older one with the same text.
        Collections.sort(users, new LastLoginComparator(this));
        // commit() blocks until the write is done, unlike apply().
        prefs.edit().putString(KEY_USERS, new Gson().toJson(users)).commit();
    }

    private UserInfo find(String account) {
        // Linear scan that returns the first record with this account, or null.
        for (UserInfo user : users) {
            if (TextUtils.equals(user.getAccount(), account)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Newest login first, by the login time as text; commit() sorts the accounts with it.
     */
    static class LastLoginComparator implements Comparator {
        final UserStore userStore;

        LastLoginComparator(UserStore userStore) {
            this.userStore = userStore;
            // Boolean.FALSE unboxes to false, so this never runs. It only references AntilazyLoad.
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        /**
         * Raw Comparator: both arguments are cast to UserInfo, so any other element type throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            return compareLastLogin((UserInfo) o1, (UserInfo) o2);
        }
        /**
         * Example: with info1 blank and info2 "2", the result is "2".compareTo("1000000") = 1,
         * which is positive, so the blank record sorts after "2".
         */
        public int compareLastLogin(UserInfo info1, UserInfo info2) {
            // A null or blank time counts as "1000000".
            String s1 = "1000000";
            // In effect a time is used only if it is non-null and still non-empty once spaces are
            // removed. The kept value retains its spaces, so " 12" is compared with its leading
            // space.
            if ((info1.getLastLoginTime() != null) && ((info1.getLastLoginTime() == null) || (!TextUtils.isEmpty(info1.getLastLoginTime().replaceAll(" ", ""))))) {
                s1 = info1.getLastLoginTime();
            }
            String s2 = "1000000";
            if ((info2.getLastLoginTime() != null) && ((info2.getLastLoginTime() == null) || (!TextUtils.isEmpty(info2.getLastLoginTime().replaceAll(" ", ""))))) {
                s2 = info2.getLastLoginTime();
            }
            // Descending string order, not numeric: "20" sorts before "1000000", and "9" before "10".
            return s2.compareTo(s1);
        }
    }

    /**
     * SpareLastLoginComparatorA, B and C are unused copies of LastLoginComparator, line for line.
     */
    static class SpareLastLoginComparatorA implements Comparator {
        final UserStore userStore;

        SpareLastLoginComparatorA(UserStore userStore) {
            this.userStore = userStore;
            // Boolean.FALSE unboxes to false, so this never runs. It only references AntilazyLoad.
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        public int compare(Object o1, Object o2) {
            return compareLastLogin((UserInfo) o1, (UserInfo) o2);
        }
        public int compareLastLogin(UserInfo info1, UserInfo info2) {
            // A null or blank time counts as "1000000".
            String s1 = "1000000";
            if ((info1.getLastLoginTime() != null) && ((info1.getLastLoginTime() == null) || (!TextUtils.isEmpty(info1.getLastLoginTime().replaceAll(" ", ""))))) {
                s1 = info1.getLastLoginTime();
            }
            String s2 = "1000000";
            if ((info2.getLastLoginTime() != null) && ((info2.getLastLoginTime() == null) || (!TextUtils.isEmpty(info2.getLastLoginTime().replaceAll(" ", ""))))) {
                s2 = info2.getLastLoginTime();
            }
            // Descending string order, not numeric: "20" sorts before "1000000", and "9" before "10".
            return s2.compareTo(s1);
        }
    }

    static class SpareLastLoginComparatorB implements Comparator {
        final UserStore userStore;

        SpareLastLoginComparatorB(UserStore userStore) {
            this.userStore = userStore;
            // Boolean.FALSE unboxes to false, so this never runs. It only references AntilazyLoad.
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        public int compare(Object o1, Object o2) {
            return compareLastLogin((UserInfo) o1, (UserInfo) o2);
        }
        public int compareLastLogin(UserInfo info1, UserInfo info2) {
            // A null or blank time counts as "1000000".
            String s1 = "1000000";
            if ((info1.getLastLoginTime() != null) && ((info1.getLastLoginTime() == null) || (!TextUtils.isEmpty(info1.getLastLoginTime().replaceAll(" ", ""))))) {
                s1 = info1.getLastLoginTime();
            }
            String s2 = "1000000";
            if ((info2.getLastLoginTime() != null) && ((info2.getLastLoginTime() == null) || (!TextUtils.isEmpty(info2.getLastLoginTime().replaceAll(" ", ""))))) {
                s2 = info2.getLastLoginTime();
            }
            // Descending string order, not numeric: "20" sorts before "1000000", and "9" before "10".
            return s2.compareTo(s1);
        }
    }

    static class SpareLastLoginComparatorC implements Comparator {
        final UserStore userStore;

        SpareLastLoginComparatorC(UserStore userStore) {
            this.userStore = userStore;
            // Boolean.FALSE unboxes to false, so this never runs. It only references AntilazyLoad.
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        public int compare(Object o1, Object o2) {
            return compareLastLogin((UserInfo) o1, (UserInfo) o2);
        }
        public int compareLastLogin(UserInfo info1, UserInfo info2) {
            // A null or blank time counts as "1000000".
            String s1 = "1000000";
            if ((info1.getLastLoginTime() != null) && ((info1.getLastLoginTime() == null) || (!TextUtils.isEmpty(info1.getLastLoginTime().replaceAll(" ", ""))))) {
                s1 = info1.getLastLoginTime();
            }
            String s2 = "1000000";
            if ((info2.getLastLoginTime() != null) && ((info2.getLastLoginTime() == null) || (!TextUtils.isEmpty(info2.getLastLoginTime().replaceAll(" ", ""))))) {
                s2 = info2.getLastLoginTime();
            }
            // Descending string order, not numeric: "20" sorts before "1000000", and "9" before "10".
            return s2.compareTo(s1);
        }
    }
}
