/*
 * Stand-in for pudding's permission helper (com.pudding.permission_new.UsesPermission): asks for
 * runtime permissions through a headless Fragment of the Activity and sorts the answers. Granted
 * ones go to succeed, refused ones to denied (may be asked again) or never ("don't ask again"),
 * an interrupted request to cancel, and permissions the manifest does not declare to ignored.
 * When some are refused for good, the text of onTips (if not null) is shown with a way to the
 * app's settings; onComplete follows.
 */
package com.pudding.permission_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public class UsesPermission {

    private final Activity activity;
    private final Context context;
    private final String[] permissions;
    private final ArrayList<String> succeed = new ArrayList<>(), denied = new ArrayList<>(),
            cancel = new ArrayList<>(), never = new ArrayList<>(), ignored = new ArrayList<>();

    public UsesPermission(Activity activity, Context context, String[] permissions) {
        this.activity = activity;
        this.context = context;
        this.permissions = permissions;
    }

    protected void onComplete(ArrayList<String> succeed, ArrayList<String> denied, ArrayList<String> cancel,
                              ArrayList<String> never, ArrayList<String> ignored) {
    }

    /** code: how many were refused for good; goSetting: the user must open the settings. */
    protected String onTips(int code, ArrayList<String> never, boolean goSetting) {
        return "需要以下权限才能继续：" + never + "。请在“设置”中开启。";
    }

    public void run() {
        ArrayList<String> declared = new ArrayList<>();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) declared.addAll(Arrays.asList(requested));
        } catch (PackageManager.NameNotFoundException ignoredException) {
        }
        ArrayList<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) succeed.add(p);
            else if (!declared.contains(p)) ignored.add(p);
            else ask.add(p);
        }
        if (ask.isEmpty()) {
            finish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.ask = ask.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "UsesPermission").commitAllowingStateLoss();
    }

    void onAnswer(String[] asked, int[] results) {
        if (results.length == 0) {
            cancel.addAll(Arrays.asList(asked));
        }
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) succeed.add(asked[i]);
            else if (activity.shouldShowRequestPermissionRationale(asked[i])) denied.add(asked[i]);
            else never.add(asked[i]);
        }
        finish();
    }

    private void finish() {
        String tips = never.isEmpty() ? null : onTips(never.size(), never, true);
        if (tips == null || activity.isFinishing()) {
            onComplete(succeed, denied, cancel, never, ignored);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onComplete(succeed, denied, cancel, never, ignored);
                    }
                })
                .show();
    }

    /** Receives the answer to the request, then takes itself away. */
    public static class RequestFragment extends Fragment {
        UsesPermission owner;
        String[] ask;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // re-created by the system without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(ask, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) owner.onAnswer(ask, grantResults);
            owner = null;
        }
    }
}
