package com.norlatro.layout.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 输入校验：check* 返回要提示的文字，通过时返回 null。
 */
public class ValidateUtils {

    /** 中国大陆手机号：1 开头 11 位 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 账号：6-20 位字母、数字或下划线 */
    public static String checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "(MixSDK)请输入账号";
        }
        if (!account.matches("^\\w{6,20}$")) {
            return "(MixSDK)账号为6-20位字母、数字或下划线";
        }
        return null;
    }

    /** 密码：6-20 位，不含空格 */
    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "(MixSDK)请输入密码";
        }
        if (!password.matches("^\\S{6,20}$")) {
            return "(MixSDK)密码为6-20位，不能包含空格";
        }
        return null;
    }

    /** 给输入框加一个过滤器，滤掉空白字符（保留已有过滤器） */
    public static void filterInput(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String s = source.subSequence(start, end).toString();
                String kept = s.replaceAll("\\s", "");
                return kept.equals(s) ? null : kept;
            }
        };
        editText.setFilters(filters);
    }
}
