/*
 * Shows a splash ad while game data is copied, then opens OverrideUnityActivity once both are
 * finished. onCreate starts the copy and the ad only when Utils.isGrantExternalRW passes;
 * otherwise the permission result for request code 1 decides when they start. Every outcome (copy
 * done, ad failed, dismissed, timed out, or returned to after a click) arrives as a message on
 * handler, which calls gotoNextActivity. dataIsCopy, splashIsShow and isIntented together make the
 * launch happen once, and only after both the copy and the ad phase are complete.
 */
package com.google.wanzhuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;

import com.google.utils.ParApi;
import com.google.utils.Parms;
import com.umeng.analytics.MobclickAgent;
import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;

import java.util.ArrayList;

import permission.framework.quadom.permissionhandling.OverrideUnityActivity;

public class SplashActivity extends Activity {
    /**
     * These fields are static, so the click and skip flags and the retry counter last beyond one
     * activity instance within the process. isAdSkip starts true and is cleared by a click, a
     * failure or a dismiss.
     */
    private static boolean isAdClick = false;
    private static boolean isAdSkip = true;
    private boolean dataIsCopy = false;
    private boolean splashIsShow = false;
    private boolean isIntented = false;
    private static int permissionReqCount = 0;//权限申请次数

    private static final boolean ISDEBUG = false;
    private static final boolean ASK_BANNER_AD = true;//android 默认开启
    static final String ADPID = "YOUR_AD_PLACEMENT_ID";
    static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";
    private static String TAG = "SplashActivity_xyz";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parms.initVar(this);
        ParApi.onAppCreate(this);
        if (Utils.isGrantExternalRW(this)) {
            init();
            showSplash(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                ArrayList<String> denyPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(permission);
                    }
                }
                // If every permission came back PERMISSION_GRANTED, startup continues at once.
                if (denyPermissions.size() > 0) {
                    String[] denyPermissionStr = new String[denyPermissions.size()];
                    for (int j = 0; j < denyPermissions.size(); j++) {
                        denyPermissionStr[j] = denyPermissions.get(j);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionReqCount++;
                        // Each denial raises the counter, so the first three denials (1, 2, 3)
                        // re-request only the denied permissions. The fourth reaches 4: the
                        // problem permissions are logged and startup proceeds without them.
                        if (permissionReqCount < 4) {
                            requestPermissions(denyPermissionStr, 1);
                        } else {
                            Log.e(TAG,"请求权限进入死循环了!!!!!!");
                            Log.e(TAG,"请求权限进入死循环了!!!!!!");
                            Log.e(TAG,"请求权限进入死循环了!!!!!!");
                            for (int j = 0; j <denyPermissionStr.length; j++) {
                                Log.e(TAG,"问题权限 : " + denyPermissionStr[j]);
                            }
                            try {
                                init();
                                showSplash(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        init();
                        showSplash(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void init() {
        boolean obbIsFull = Utils.checkIsEnoughStorageAndObbFileIsFull(this);
        // The copy is skipped only when this is neither the first run nor a new version and the
        // storage/obb check returns true. Any other case copies on a worker thread so the UI
        // thread is not blocked.
        if (!Parms.isFirstRun && !Parms.isNewVersion && obbIsFull) {
            dataIsCopy = true;
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Utils.copy_data(SplashActivity.this);
                    Message msg = handler.obtainMessage();
                    // The flag is set before message 4 is posted, so gotoNextActivity on the main
                    // thread already sees the copy as done.
                    dataIsCopy = true;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4 only reports the copy. Any other code means the ad phase is over, so it
            // marks the splash as shown.
            if (msg.what != 4) {
                splashIsShow = true;
            }
            switch (msg.what) {
                case 0: //开屏出错
                    gotoNextActivity("onSplashAdFailed");
                    break;
                case 1: //开屏资源加载和展示完毕
                    gotoNextActivity("onSplashAdDismiss");
                    break;
                case 2: //开屏7s不跳转, isAdSkip跳转
                    gotoNextActivity("isAdSkip ads");
                    break;
                // Cases 3 and 4 have no break, so they fall through into case 5 and
                // gotoNextActivity can run more than once for one message; isIntented still limits
                // the launch to one.
                case 3: //开屏点击后若跳转了才会执行
                    gotoNextActivity("onResume");
                case 4: //复制文件
                    gotoNextActivity("copyData");
                case 5: //拷贝出错
                    gotoNextActivity("Copy Error");
                    break;
                default:
                    splashIsShow = true;
                    gotoNextActivity("default");
                    break;
            }
        }
    };

    public void showSplash(Context context) {
        Log.e(TAG,"ASK_SPLASH_AD");
        // The ad view is placed on the window's decor view for Parms.POSITION_ID_SPLASH; its
        // callbacks only set flags and post handler messages.
        SplashAdView splashAD = new SplashAdView(context, (ViewGroup) ((Activity) context).getWindow().getDecorView(),
                Parms.POSITION_ID_SPLASH, new SplashAdListener() {
            @Override
            public void onSplashAdShow() {
                Log.e(TAG,"开屏展示 : ");
                MobclickAgent.onEvent(context,"ad_splash_show");
            }
            @Override
            public void onSplashAdClick() { //开屏点击
                // A click sets isAdClick so a later dismiss does not advance. Instead, when the
                // user returns, onResume posts message 3 after one second.
                isAdClick = true;
                isAdSkip = false;
                MobclickAgent.onEvent(context,"ad_splash_click");
            }
            @Override
            public void onSplashAdFailed(String failReason) { //开屏出错
                Log.e(TAG,"开屏出错 : " + failReason);
                isAdSkip = false;
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onSplashAdDismiss() { //开屏资源加载和展示完毕
                isAdSkip = false;
                if (!isAdClick) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        splashAD.loadAd();
        // Seven-second fallback: if nothing has cleared isAdSkip by then, message 2 forces the
        // move on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdSkip) {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 7000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isAdClick) {
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void gotoNextActivity(String source) {
        showLog(source);
        // isIntented is set before starting, so repeated messages launch the next activity only
        // once. finish() then removes the splash from the back stack.
        if (!isIntented && dataIsCopy && splashIsShow) {
            isIntented = true;
            Intent intent = new Intent(this, OverrideUnityActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public static void showLog(String tag) {
    }
}
