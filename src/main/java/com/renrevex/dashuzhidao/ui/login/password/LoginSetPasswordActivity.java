/*
 * Lets a user choose a password, checks the two entries on the device, then sends the password
 * through the presenter; when the server call succeeds, the activity moves on to the main screen.
 * The confirm button is the only path to the presenter, and updateUserInfoSuccess is the only way
 * forward, since the toolbar back button is hidden and the back key is gated.
 */
package com.renrevex.dashuzhidao.ui.login.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.util.TwicePressUtils;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.ToastMgr;

public class LoginSetPasswordActivity extends BaseMVPFrameActivity<LoginSetPasswordPresenter, LoginSetPasswordModel> implements LoginSetPasswordContract.View {

    /**
     * Password
     */
    private EditText mEditTextPassword;
    /**
     * Password again
     */
    private EditText mEditTextPassword2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initView() {
        mEditTextPassword = bind(R.id.chang_et_password);
        mEditTextPassword2 = bind(R.id.chang_et_password2);
        TextView tvConfirm = bind(R.id.chang_tv_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mEditTextPassword.getText().toString().trim();
                String passwordAgain = mEditTextPassword2.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // is rejected here.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
                    ToastMgr.builder.show("输入有误");
                    return;
                }
                // Only the first entry is measured; the equality check below makes the second
                // entry the same length. Example: "12345" fails here, while "123456" goes on to
                // the match check.
                if (password.length() < 6) {
                    ToastMgr.builder.show("长度不够");
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    ToastMgr.builder.show("两次密码输入不一致");
                    return;
                }
                //set pwd
                mPresenter.updateUserInfo(password);
            }
        });

        getToolBarManager().setCenterText("设置密码");
        // With the toolbar back button hidden, the back key handled in onBackPressed is the only
        // way to leave without setting a password.
        getToolBarManager().showBackBtn(false);
    }


    @Override
    public void updateUserInfoSuccess() {
        // Runs only after the presenter reports success; the finish() call afterwards removes this
        // screen, so back from the main screen does not return to it.
        StoreManager.getInstance().user().copy();
        DownloadManager.get().init(getApplicationContext());
        UIUtils.startLFTActivity(LoginSetPasswordActivity.this, MainActivity.class);
        finish();
    }

    /**
     * Leaves only on a second press of back
     */
    @Override
    public void onBackPressed() {
        if (!TwicePressUtils.isTwicePress()) {
            return;
        }
        super.onBackPressed();
    }
}
