package com.norlatro.layout.data;

import android.text.TextUtils;

import com.norlatro.layout.bean.UserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Comparator;

class LastLoginComparator1 implements Comparator {
    final UserStore userStore;

    LastLoginComparator1(UserStore userStore) {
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
