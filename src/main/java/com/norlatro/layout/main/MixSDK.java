/*
 * Drives the whole SDK lifecycle through static methods and shared static state. onAppCreate
 * extracts the resource package on a background thread and records its progress as a status value
 * in SettingsStore (0 not started, 1 running, 2 done, 3 failed). auth waits on that work or
 * repeats it, reads the host's parameters and the assets config, picks the channel, and then runs
 * a fixed chain: interface list, hot update check, server time, consent dialog, permissions, and
 * finally callAuthSuccess, which sets isInited. login needs isInited and pay needs a live session,
 * while a heartbeat re-queues stored orders every three minutes for payment polling through
 * LineUpTaskHelp and PayResultPoller.
 */
package com.norlatro.layout.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pudding.PUDApi;
import com.pudding.log.Logger;
import com.pudding.phone.DeviceUtil;
import com.pudding.resloader.ProxyContextImpl;
import com.pudding.toast.ToastUtils;
import com.pudding.toast.style.ToastBlackStyle;
import com.tencent.mmkv.MMKV;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.request.DeviceActivateTask;
import com.norlatro.layout.request.PayResultPoller;
import com.norlatro.layout.request.RoleSubmitRequestTask;
import com.norlatro.layout.request.UserRoadRequestTask;
import com.norlatro.layout.request.aggregate.SuperAESTask;
import com.norlatro.layout.request.aggregate.UploadInfoTask;
import com.norlatro.layout.request.init.AllInterfaceRequestTask;
import com.norlatro.layout.request.init.HotUpdateRequestTask;
import com.norlatro.layout.request.init.NowTimeRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.OrderDBInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.PathConstants;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.constant.MiscConstants;
import com.norlatro.layout.core.AuthInitializer;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.data.OrderDao;
import com.norlatro.layout.data.CipherConfig;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.manager.LogManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.MainHandler;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.ui.DouYinApiCollector;
import com.norlatro.layout.ui.KsApiCollector;
import com.norlatro.layout.receiver.HomeListenerReceiver;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.LineUpTaskHelp;
import com.norlatro.layout.util.SharedPrefsHelper;
import com.norlatro.layout.util.ZipUtil;
import com.norlatro.layout.util.TextReader;
import com.norlatro.layout.util.KeyValueStore;
import com.norlatro.layout.util.DigestUtil;
import com.norlatro.layout.util.PermissionRequester;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.observer.InitObservable;
import com.norlatro.messagecollect.CollectManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Everything here is static, so each process holds one set of auth, session-facing and timing
 * state, and every public entry point reads or writes the same fields and the same ServerConstants
 * and RuntimeConfig values.
 */
