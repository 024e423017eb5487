/*
 * Launch screen that checks for an app update once created and then sends the user onward. It
 * calls the presenter, which reports back through appUpdateCheckFinish. If there is no pending
 * update, or the check failed or was cancelled, skip opens the login screen or the main screen and
 * then finishes this activity. If an update is offered, the update dialog is shown instead. Only
 * for a non-forced update is the dialog's cancel button wired to continue through skip.
 */
package com.renrevex.dashuzhidao.ui.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.updateapp.UpdateManager;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.util.UIUtils;

public class WelcomeActivity extends BaseMVPFrameActivity<WelcomePresenter, WelcomeModel> implements WelcomeContract.View {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The three false flags are packed into the bundle and passed to the base frame's setup.
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, false, false)));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate has returned, so the base class setup is complete before the
        // check starts.
        mPresenter.appUpdate();
    }

    private void test() {
        DXHWebBrowserAcitivy.show(this, "https://resource.example/test/EasyJsBridge.html?t=" + System.currentTimeMillis());
    }

    private void skip() {
        // With no stored user record, the password login screen opens; otherwise the main screen
        // opens.
        if (StoreManager.getInstance().user().getStore() == null){
            LoginActivity.startInputPassword(this);
        }else{
            UIUtils.startLFTActivity(this, MainActivity.class);
        }
        // finish removes the welcome screen, so pressing Back on the next screen does not return
        // here.
        finish();
    }

    @Override
    public void appUpdateCheckFinish(UpdateApp app) {
        // A null app, an unsuccessful response or an isUpdate other than 1 all go straight on.
        if (app != null && app.isSuccess() && (app.getIsUpdate() == 1)) {
            // For a forced update (any value but 0), no cancel listener is set, so nothing here
            // continues past the dialog.
            if (app.getIsForceUpdate() == 0) {
                UpdateManager.get().setClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skip();
                    }
                });
            }
            UpdateManager.get().update(app, getSupportFragmentManager());
        } else {
            skip();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initLoad() {

    }

    @Override
    public void initData() {

    }
}
