/*
 * Shows an app-update prompt whose texts and cancel option come from a serialized config in the
 * arguments, and whose progress button both starts and reflects a download run through
 * UpdateManager. Tapping the button starts the download, or installs the finished APK once the
 * button is in state 2. Download callbacks registered in onCreate become messages for a Handler,
 * which updates the button's state, text, progress and enabled flag. The button's tag carries the
 * downloaded file path from the complete message to the install click.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

import java.io.Serializable;

public class UpdateDialog extends DialogFragment {
    /**
     * Argument key for an UpdateDlgConfig; when the key is absent or its value is null, a default
     * config is used.
     */
    public static final String KEY_CONFIG = "KEY_CONFIG";
    public static final int MSG_START = 0;
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_PROGRESS = 3;

    private AnimDownloadProgressButton mAnimButtonLayout;
    private Context mContext;
    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must run before the dialog's content is set, which happens after this method returns the
        // view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        Bundle args = getArguments();
        UpdateDlgConfig config =null;
        if(args != null)
            config = (UpdateDlgConfig) args.getSerializable(KEY_CONFIG);

        if(config == null)
            config = new UpdateDlgConfig();

        View view = inflater.inflate(R.layout.update_dlg_content, container, false);

        Window window =getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Padding of 100 pixels on each side, together with the MATCH_PARENT width below, keeps
        // the content 200 pixels narrower than the screen.
        window.getDecorView().setPadding(100,0,100,0);
        getDialog().setCanceledOnTouchOutside(false);//点击外部Dialog不消失

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        config(config, view);

        return view;
    }

    private void config(UpdateDlgConfig config, View root) {
        // Together with setCanceledOnTouchOutside(false), this blocks both outside taps and the
        // back key, so the dialog closes only through the cancel button or a dismiss call in code.
        setCancelable(false);
        TextView cancel = root.findViewById(R.id.update_tv_cancel);
        ImageView line = root.findViewById(R.id.update_iv_line);
        // When cancelling is not allowed, the cancel text and its divider are hidden, so no button
        // is left to close the dialog.
        if(!config.isCanCancel) {
            line.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UpdateManager.get().onCancel();
                dismiss();
            }
        });

        TextView title = root.findViewById(R.id.update_dlg_title);
        TextView subtitle = root.findViewById(R.id.update_dlg_subtitle);
        TextView content = root.findViewById(R.id.update_dlg_content);

        title.setText(TextUtils.isEmpty(config.title) ? "有更新了":config.title);
        subtitle.setText(config.subTitle);
        content.setText(config.content);

        //初始化控件
        mAnimButtonLayout = root.findViewById(R.id.update_btn_progress);
        mAnimButtonLayout.setCurrentText("下载安装");
        // State 0 is idle, 1 is downloading and 2 is finished, as set by the handler below.
        mAnimButtonLayout.setState(0);
        mAnimButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimDownloadProgressButton btn = (AnimDownloadProgressButton)v;
                // 状态2：下载完成，等待安装
                if(btn.getState() != 2){
                    UpdateManager.get().startDownload();
                }
                else{
                    // The path was stored as the tag when the complete message arrived.
                    String apkPath = (String)v.getTag();
                    if(!TextUtils.isEmpty(apkPath)){
                        UIUtils.installApk(mContext, apkPath);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        // Each callback only posts a message, so all button changes run inside mHandler.
        UpdateManager.get().setDownloadListener(new UpdateManager.DownloadListener() {
            @Override
            public void onStart(UpdateItem item) {
                //下载开始...
                mHandler.sendEmptyMessage(MSG_START);
            }

            @Override
            public void onComplete(UpdateItem item) {
                //下载完成
                Message msg = Message.obtain();
                msg.what = MSG_COMPLETE;
                msg.obj = item.apkDownloadPath;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(UpdateItem item) {
                //下载失败
                mHandler.sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onProgress(UpdateItem item, int progress) {
                //下载进度
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                msg.obj = progress;
                mHandler.sendMessage(msg);
            }
        });

        // Created without a looper argument, so it binds to the looper of the thread running
        // onCreate, which is the main thread for a fragment.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){
                    case MSG_START:
                        // Disabled here so that a second tap cannot start another download; only
                        // the complete and error cases enable it again.
                        mAnimButtonLayout.setEnabled(false);
                        mAnimButtonLayout.setState(1);
                        break;

                    case MSG_COMPLETE:
                        mAnimButtonLayout.setState(2);
                        // Keeps the APK path for the install tap, and the button is enabled again
                        // so that tap can arrive.
                        mAnimButtonLayout.setTag(msg.obj);
                        mAnimButtonLayout.setCurrentText("完成，点击安装");
                        mAnimButtonLayout.setEnabled(true);
                        break;

                    case MSG_ERROR:
                        // Returns to state 0 with zero progress, so the next tap restarts the
                        // download.
                        mAnimButtonLayout.setState(0);
                        mAnimButtonLayout.setCurrentText("出错，重新下载");
                        mAnimButtonLayout.setEnabled(true);
                        mAnimButtonLayout.setProgress(0);
                        mAnimButtonLayout.postInvalidate();
                        break;

                    case MSG_PROGRESS:
                        mAnimButtonLayout.setState(1);

                        // The listener boxed the int into msg.obj; for example, 42 shows as "42%"
                        // with the bar at 42.
                        int progress = (Integer)msg.obj;
                        mAnimButtonLayout.setCurrentText(progress+"%");
                        mAnimButtonLayout.setProgress(progress);
                        mAnimButtonLayout.postInvalidate();
                        break;
                }
            }
        };
    }

    /**
     * Serialized into the arguments under KEY_CONFIG; the defaults give empty texts, a visible
     * cancel button and isShowNotify set to false.
     */
    public static class UpdateDlgConfig implements  Serializable{
        String title = "";
        String subTitle = "";
        String content = "";

        boolean isCanCancel = true;    //是否点击取消
        boolean isShowNotify = false; //是否在通知栏中显示
    }
}
