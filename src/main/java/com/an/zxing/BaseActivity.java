/*
 * Base activity that other screens extend. In onCreate it reads an optional theme color from the
 * launching Intent into a static field shared by all instances, then makes the system bars
 * translucent or tints them, and creates the permission requester. Permission requests go through
 * grant, which passes the result to the caller's callback. On refusal, grant either shows
 * AppSettingsDialog or shows a toast. When that dialog's request code returns to onActivityResult,
 * the stored request is issued again with the dialog path turned off. Small helpers cover toasts,
 * logging, a progress dialog and starting another activity with a URL extra.
 */
package com.an.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.an.zxing.util.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class BaseActivity extends AppCompatActivity {

    protected String TAG;
    /**
     * Passed to AppSettingsDialog.show and matched in onActivityResult, so a result with this code
     * is treated as a return from that dialog.
     */
    private static final int REQUESTCODE_PERM = 1110;
    /**
     * 颜色，可以通过Intent设置颜色
     */
    public static final String KEY_MAIN_COLOR = "KEY_MAIN_COLOR";
    /**
     * Static, so a color set by one Intent stays for every later instance in the process, even one
     * launched without the extra. Zero means the viewfinder_rect_corner_blue resource is used
     * instead.
     */
    public static int MAIN_COLOR = 0;
    protected static final String URL_KEY = "path";

    /**
     * Holds the arguments of one grant call. It is filled only when the settings path is on, so
     * onActivityResult can repeat the request.
     */
    private static class PermissionInfo {
        private String mPermisssion = "";
        private Action1<Boolean> mAction1 = null;
        private String mTextSettion = "";
        private String mTextToast = "";
        private boolean mIsShowSetting = false;

        public String getPermisssion() {
            return mPermisssion;
        }

        public void setPermisssion(String permisssion) {
            mPermisssion = permisssion;
        }

        public Action1<Boolean> getAction1() {
            return mAction1;
        }

        public void setAction1(Action1<Boolean> action1) {
            mAction1 = action1;
        }

        public String getTextSettion() {
            return mTextSettion;
        }

        public void setTextSettion(String textSettion) {
            mTextSettion = textSettion;
        }

        public String getTextToast() {
            return mTextToast;
        }

        public void setTextToast(String textToast) {
            mTextToast = textToast;
        }

        public boolean isShowSetting() {
            return mIsShowSetting;
        }

        public void setShowSetting(boolean showSetting) {
            mIsShowSetting = showSetting;
        }
    }


    protected ProgressDialog dialog;
    /**
     * When this is set, showToast reuses it; when it is null, each call builds a new short Toast.
     */
    protected Toast toast;
    /**
     * 屏幕宽和高
     */
    protected int screenW;
    protected int screenH;
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero is the default when the extra is missing, so passing 0 leaves any earlier
        // MAIN_COLOR in place.
        int color = getIntent().getIntExtra(KEY_MAIN_COLOR, 0);
        if (color != 0) {
            MAIN_COLOR = color;
        }
        TAG = getClass().getSimpleName();

        //4.4以上沉侵
        //全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_NAVIGATION);
        }

        // requestWindowFeature must run before content is added, so subclasses need to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        immerseStatusbar();

        // grant depends on this, so no permission request may be made before onCreate.
        mRxPermissions = new RxPermissions(this);
    }


    /**
     * Passes false for the settings path, so a refusal only shows the toast, and mPermissionInfo
     * is not touched.
     */
    protected void grantStorage(Action1<Boolean> action1) {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, action1, false,
              "点击确定去设置界面设置读取存储权限", "未获取存储权限");
    }

    private void grant(final String permisssion, final Action1<Boolean> action1, final
    boolean isShowSetting,
                       final String textSetting,
                       final String toastMessage) {
        // Without the settings path, any earlier mPermissionInfo stays as it was.
        if (isShowSetting) {
            mPermissionInfo = new PermissionInfo();
            mPermissionInfo.setPermisssion(permisssion);
            mPermissionInfo.setAction1(action1);
            mPermissionInfo.setShowSetting(isShowSetting);
            mPermissionInfo.setTextSettion(textSetting);
            mPermissionInfo.setTextToast(toastMessage);
        }
        mRxPermissions.request(permisssion).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isOk) {
                // The caller's callback gets the outcome first, whether granted or not, before any
                // dialog or toast.
                action1.call(isOk);
                if (!isOk) {
                    if (isShowSetting) {
                        AppSettingsDialog.show(BaseActivity.this, REQUESTCODE_PERM, textSetting);
                    } else if (!TextUtils.isEmpty(toastMessage)) {
                        Toast.makeText(BaseActivity.this, toastMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private PermissionInfo mPermissionInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, and mPermissionInfo is never cleared, so every return with this
        // code repeats the last stored request.
        if (requestCode == REQUESTCODE_PERM && mPermissionInfo != null) {
            // Passing false means a second refusal shows the toast instead of opening the settings
            // dialog again.
            grant(mPermissionInfo.getPermisssion(),
                  mPermissionInfo.getAction1(), false
                , mPermissionInfo.getTextSettion(),
                  mPermissionInfo.getTextToast());
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void immerseStatusbar() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Android 5.0 才有的方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On 5.0 and later, the translucent flags are cleared and the layout flags let
                // content extend under the bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
                // setStatusBarColor and setNavigationBarColor to take effect.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                       WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (MAIN_COLOR != 0) {
                    getWindow().setStatusBarColor(MAIN_COLOR);
                    getWindow().setNavigationBarColor(MAIN_COLOR);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color
                                                                              .viewfinder_rect_corner_blue));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color
                                                                                  .viewfinder_rect_corner_blue));
                }
            } else {
                // On 4.4, the window has no bar color methods, so the bars stay translucent and
                // SystemBarTintManager supplies the tint.
                getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams
                                         .FLAG_TRANSLUCENT_NAVIGATION);

                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                if (MAIN_COLOR != 0) {
                    tintManager.setTintColor(MAIN_COLOR);
                    tintManager.setNavigationBarTintColor(MAIN_COLOR);
                } else {
                    tintManager.setTintResource(R.color.viewfinder_rect_corner_blue);
                    tintManager.setNavigationBarTintResource(R.color.viewfinder_rect_corner_blue);
                }


            }
        }
    }

    /**
     * 转向下一个页面
     */
    protected void intent2Activity(Class<? extends Activity> targetClass, String url) {

        Intent intent = new Intent(this, targetClass);
        // The target activity reads this string under URL_KEY, which is "path".
        intent.putExtra(URL_KEY, url);
        startActivity(intent);
    }

    /**
     * Fills screenW and screenH in pixels from the default display; both stay 0 until this runs.
     */
    private void initScreen() {
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    protected void showToast(String msg) {
        if (toast == null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * msg is a string resource ID that is resolved with getString.
     */
    protected void showToast(int msg) {
        if (toast == null) {
            Toast.makeText(this, getResources().getString(msg), Toast.LENGTH_SHORT).show();
        } else {
            toast.setText(getResources().getString(msg));
            toast.show();
        }
    }


    /**
     * 显示日志信息
     */
    protected void showLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Indeterminate and cancelable, so the back key can dismiss it without cancelDialog.
     */
    private ProgressDialog getProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Each call replaces dialog, so cancelDialog can reach only the most recent one.
     */
    protected void showDialog(String msg) {
        dialog = getProgressDialog(msg);
        dialog.show();
    }

    protected void cancelDialog() {
        // The null check covers a call made before any showDialog.
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