public class MixSDK {
    /**
     * Assigned only in onAppCreate and passed to DeviceUtil.register on both consent paths, so it
     * stays null unless onAppCreate ran before auth reached the consent step.
     */
    public static Application localApplication;
    /**
     * Set to true only by callAuthSuccess and back to false by the failure paths inside auth.
     * internalLogin refuses to open any login UI while it is false.
     */
    private static boolean isInited;
    /**
     * Epoch millis of the last role submission that got past the rate limit. It starts at 0, so
     * the first submission in a process always passes.
     */
    private static long lastRoleSubmitTime;
    private static Activity mExitActivity;
    /**
     * The latest activity passed to onResume. getContext2 uses it only while it is not finishing,
     * and only when no login activity is set.
     */
    private static Activity mOnResumeActivity;
    private static Context mApplicationContext;
    private static Activity mLoginActivity;
    private static Activity mAuthActivity;
    /**
     * Size of the gap between the server clock and the device clock, in millis, as measured by
     * getNowTime. It stays 0 until that request succeeds.
     */
    private static long floatTime;
    /**
     * Direction of floatTime: 1 means the server is ahead, 2 means the device is ahead, and 3
     * means they are equal. Any other value, including the initial 0, makes getNewTime return the
     * raw device clock.
     */
    private static int floatTimeType;
    /**
     * Set by addListener, so exTask relies on auth having run before it removes a finished task
     * from the queue.
     */
    private static LineUpTaskHelp lineUpTaskHelp;
    /**
     * Non-null only while auth waits on the background extraction started in onAppCreate. The auth
     * result callback removes it and clears it, so a later notification cannot start the channel
     * setup a second time.
     */
    private static Observer applicationObserver;
    /**
     * Cleared by logoutAccount so the next session starts without the earlier float permission
     * request state.
     */
    private static boolean isRequestFloatPermission = false;
    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    public static void setIsRequestFloatPermission(boolean value)
    {
        isRequestFloatPermission = value;
    }
    /**
     * isInited is set before the host's onAuthSuccess runs, so the host can call login from inside
     * that callback. The activation report goes out only while NEED_ACTIVE_INFO is true, which is
     * also its default on a fresh install.
     */
    private static void callAuthSuccess() {
        isInited = true;
        if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
            CallbackRegistry.getInstance().getAuthCallBack().onAuthSuccess();
        }
        //是否需要激活信息上报
        boolean needActiveInfo = SharedPrefsHelper.getInstance(mApplicationContext).loadBooleanKey("NEED_ACTIVE_INFO", true);
        if(needActiveInfo){
            //设备激活信息上报
            new DeviceActivateTask(mAuthActivity).start();
            // The flag is cleared as soon as the task is started, whatever the task's outcome, so
            // later auth calls skip the activation report.
            SharedPrefsHelper.getInstance(mApplicationContext).saveBooleanKey("NEED_ACTIVE_INFO",false);
        }
    }
    /**
     * This is the single failure exit for the network chain and the consent step. It leaves
     * isInited as it is, whereas the failures handled inline in auth set it to false explicitly.
     */
    private static void callAuthFailed() {
        if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
            CallbackRegistry.getInstance().getAuthCallBack().onAuthFailed();
        }
    }
    /**
     * Returns the patched resource package path only when a patch directory is recorded, the
     * update status reads exactly 3, and MixFixResApk.apk exists in that directory. Otherwise it
     * returns null and initResourceApk falls back to the bundled asset. A missing or non-numeric
     * status makes parseInt throw, and the catch turns that into null as well.
     */
    private static String getFixResDir(Context context) {
        try {
            String fixResDir;
            String nowDir = FixSharedPreferences.getInstance(context).loadKey("patch_path_now");
            if (TextUtils.isEmpty(nowDir)) {
                return null;
            }
            String temp = FixSharedPreferences.getInstance(context).loadKey("patch_path_updata_status");
            int updataStatus = Integer.parseInt(temp);
            // For example, a status of "2" yields null even when the file exists, while a status
            // of "3" with the file present yields nowDir plus the file name.
            fixResDir = new File(nowDir + File.separator + "MixFixResApk.apk").exists() && updataStatus == 3 ? nowDir + File.separator + "MixFixResApk.apk" : null;
            return fixResDir;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without a patch path, the bundled asset is copied to resApkPath and unzipped, unless a copy
     * already there matches the expected digest. With a patch path, the sandbox copy is compared
     * against the patch itself and replaced when the two differ. Any exception, including the ones
     * from copying and unzipping, comes out as a RequestException with code 0, which is the only
     * failure type the two init threads catch.
     */
    private static void initResourceApk(Context context,String fixResDir) throws RequestException {
        try {

            if (TextUtils.isEmpty(fixResDir)) {
                String outPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.resApkPath;
                File fileApk = new File(outPath);
                boolean apkExist = fileApk.exists();
                if(apkExist) {
                    String md5Temp = DigestUtil.getMd5ByFile(fileApk);
                    // Expected digest of the bundled package. A sandbox copy with any other digest
                    // is treated as stale: it is deleted, copied again and unzipped again.
                    String md5Res = "aa1053d4d3a8dac2f61841d9b936407e";

                    if (md5Temp.equals(md5Res)) {
                        // The early return also skips the unzip, so this path relies on the
                        // contents of unzipDir left behind when that same file was first copied.
                        return;
                    } else {
                        fileApk.delete();
                    }
                }
                //释放正常资源包到沙盒
                TextReader.copyAsset(context, PathConstants.resApkName, outPath);
                String unzipDirOut = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.unzipDir;
                ZipUtil.unzip(outPath, unzipDirOut);

            } else {
                File fileApk = new File(fixResDir);
                // A recorded patch path that is not a regular file fails the whole resource init
                // instead of falling back to the bundled asset.
                if (!fileApk.isFile() || !fileApk.exists()) {
                    throw new RequestException(0, "(MixSDK)资源包初始化异常");
                }
                String outPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.resApkPath;
                File f = new File(outPath);
                //是否已释放补丁资源包到沙盒
                boolean apkExist = f.exists();
                if (apkExist) {
                    //校验MD5是否一致
                    String fixApkMd5 = DigestUtil.getMd5ByFile(fileApk);
                    String resApkMd5 = DigestUtil.getMd5ByFile(f);
                    // Equal digests mean this patch has already been released into the sandbox, so
                    // neither the copy nor the unzip runs again.
                    if (fixApkMd5.equals(resApkMd5)) {
                        return;
                    } else {
                        f.delete();
                    }
                }
                TextReader.copyFile(context, fixResDir, outPath);
                //释放补丁资源包到沙盒
                String unzipDirOut = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.unzipDir;
                // Unzips from the patch path rather than from the fresh sandbox copy. After
                // copyFile both hold the same bytes, so unzipDir ends up with the same content
                // either way.
                ZipUtil.unzip(fixResDir, unzipDirOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(0, "(MixSDK)资源包初始化异常");
        }
    }
    /**
     * Registration is skipped while HomeListenerReceiver.getInstance() returns non-null, so
     * repeated auth calls do not add a second receiver. The receiver is registered on the
     * application context, so it is not tied to the auth activity's lifetime.
     */
    private static void initHomeListener(Context context)
    {
        if (HomeListenerReceiver.getInstance() == null) {
            HomeListenerReceiver homeReceiver = HomeListenerReceiver.createInstance();
            // From API 26 onward the overload that takes an explicit export flag is used. Earlier
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("initHomeListener", "initHomeListener");
                context.getApplicationContext().registerReceiver(homeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(homeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
        }
    }
    /**
     * Each lookup after the IMEI has its own try block, so a failure replaces only that field:
     * simulator 0, MODEL "default", phoneNumber "00000000000", LANGUAGE "zh". The IMEI read is not
     * wrapped, so an exception there propagates to the caller.
     */
    private static void initDeviceConstants(Activity mContext)
    {
        ServerConstants.imei = DeviceInfo.getIMEI(mContext);
        try {
            ServerConstants.simulator = PUDApi.isSimulator(mContext.getBaseContext())?1:0;
        }catch (Exception e)
        {
            ServerConstants.simulator = 0;
        }
        try {
            ServerConstants.MODEL = DeviceInfo.getModel();
        }catch (Exception e)
        {
            ServerConstants.MODEL = "default";
        }
        try {
            // The phone number is read only when READ_PHONE_STATE is granted. Otherwise the
            // eleven-zero value is written, which is the same value auth uses before consent.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ServerConstants.phoneNumber = DeviceInfo.getPhoneNumber(mContext.getApplicationContext());
            } else {
                ServerConstants.phoneNumber = "00000000000";
            }
        }catch(Exception e){
            ServerConstants.phoneNumber = "00000000000";
        }
        try {
            ServerConstants.LANGUAGE = DeviceInfo.getLanguage(mContext.getApplicationContext());
        }catch (Exception e)
        {
            ServerConstants.LANGUAGE = "zh";
        }
    }
    /**
     * Shows the permission request at most once per install. The status key is saved as true
     * before the request is made, so every later auth takes the first branch, even after a denial.
     * Both branches run the same device lookups and collector start-up and then end in
     * callAuthSuccess, so auth succeeds whether or not the permissions were granted.
     */
    private static void initPermission(Activity mContext)
    {
        boolean isState = SettingsStore.getInstance(mContext.getBaseContext()).loadBooleanKey(SettingsStore.requestPermissionStatusKey,false);
        boolean isJRSDK = CollectManager.getInstance().isKWaiCollect();
        boolean isJuliangSDK = CollectManager.getInstance().isJuLiangCollect();
        // The prompt is also skipped whenever CollectManager reports either collector as active.
        // In that case the device values are read straight away with whatever permissions the app
        // already holds.
        if(isState || isJRSDK || isJuliangSDK)
        {
            initDeviceConstants(mContext);
            ServerConstants.mac = DeviceInfo.getMacAddress(mContext);
            ServerConstants.ANDROID_ID = DeviceInfo.getAndroidId(mContext);
            CollectManager.getInstance().initColloctor(mContext, ServerConstants.introduction,
                    ServerConstants.ANDROID_ID, ServerConstants.imei);
            CollectManager.getInstance().onAppActive(mContext);
            CollectManager.getInstance().onTimeCollectStart(mContext);
            callAuthSuccess();
        }else {
            SettingsStore.getInstance(mContext.getBaseContext()).saveBooleanKey(SettingsStore.requestPermissionStatusKey, true);
            String[] requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The storage permission is dropped only when the device runs API 33 or higher and the
            // app targets at least API 23. In every other case both permissions are requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //Android 13适配
                    requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                }
            }
            PermissionRequester.requestPermissionsWithFallback(mContext, requestPermissions, new ActionCallBack() {
                @Override
                public void onActionResult(int i, Object enumMap) {
                    // The result code and payload are ignored, so the callback runs the same setup
                    // for any outcome of the request.
                    initDeviceConstants(mContext);
                    ServerConstants.mac = DeviceInfo.getMacAddress(mContext);
                    ServerConstants.ANDROID_ID = DeviceInfo.getAndroidId(mContext);
                    CollectManager.getInstance().initColloctor(mContext, ServerConstants.introduction,
                            ServerConstants.ANDROID_ID, ServerConstants.imei);
                    CollectManager.getInstance().onAppActive(mContext);
                    CollectManager.getInstance().onTimeCollectStart(mContext);
                    callAuthSuccess();
                }
            },true);

        }

    }
    /**
     * This is the first network step of the auth chain. Result code 1 continues to the hot update
     * check, and any other code ends auth through callAuthFailed.
     */
    private static void getAllInterface(Activity mContext) {
        AllInterfaceRequestTask allInterfaceRequestTask = new AllInterfaceRequestTask(mContext);
        allInterfaceRequestTask.request(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                if (i == 1) {
                    getHotUpdata(mContext);
                } else {
                    callAuthFailed();
                }
            }
        });

    }

    /**
     * Requests the value only when none is cached under that key. The result is ignored, so auth
     * never waits on it.
     */
    static void getSuperAESData(Activity mContext)
    {
        try {
            String key = KeyValueStore.getInstance().decodeString("String_VIPARA_General_Super");
            // An empty value and a missing value both trigger the request. Once a value is cached,
            // later auth calls skip the request entirely.
            if (TextUtils.isEmpty(key)) {
                //获取总AES参数
                new SuperAESTask(mContext).request(new ActionCallBack() {
                    @Override
                    public void onActionResult(int i, Object o) {

                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback ignores the result, so getNowTime follows whether the hot update check succeeds
     * or fails. The literal "5.4" matches getSDKVersion.
     */
    private static void getHotUpdata(Activity mContext) {
        HotUpdateRequestTask hotUpdateRequestTask = new HotUpdateRequestTask(mContext);
        hotUpdateRequestTask.request(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                getNowTime(mContext);
            }
        }, "5.4", FixVersionConstants.SDK_VERSION, 1);
    }

    /**
     * Code 1 with a parsable nowTime1 string sets the clock skew and moves on to the consent step.
     * Any other code, a null NowTimeInfo, a null time string or a ParseException ends auth through
     * callAuthFailed.
     */
    private static void getNowTime(Activity mContext) {
        NowTimeRequestTask nowTimeRequestTask = new NowTimeRequestTask(mContext);
        nowTimeRequestTask.request(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                try {
                    if (i == 1) {
                        NowTimeInfo nowTimeInfo = (NowTimeInfo) o;
                        // The NowTimeInfo is stored before it is validated, so UserSession can
                        // hold a value even on the failure paths below.
                        UserSession.setNowTimeInfo(nowTimeInfo);
                        if(nowTimeInfo != null &&nowTimeInfo.getNowTime1() != null){
                            // The server time text is parsed in the device's default time zone.
                            SimpleDateFormat sdfu1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date serverNowTime1 = sdfu1.parse(nowTimeInfo.getNowTime1());
                            if (serverNowTime1 == null) {
                                callAuthFailed();
                                return;
                            }
                            long serverNowTimeMillis = serverNowTime1.getTime();
                            SimpleDateFormat sdfu2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sdfu2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            Date nowTime2 = new Date(System.currentTimeMillis());
                            // The device side is the current instant formatted as GMT+8 wall-clock
                            // text and parsed back with the same formatter, which drops the
                            // milliseconds.
                            long myNowTimeMillis =  sdfu2.parse(sdfu2.format(nowTime2)).getTime();
                            // Example, with both sides read in the same zone: server 12:00:05 and
                            // device 12:00:02 give type 1 and floatTime 3000. Server 12:00:02 and
                            // device 12:00:05 give type 2 and floatTime 3000.
                            if(myNowTimeMillis > serverNowTimeMillis){
                                floatTimeType = 2;
                                floatTime = myNowTimeMillis - serverNowTimeMillis;
                            }else if(serverNowTimeMillis > myNowTimeMillis) {
                                floatTimeType = 1;
                                floatTime = serverNowTimeMillis - myNowTimeMillis;
                            }else {
                                floatTimeType = 3;
                                floatTime = 0;
                            }
                            // Only this success path reaches the consent dialog and the permission
                            // step, which end in callAuthSuccess.
                            showPersonalInfoDialog(mContext);

                        }else{
                            callAuthFailed();
                        }
                    } else {
                        callAuthFailed();
                    }
                } catch (ParseException e) {
                    callAuthFailed();
                }
            }
        });

    }

    /**
     * Applies the skew measured by getNowTime. For example, type 1 with floatTime 3000 and a
     * device clock of 1,000,000 returns 1,003,000, and type 2 returns 997,000. A type of 3 or 0
     * returns the device clock unchanged.
     */
    public static long getNewTime() {
        try {
            long newTime = System.currentTimeMillis();
            if(floatTimeType == 1) {
                newTime += floatTime;

            }else if(floatTimeType == 2){
                newTime -= floatTime;
            }
            return newTime;
        }catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The dialog appears only when the user has not agreed before and ClosePersonalInfo is not
     * set. Agreeing stores the choice, so later auth calls skip straight to the else branch, which
     * runs the same device registration and permission step.
     */
    private static void showPersonalInfoDialog(Activity mContext) {
        boolean isState = SettingsStore.getInstance(mContext).loadBooleanKey(SettingsStore.agreePersonalInfoGuideKey,false);
        if(!isState && !ServerConstants.closePersonalInfo) {
            DialogManager.getInstance().showPersonalInfoGuide(mContext, new ActionCallBack() {
                @Override
                public void onActionResult(int i, Object enumMap) {
                    if (i == 1) {
                        DeviceUtil.register(localApplication);
                        DeviceUtil.getSynOAID(mContext);
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.agreePersonalInfoGuideKey, true);
                        initPermission(mContext);
                    } else {
                        // Refusing stores false, so the dialog is shown again on the next auth.
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.agreePersonalInfoGuideKey, false);
                        // An exit callback registered earlier through exit() takes priority over
                        // both config-driven outcomes below.
                        if (CallbackRegistry.getInstance().getExitCallBack() != null) {
                            CallbackRegistry.getInstance().getExitCallBack().onExit();
                        } else {
                            boolean isDisagreeFailed = false;
                            Properties configSDKInfo = null;
                            InputStream raw = null;
                            try {
                                configSDKInfo = new Properties();
                                raw = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                configSDKInfo.load(raw);
                                // If the file or the key is missing, String.valueOf gives "null",
                                // which parses as false. The process is then finished and exits
                                // instead of reporting an auth failure.
                                isDisagreeFailed = Boolean.parseBoolean(String.valueOf(configSDKInfo.get("GuideDisagreeCallAuthFailed")));
                                raw.close();
                            } catch (Exception ignored) {
                            }
                            if (isDisagreeFailed) {
                                callAuthFailed();
                            } else {
                                // finishAffinity closes this task's activities before System.exit
                                // ends the process. The exit happens even when the activity is
                                // already finishing.
                                if(mContext != null && !mContext.isFinishing()) mContext.finishAffinity();
                                System.exit(0);
                            }
                        }
                    }

                }
            });
        }else{
            DeviceUtil.register(localApplication);
            DeviceUtil.getSynOAID(mContext);
            initPermission(mContext);
        }

    }

    /**
     * Status meanings: 0 not started, 1 running in the onAppCreate thread, 2 done, 3 failed.
     * Statuses 0 and 3 start a fresh extraction on a new thread here, and status 2 calls back with
     * code 1 synchronously. Status 1 waits for onAppCreate's String notification: "success"
     * completes, and any other string starts this method's own retry.
     */
    private static void initResourceApkAndInitAESParamsHandle(Activity mContext, ActionCallBack mCallBack) {
        // onAppCreate writes the status and notifies under the same lock, so a result that comes
        // between reading status 1 and registering the observer is not missed.
        synchronized (InitObservable.getInstance()) {
            int status = SettingsStore.getInstance(mContext.getBaseContext()).loadIntKey(SettingsStore.appResourceInitStatusKey, 0);
            // Status 0 occurs when onAppCreate never ran, or when its worker thread has not yet
            // written status 1.
            if (status == 0) {
                //未开始初始化
                initResourceApkAndInitAESParams(mContext,mCallBack);
            } else if (status == 1) {
                //正在初始化
                applicationObserver = new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        if (arg instanceof String) {
                            String result = (String) arg;
                            if("success".equals(result)){
                                mCallBack.onActionResult(1,"");
                            }else{
                                initResourceApkAndInitAESParams(mContext,mCallBack);
                            }
                        }
                    }
                };
                //注册
                InitObservable.getInstance().addObserver(applicationObserver);

            } else if (status == 2) {
                //初始化成功
                mCallBack.onActionResult(1,"");
            } else if (status == 3) {
                //初始化失败
                initResourceApkAndInitAESParams(mContext,mCallBack);
            }
        }
    }

    /**
     * Runs the same three steps as onAppCreate's thread and writes the same status values, but
     * never notifies InitObservable, so only this caller's callback learns the outcome. That
     * callback is posted to the UI thread with code 1 on success and code 2 on a RequestException.
     */
    private static void initResourceApkAndInitAESParams(Activity mContext, ActionCallBack mCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //正在初始化
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 1);
                    String fixResDir = getFixResDir(mContext);
                    initResourceApk(mContext,fixResDir);
                    CipherConfig.initCipherConfig(mContext);
                    //初始化成功
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 2);

                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onActionResult(1,"");
                        }
                    });

                } catch (RequestException e) {
                    //初始化失败
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 3);
                    e.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onActionResult(2,"");
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * useAggregateChannel decides which session counts: the channel user when it is set, the SDK's own
     * user otherwise.
     */
    public static boolean isLogin()
    {
        try {
            if (RuntimeConfig.useAggregateChannel) {
                if (UserSession.getChannelUserInfo() != null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (UserSession.getUserInfo() != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }catch (Exception e)
        {
            return false;
        }
    }

    public static boolean isInited()
    {
        try {
            return isInited;
        }catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Returns FixVersionConstants.SDK_VERSION as text. This is separate from the fixed "5.4" that
     * getSDKVersion returns.
     */
    public static String getFixSDKVersion()
    {
        try {
            return String.valueOf(FixVersionConstants.SDK_VERSION);
        }catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Returns a new UserInfo wrapper on each call, built from whichever session useAggregateChannel
     * selects, or null when that session is empty.
     */
    public static UserInfo getUserInfo()
    {
        try {
            if (RuntimeConfig.useAggregateChannel) {
                if (UserSession.getChannelUserInfo() == null) {
                    return null;
                }
            } else {
                if (UserSession.getUserInfo() == null) {
                    return null;
                }
            }
            if (RuntimeConfig.useAggregateChannel) {
                if (UserSession.getChannelUserInfo() != null) {
                    return new UserInfo(UserSession.getChannelUserInfo(),false);
                }else {
                    return null;
                }
            } else {
                if (UserSession.getUserInfo() != null) {
                    return new UserInfo(UserSession.getUserInfo(),false);
                }else {
                    return null;
                }
            }
        }catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The callback stored here is invoked last in logoutAccount, after the SDK has cleared its own
     * session and closed its UI.
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack mLogoutAccountCallBack){
        try {
            CallbackRegistry.getInstance().setLogoutAccountCallBack(mLogoutAccountCallBack);
        }catch (Exception e)
        {

        }
    }

    /**
     * All setup runs through runOnUiThread, while the collector listener and addListener below run
     * right away on the calling thread, before auth completes. The host learns the outcome only
     * through mAuthCallBack: onAuthSuccess comes at the end of the permission step, and
     * onAuthFailed comes from any failing step.
     */
    public static void auth(Activity mContext, HashMap<String, String> data, AuthCallBack mAuthCallBack)
    {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AuthInitializer.getInstance().init(mContext);
                    CallbackRegistry.getInstance().setAuthCallBack(mAuthCallBack);
                    mAuthActivity = mContext;
                    mApplicationContext = mContext.getApplicationContext();

                    // Screentype is required: a missing or non-numeric value makes parseInt throw,
                    // and the outer catch reports onAuthFailed. A missing FullScreen or Switch
                    // simply reads as false.
                    int stateOrient = Integer.parseInt(data.get("Screentype"));
                    boolean fullscreen = Boolean.parseBoolean(data.get("FullScreen"));
                    boolean switchstate = Boolean.valueOf(data.get("Switch"));
                    String pid_c = data.get("Pid");
                    String pkey_c = data.get("PKey");
                    String introduction_c = data.get("Introduction");
                    String sourceid_c = data.get("SourceId");
                    String other_c = data.get("Other");
                    String jhType = data.get("ChannelKey");
                    String deepChannel = data.get("DeepChannel");

                    // Same literal value that initResourceApk compares the bundled package's
                    // digest against.
                    String appSign = "aa1053d4d3a8dac2f61841d9b936407e";
                    String resPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+ PathConstants.resApkPath;
                    String resName = ServerConstants.resPackageName;
                    String LIBPATH = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+PathConstants.libDir;
                    String ASSETSPATH = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+PathConstants.assetsDir;
                    PUDApi.initResLoader(mContext.getApplicationContext(),resPath,resName,appSign,false,LIBPATH,ASSETSPATH);

                    initResourceApkAndInitAESParamsHandle(mContext, new ActionCallBack() {
                        @Override
                        public void onActionResult(int i, Object enumMap) {
                            // Drops the waiting observer whichever way the result arrived, so a
                            // later InitObservable notification cannot run this callback again.
                            if (applicationObserver != null) {
                                InitObservable.getInstance().deleteObserver(applicationObserver);
                                applicationObserver = null;
                            }
                            if (i == 1) {
                                //渠道商渠道
                                if ("ylwl".equals(jhType)) {
                                    RuntimeConfig.serverChannel = 1;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "11";
                                } else if("yx116".equals(jhType)) {
                                    RuntimeConfig.serverChannel = 6;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "25";
                                } else if("xzgame".equals(jhType)){
                                    RuntimeConfig.serverChannel = 5;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "14";
                                } else if("TMSDK".equals(jhType)){
                                    RuntimeConfig.serverChannel = 7;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "34";
                                } else if("QiQuSDK".equals(jhType)){
                                    RuntimeConfig.serverChannel = 10;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "39";
                                } else if("624SDK".equals(jhType)){
                                    RuntimeConfig.serverChannel = 11;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "38";
                                } else if("HXGameOS".equals(jhType)){
                                    RuntimeConfig.serverChannel = 4;
                                    RuntimeConfig.useAggregateChannel = true;
                                    ServerConstants.channelLabel = "36";
                                } else if("hongxie".equals(jhType)){
                                    RuntimeConfig.serverChannel = 8;
                                    RuntimeConfig.useAggregateChannel = true;
                                } else if("QPSDK".equals(jhType)){
                                    RuntimeConfig.serverChannel = 9;
                                    RuntimeConfig.useAggregateChannel = true;
                                } else if("zzydgame".equals(jhType)){
                                    RuntimeConfig.serverChannel = 2;
                                    RuntimeConfig.useAggregateChannel = true;
                                } else if("dinglian".equals(jhType)){
                                    RuntimeConfig.serverChannel = 3;
                                    RuntimeConfig.useAggregateChannel = true;
                                } else if("YL_SUPER".equals(jhType)){
                                    RuntimeConfig.useAggregateChannel = false;
                                } else if("XZ_SUPER".equals(jhType)){
                                    RuntimeConfig.useAggregateChannel = false;
                                } else if("XH_SUPER".equals(jhType)){
                                    RuntimeConfig.useAggregateChannel = false;
                                } else if("LBNET_SUPER".equals(jhType)){
                                    RuntimeConfig.useAggregateChannel = false;
                                } else if("LBCOM_SUPER".equals(jhType)){
                                    RuntimeConfig.useAggregateChannel = false;
                                }else {
                                    RuntimeConfig.useAggregateChannel = false;
                                }
                                // If the file cannot be read, the floating view stays on and the
                                // consent dialog is turned off. If the file loads but a key is
                                // missing, that key reads as false, because String.valueOf turns
                                // null into "null".
                                InputStream raw = null;
                                try {
                                    Properties configSDKInfo = new Properties();
                                    raw = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                    configSDKInfo.load(raw);
                                    ServerConstants.closePersonalInfo = Boolean.parseBoolean(String.valueOf(configSDKInfo.get("ClosePersonalInfo")));
                                    ServerConstants.closeFloatView = Boolean.parseBoolean(String.valueOf(configSDKInfo.get("CloseFloatView")));
                                    raw.close();
                                }catch (Exception e) {
                                    ServerConstants.closeFloatView = false;
                                    ServerConstants.closePersonalInfo = true;
                                }
                                // Read separately, so a failure here affects only
                                // permissionConfirm, which falls back to false.
                                try {
                                    Properties configSDKInfo = new Properties();
                                    raw = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                    configSDKInfo.load(raw);
                                    ServerConstants.permissionConfirm = Boolean.parseBoolean(String.valueOf(configSDKInfo.get("PermissionConfirm")));
                                    raw.close();
                                }catch (Exception e) {
                                    ServerConstants.permissionConfirm = false;
                                }

                                // The true default survives only when reading the file fails. If
                                // the file loads without IsDefaultChannel, the value becomes false
                                // and the non-default branch below is taken.
                                boolean isDefalut = true;
                                Properties configSDKInfo = null;
                                InputStream in = null;
                                try {
                                    configSDKInfo = new Properties();
                                    in = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                    configSDKInfo.load(in);
                                    isDefalut = Boolean.parseBoolean(String.valueOf(configSDKInfo.get("IsDefaultChannel")));
                                    in.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // With aggregation and the default channel, the caller's Pid and
                                // PKey serve as both the aggregate and the SDK credentials.
                                // Without the default channel, the SDK pid and key come from the
                                // file's PID and PKEY, and a missing key is stored as the text
                                // "null". An unreadable file fails auth.
                                if (RuntimeConfig.useAggregateChannel) {
                                    if (isDefalut) {
                                        ServerConstants.aggregatePid = String.valueOf(pid_c);
                                        ServerConstants.aggregateKey = String.valueOf(pkey_c);
                                        ServerConstants.pid = String.valueOf(pid_c);
                                        ServerConstants.pKey = String.valueOf(pkey_c);
                                    } else {
                                        ServerConstants.aggregatePid = pid_c;
                                        ServerConstants.aggregateKey = pkey_c;
                                        Properties properties = new Properties();
                                        try {
                                            InputStream inPid = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                            properties.load(inPid);
                                            ServerConstants.pid = String.valueOf(properties.get("PID"));
                                            ServerConstants.pKey = String.valueOf(properties.get("PKEY"));
                                            ServerConstants.protocolType = String.valueOf(properties.get("JLProtocolType"));
                                            inPid.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            isInited = false;
                                            if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
                                                CallbackRegistry.getInstance().getAuthCallBack().onAuthFailed();
                                            }
                                            return;
                                        }
                                    }
                                } else {
                                    // Without aggregation the caller's values are used as given,
                                    // null included.
                                    ServerConstants.pid = pid_c;
                                    ServerConstants.pKey = pkey_c;
                                }
                                // A non-empty DeepChannel replaces sdkSecretPrefix, which
                                // submitUserGameRole checks against the whitelist to decide
                                // whether rate limiting applies.
                                if (!TextUtils.isEmpty(deepChannel)) {
                                    ServerConstants.sdkSecretPrefix = deepChannel;
                                }

                                // An unreadable file fails auth with a toast, but channelId is
                                // still set to SourceId first, so later code does not see a stale
                                // value.
                                try {
                                    Properties channelInfo = new Properties();
                                    InputStream inChId = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                    channelInfo.load(inChId);
                                    // A missing or empty ChannelId falls back to SourceId. An
                                    // unreadable file fails auth with a toast.
                                    ServerConstants.channelId = channelInfo.getProperty("ChannelId");
                                    inChId.close();
                                    if (TextUtils.isEmpty(ServerConstants.channelId)) {
                                        ServerConstants.channelId = sourceid_c;
                                    }
                                } catch (Exception e) {
                                    ToastUtils.show("(MixSDK)Failed to get SDK channel ID");
                                    e.printStackTrace();
                                    isInited = false;
                                    ServerConstants.channelId = sourceid_c;
                                    if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
                                        CallbackRegistry.getInstance().getAuthCallBack().onAuthFailed();
                                    }
                                    return;
                                }

                                // These come from the host's map and are stored only after every
                                // config read above has succeeded.
                                ServerConstants.fullScreen = fullscreen;
                                ServerConstants.screenOrientation = stateOrient;
                                ServerConstants.switchFunction = switchstate;
                                ServerConstants.PACKAGE_NAME = mContext.getPackageName();

                                String oldIntroduction = SettingsStore.getInstance(mContext).loadKey(SettingsStore.INTRODUCTION_KEY);
                                String oldOther = SettingsStore.getInstance(mContext).loadKey(SettingsStore.OTHER_KEY);
                                String oldSourceid = SettingsStore.getInstance(mContext).loadKey(SettingsStore.SOURCE_ID_KEY);

                                // The caller's attribution trio wins when its Introduction is
                                // non-empty and not "0", or when the stored Introduction is empty
                                // or "0". For example, stored "A" with an incoming "0" keeps "A"
                                // together with the stored SourceId and Other. An empty stored
                                // value with an incoming "0" saves the incoming trio.
                                if ((!TextUtils.isEmpty(introduction_c) && !introduction_c.equals("0")) || (TextUtils.isEmpty(oldIntroduction) || oldIntroduction.equals("0"))) {
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.SOURCE_ID_KEY, sourceid_c);
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.INTRODUCTION_KEY, introduction_c);
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.OTHER_KEY, other_c);
                                    ServerConstants.introduction = introduction_c;
                                    ServerConstants.sourceId = sourceid_c;
                                    ServerConstants.other = other_c;
                                } else {
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.SOURCE_ID_KEY, oldSourceid);
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.INTRODUCTION_KEY, oldIntroduction);
                                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.OTHER_KEY, oldOther);
                                    ServerConstants.introduction = oldIntroduction;
                                    ServerConstants.sourceId = oldSourceid;
                                    ServerConstants.other = oldOther;
                                }
                                initHomeListener(mContext);
                                // Placeholder device values are used until consent and the
                                // permission step overwrite them in
                                // initDeviceConstants.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServerConstants.imei = "default_imei";
                                        ServerConstants.simulator = 0;
                                        ServerConstants.MODEL = "default_model";
                                        ServerConstants.phoneNumber = "00000000000";
                                        ServerConstants.LANGUAGE = "zh";
                                        ServerConstants.mac = "02:00:00:00:00:00";
                                        ServerConstants.ANDROID_ID = "default_androidid";
                                        // getSuperAESData runs in the background and auth does not
                                        // wait for it. getAllInterface starts the chain that ends
                                        // in callAuthSuccess or callAuthFailed.
                                        getSuperAESData(mContext);
                                        getAllInterface(mContext);
                                    }
                                });
                            } else {
                                // This branch is reached on result code 2, or on any code other
                                // than 1, from either init path, so a failed resource extraction
                                // fails auth.
                                isInited = false;
                                if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
                                    CallbackRegistry.getInstance().getAuthCallBack().onAuthFailed();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    isInited = false;
                    if (CallbackRegistry.getInstance().getAuthCallBack() != null) {
                        CallbackRegistry.getInstance().getAuthCallBack().onAuthFailed();
                    }
                }
            }
        });
        // A new listener is added on every auth call. Each report is uploaded through getContext2,
        // and it is only logged when no context is available.
        CollectManager.getInstance().addMonitorListener(new CollectManager.UploadLogListener() {
            @Override
            public void uploadData(String errorMsg,String onApiname,String paraMeter) {
                if (MixSDK.getContext2() == null) {
                    Log.e("MixSDK","getContext2 is null");
                } else {
                    Log.i("TAG", errorMsg);
                    LogManager.getInstance().uploadLog(MixSDK.getContext2(),errorMsg,onApiname,paraMeter);
                }
            }
        });
        //添加监听
        addListener();

    }

    /**
     * Resets the status to 0 first, so a value persisted by an earlier process cannot make auth
     * wait or skip. The worker then writes 1 and, under the InitObservable lock, writes 2 or 3 and
     * notifies. This is the pairing that initResourceApkAndInitAESParamsHandle depends on.
     */
    public static void onAppCreate(Application application) {
        localApplication = application;
        ServerConstants.loadServerUrls(application);
        // MMKV is initialised here, before any KeyValueStore use in auth, login or pay.
        MMKV.initialize(application);
        //初始化快手SDK
        CollectManager.getInstance().setKsApiCollectInterface(new KsApiCollector());
        CollectManager.getInstance().setDYApiCollectInterface(new DouYinApiCollector());
        CollectManager.getInstance().init(application);
        SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 0);
        PUDApi.initLog(application, false, RuntimeConfig.debugFlag);
        ToastUtils.init(application,new ToastBlackStyle(application));
        new Thread(new Runnable() {
            @Override
            public void run() {
                //正在初始化
                SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 1);
                try {
                    String fixResDir = getFixResDir(application);
                    initResourceApk(application,fixResDir);
                    CipherConfig.initCipherConfig(application);
                    synchronized (InitObservable.getInstance()) {
                        //初始化成功
                        SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 2);
                        InitObservable.getInstance().notifyResult("success");
                    }

                } catch (RequestException e) {
                    e.printStackTrace();
                    synchronized (InitObservable.getInstance()) {
                        //初始化失败
                        SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 3);
                        InitObservable.getInstance().notifyResult("fail");
                    }
                }
            }
        }).start();

    }

    /**
     * The inner try returns only when logging the first error itself fails. Otherwise login goes
     * on to store the callback. A null activity throws at runOnUiThread, and that is only logged,
     * so no login UI appears.
     */
    public static void login(Activity mActivity,LoginCallBack mLoginCallBack) {
        try {
            if(mActivity != null) {
                SystemTimerReceiver.unregisterReceiver(mActivity.getApplicationContext());
            }
        }catch (Exception e){
            try {
                Log.d("TAG", "login error1:" + e.getMessage());
            }catch (Exception err){
                Log.d("TAG", "login error:" + err.getMessage());
                return;
            }
        }
        try {
            mLoginActivity = mActivity;
            CallbackRegistry.getInstance().setLoginCallBack(mLoginCallBack);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    internalLogin(mActivity);
                }
            });
        }catch (Exception e)
        {
            Log.d("TAG", "login error:" + e.getMessage());
        }
    }
    /**
     * With the config file present, missing keys read as false, which includes isLoginDefault. If
     * the file cannot be opened, isLoginDefault keeps its true default. For example, a file
     * without isLoginDefault always shows the login view, while a missing file allows auto-login.
     */
    private static void  internalLogin(Activity mActivity) {
        if(!isInited()){
            ToastUtils.show("(MixSDK)请先初始化SDK，取消登录操作！");
            return;
        }
        Properties configSDKInfo = null;
        boolean isCheckLogin = false;
        boolean isLoginDefault = true;
        boolean isLoginRetry = false;
        InputStream raw = null;
        try {
            configSDKInfo = new Properties();
            if (mActivity != null) {
                raw = mActivity.getResources().getAssets().open("NorlaTroConfig.ini");
                configSDKInfo.load(raw);
                if (configSDKInfo.get("isCheckLogin") != null &&
                        Boolean.parseBoolean(String.valueOf(configSDKInfo.get("isCheckLogin")))) {
                    isCheckLogin = true;
                }
                if (configSDKInfo.get("LoginRetry") != null &&
                        Boolean.parseBoolean(String.valueOf(configSDKInfo.get("LoginRetry")))) {
                    isLoginRetry = true;
                }
                isLoginDefault = configSDKInfo.get("isLoginDefault") != null &&
                        Boolean.parseBoolean(String.valueOf(configSDKInfo.get("isLoginDefault")));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean isLoginState = false;
        // With LoginRetry on and a live session, no UI is shown. The host gets a fresh UserInfo
        // built from the current name and token, or nothing at all if getUserInfo returns null.
        if (isLoginRetry && isLogin()) {
            isLoginState = true;
        }
        if (isLoginState) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                CallbackRegistry.getInstance().getLoginCallBack().onLoginSuccess(new UserInfo(userInfo.getUserName(), userInfo.getToken()));
            }
            return;
        }
        if (isCheckLogin) {
            //检测是否正在登录
            if (DialogManager.getInstance().isLoggingIn()) {
                ToastUtils.show("正在登录，请勿重复登录");
                return;
            }
        }
        // Auto-login needs three things: the Switch value from auth, isLoginDefault, and the
        // stored auto-login flag, which defaults to true on first run. Any other combination shows
        // the login view.
        if (ServerConstants.switchFunction) {
            if (isLoginDefault) {
                boolean isState = SettingsStore.getInstance(mActivity).loadBooleanKey(SettingsStore.isAutoLoginKey,
                        true);
                if (isState) {
                    DialogManager.getInstance().autoLogin(mActivity);
                } else {
                    DialogManager.getInstance().showLoginView(mActivity);
                }
            } else {
                DialogManager.getInstance().showLoginView(mActivity);
            }
        } else {
            DialogManager.getInstance().showLoginView(mActivity);
        }
    }

    /**
     * Needs a live session under the current channel mode. The dialog callback dismisses the
     * dialog and reports onPayCancel for any code other than 1. Code 1 triggers no call to the pay
     * callback here.
     */
    public static void pay(Activity mActivity, PayOrderInfo payOrderInfo, PayCallBack mPayCallBack) {
        try {
            if(!isLogin()){
                ToastUtils.show("(MixSDK)请先登录，取消支付操作！");
                return;
            }
            CallbackRegistry.getInstance().setPayCallBack(mPayCallBack);
            DialogManager.getInstance().showPayView(mActivity,payOrderInfo,new ActionCallBack() {
                @Override
                public void onActionResult(int i, Object enumMap) {
                    DialogManager.getInstance().dismissPayDialog();
                    if (i != 1 && mPayCallBack != null) {
                        mPayCallBack.onPayCancel();
                    }
                }
            });
            // Registered after the pay view is shown. When the result page closes, the service
            // market opens with the order amount only when both service center flags equal 1 and
            // the per-user flag stored under the user name is false.
            CallbackRegistry.getInstance().setCheckPageCallBack(new CheckPageCallBack(){

                @Override
                public void closePage(String resultState, String resultData) {
                    //支付界面结束页执行
                    ServiceCenterBean scBean = ServiceCenterManager.getInstance().getServiceCenterBean();
                    boolean state = KeyValueStore.getInstance().decodeBoolean(UserSession.getUserInfo().getUserName());
                    if(scBean != null && scBean.getKefuMarketShow() == 1 && scBean.getKefuMarketRechargeShow() == 1 && !state){
                        DialogManager.getInstance().showServiceMarket(mActivity, "recharge","","0",payOrderInfo.getAmount()+"");
                    }
                }

            });
        }catch (Exception ignored){

        }
    }

    /**
     * Float views are removed on every pause and come back only through onResume's checks.
     */
    public static void onPause(Activity mActivity) {
        try {
            FloatWindowManager.getInstance().removeAllFloatViews();
            CollectManager.getInstance().onPause(mActivity);
        }catch (Exception ignored){

        }
    }
    public static void onResume(Activity mActivity) {
        // Recorded before the try, so getContext2 can see this activity even if the float refresh
        // below throws.
        mOnResumeActivity = mActivity;
        try {
            boolean isShowing = DialogManager.getInstance().isShowing();
            boolean activityExist = ActivityStack.getInstance().isActivityExist();
            boolean stackEmpty = ActivityStack.getInstance().isEmpty();
            // The logo float is refreshed only when no SDK dialog is showing and ActivityStack
            // reports no SDK activity and an empty stack.
            if (!isShowing && !activityExist && stackEmpty) {
                FloatWindowManager.getInstance().refreshLogoFloat(mActivity);
            }
            CollectManager.getInstance().onResume(mActivity);
        }catch (Exception ignored){

        }
    }

    public static void submitUserGameRole(Context mContext, RoleInfo data) {
        // ========== 频率限制：仅白名单应用 1分钟内只允许1次上传 ==========
        if (MiscConstants.whitelistIds.contains(ServerConstants.sdkSecretPrefix)
                && System.currentTimeMillis() - lastRoleSubmitTime < 60 * 1000L) {
            Log.e("test","角色上传请求时间过快，忽略");
            return; // 直接丢弃
        }
        lastRoleSubmitTime = System.currentTimeMillis();
        try {
            UserSession.setRoleInfo(data);
            // In aggregate mode the role is also uploaded under the channel user's name. The SDK's
            // own role submission below runs in both modes.
            if (RuntimeConfig.useAggregateChannel) {
                UploadInfoTask enterGameTask = new UploadInfoTask(mContext);
                enterGameTask.upload(UserSession.getChannelUserInfo().getUserName(), data, null);
            }
            RoleSubmitRequestTask enterGameTask = new RoleSubmitRequestTask(mContext);
            enterGameTask.submit(null, data);

            // Submit type 3 can open the role-upgrade market. That needs show flag 1, a positive
            // grade limit at or below the role's level, a false per-user flag, and a display count
            // below the pop limit. For example, with a pop limit of 2 the third upgrade for the
            // same role shows nothing.
            if (data.getSubmitType() == 3) {
                if (UserSession.getUserInfo() != null) {

                    ServiceCenterBean scBean = ServiceCenterManager.getInstance().getServiceCenterBean();
                    boolean state = KeyValueStore.getInstance().decodeBoolean(UserSession.getUserInfo().getUserName());
                    // The count key is the user name followed by the role id, so each role of each
                    // user has its own display counter, and the counter grows by one per display.
                    String key = UserSession.getUserInfo().getUserName() + data.getRoleId();
                    int num = KeyValueStore.getInstance().decodeInt(key);

                    if(scBean != null && scBean.getKefuMarketShow() == 1
                            && scBean.getKefuMarketRoleGradeLimit() > 0
                            && scBean.getKefuMarketRoleGradeLimit() <= data.getLevel()
                            && !state
                            && num < scBean.getKefuMarketPopLimit()){
                        DialogManager.getInstance().showServiceMarket(mContext, "roleUpgrade","",data.getLevel()+"","0");
                        KeyValueStore.getInstance().put(key, num+1);
                    }
                }
            }
            CollectManager.getInstance().submitRoleInfo(data.getSubmitType(), data.getRoleName(), data.getLevel() + "");
        } catch (Exception e) {
            Log.e("TAG","err:" + e.getMessage());
        }
    }

    /**
     * Sends the event with no login or init check and no result callback, so failures are
     * invisible to the caller.
     */
    public static void submitEventInfo(Context mContext, String eventName, String eventValue) {
        UserRoadRequestTask userRoadRequestTask = new UserRoadRequestTask(mContext);
        userRoadRequestTask.submitEvent(eventName, eventValue,null);
    }

    /**
     * Stops the heartbeat and pauses payment polling before clearing the session, so no order
     * check runs against a half-cleared session. The host's logout callback runs last. Any
     * exception silently skips the remaining steps, the host callback included.
     */
    public static void logoutAccount() {
        try {
            removeHeart();
            CollectManager.getInstance().setUserUniqueID(null);
            UserSession.setRoleInfo(null);
            UserSession.setFloatInfo(null);
            TaskManager.getInstance().cancelAll();
            setIsRequestFloatPermission(false);
            UserSession.setUserInfo(null);
            UserSession.setChannelUserInfo(null);
            UserSession.setProtocolInfo(null);
            ServiceCenterManager.getInstance().setServiceCenterBean(null);
            ServiceCenterManager.getInstance().setServiceCenterShown(false);
            FloatWindowManager.getInstance().removeAllFloatViews();
            FloatWindowManager.getInstance().setStatus(-1);
            DialogManager.getInstance().dismissAll();
            ActivityStack.getInstance().closeAllActivity();
            if (getContext() != null) {
                SystemTimerReceiver.unregisterReceiver(getContext().getApplicationContext());
            }
            if (CallbackRegistry.getInstance().getLogoutAccountCallBack() != null) {
                CallbackRegistry.getInstance().getLogoutAccountCallBack().onLogout();
            }
        }catch (Exception e){

        }

    }

    /**
     * Stores the callback that the consent dialog's refusal path prefers over ending the process,
     * then shows the exit dialog.
     */
    public static void exit(Context mContext,ExitCallBack mExitCallBack) {
        try {
            CallbackRegistry.getInstance().setExitCallBack(mExitCallBack);
            if (mExitActivity != null && !mExitActivity.isFinishing()) {
                mExitActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().showExitDialog(mExitActivity);
                    }
                });
            } else {
                DialogManager.getInstance().showExitDialog(mContext);
            }
        }catch (Exception e){

        }
    }
    public static Context getApplicationContext()
    {
        try {
            return mApplicationContext;
        }catch (Exception e)
        {
            return null;
        }
    }
    public static Activity getLoginActivity()
    {
        try {
            return mLoginActivity;
        }catch (Exception e)
        {
            return null;
        }
    }
    public static Activity getExitActivity()
    {
        try {
            if (mExitActivity != null && !mExitActivity.isFinishing()) {
                return mExitActivity;
            } else {
                return null;
            }
        }catch (Exception e)
        {
            return null;
        }
    }
    public static Activity getAuthActivity()
    {
        try {
            if (mAuthActivity != null && !mAuthActivity.isFinishing()) {
                return mAuthActivity;
            } else {
                return null;
            }
        }catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Preference order: login activity, exit activity, auth activity, application context. The
     * login activity is returned even while it is finishing, because getLoginActivity does not
     * check that, whereas the exit and auth activities are skipped once finishing.
     */
    public static Context getContext()
    {
        try {
            Context mContext = null;
            if (getLoginActivity() != null) {
                mContext = getLoginActivity();
            }
            if (mContext == null) {
                mContext = getExitActivity();
            }
            if (mContext == null) {
                mContext = getAuthActivity();
            }
            if (mContext == null) {
                mContext = getApplicationContext();
            }
            return mContext;
        }catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The login activity overrides the resumed activity whenever one is set. The auth activity is
     * used next, and there is no application-context fallback, so this can return null, which the
     * auth listener checks for.
     */
    public static Context getContext2()
    {
        try {
            Context mContext = null;
            if (mOnResumeActivity != null && !mOnResumeActivity.isFinishing()) {
                mContext = mOnResumeActivity;
            }
            if (getLoginActivity() != null) {
                mContext = getLoginActivity();
            }
            if (mContext == null) {
                mContext = getAuthActivity();
            }
            return mContext;
        }catch (Exception e)
        {
            return null;
        }
    }

    public static boolean isV2JHUrl()
    {
        try {
            // True for every serverChannel value that auth assigns except 2, which is the zzydgame
            // key, and false for any value auth never sets.
            if (RuntimeConfig.serverChannel == 1 || RuntimeConfig.serverChannel == 4 || RuntimeConfig.serverChannel == 6
                    || RuntimeConfig.serverChannel == 7 || RuntimeConfig.serverChannel == 5
                    || RuntimeConfig.serverChannel == 10 || RuntimeConfig.serverChannel == 11
                    || RuntimeConfig.serverChannel == 9 || RuntimeConfig.serverChannel == 8
                    || RuntimeConfig.serverChannel == 3) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e)
        {
            return false;
        }
    }
    public static boolean isV2JHState()
    {
        try {
            // True only for channel 4 (HXGameOS) and channel 9 (QPSDK).
            if (RuntimeConfig.serverChannel == 4 || RuntimeConfig.serverChannel == 9) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e)
        {
            return false;
        }
    }
    /**
     * Unwraps ProxyContextImpl, the wrapper type from the resource loader library, to its base
     * context. Any other context is returned as it is.
     */
    public static Context getViewContext(Context context) {
        if (context instanceof ProxyContextImpl) {
            return ((ProxyContextImpl) context).getBaseContext();
        } else {
            return context;
        }
    }

    /**
     * Heartbeat period of 180000 ms, which is three minutes.
     */
    private static long HEARTBEATINTERVAL = 180000L;

    /**
     * Re-posts itself after every order check, so after reportHeart one chain keeps running on the
     * main handler until removeHeart removes it.
     */
    private static Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            checkOrderIdStatus();
            MainHandler.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);
        }
    };


    /**
     * Removing before posting means repeated calls restart the timer instead of stacking extra
     * chains. The first check happens one full interval after the call, not immediately.
     */
    public static void reportHeart() {
        if (heartRunnable != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(heartRunnable);
            MainHandler.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);
        }
    }

    /**
     * Also pauses the payment poller, so polling stops together with the heartbeat. Only
     * checkOrderIdStatus or exTask unpause it.
     */
    public static void removeHeart() {
        if (heartRunnable != null) {
            MainHandler.getInstance().getHandler().removeCallbacks(heartRunnable);
        }
        PayResultPoller.getInstance().setPaused(true);
    }


    /**
     * Skipped without a session under the current channel mode. Every order stored in OrderDao is
     * handed to LineUpTaskHelp on each beat, and the poller is unpaused only when at least one
     * order exists.
     */
    private static void checkOrderIdStatus() {
        try {
            if(getUserInfo() == null)return;
            List<OrderDBInfo> list = new OrderDao(getContext()).queryOrders();
            Log.i("TAG","数量" + list.size());
            for (OrderDBInfo bean : list) {
                //添加到队列中
                LineUpTaskHelp.getInstance().addTask(bean);
            }
            //存在支付单时才恢复支付单状态
            if(!(list == null || list.size() <= 0)){
                //恢复支付单状态
                if(PayResultPoller.getInstance().isPaused()){
                    Log.i("TAG","重置状态");
                    PayResultPoller.getInstance().setPaused(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("order err:"+e.getMessage());
        }
    }

    /**
     * Connects the queue to exTask. Each auth call installs a new listener on the same
     * LineUpTaskHelp instance.
     */
    private static void addListener(){
        lineUpTaskHelp = LineUpTaskHelp.getInstance();
        lineUpTaskHelp.setOnTaskListener(new LineUpTaskHelp.OnTaskListener() {
            @Override
            public void exNextTask(OrderDBInfo task) {

                //执行的业务处理
                Logger.i("addListener....");
                exTask(task);

            }

            @Override
            public void noTask() {
                Logger.i("noTask....");
            }
        });
    }

    /**
     * Unpauses the poller, then polls this order with a 10000 ms delay and the order's count
     * value. Whatever the result, the order is deleted from the database and removed from the
     * queue, which lets the queue start its next task. A purchase event is sent only on result
     * code 1.
     */
    private static void exTask(OrderDBInfo task){
        try {
            //业务处理
            OrderDao dao = new OrderDao(getContext());

            //启动支付单查询
            PayResultPoller.getInstance().setPaused(false);
            PayResultPoller.getInstance().schedulePoll(getContext(), task, 10000L, task.getCount(), new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object extraData) {
                    if(1 == actionCode){
                        try {
                            // The amount is cast to int for the event, so any fractional part is
                            // dropped.
                            CollectManager.getInstance().onEventPurchase("", "", "", 1, "",true, (int)task.getAmount(), task.getOrderId());
                        }catch (Exception e){
                            Log.e("TAG","err:" + e.getMessage());
                        }
                    }
                    dao.deleteOrder(task.getOrderId());

                    //执行完任务需要调用删除执行完的任务，然后再启动新任务
                    lineUpTaskHelp.removeTask(task);

                    Log.i("TAG","actionCode:" + actionCode);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
            Logger.e("task err:"+e.getMessage());
        }

    }

    /**
     * Fixed text that matches the version string passed to the hot update request during auth.
     */
    public static String getSDKVersion()
    {
        return "5.4";
    }

}
