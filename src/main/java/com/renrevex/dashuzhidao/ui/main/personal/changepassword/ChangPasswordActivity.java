/*
 * Walks the user through a two-step password change on a single input field: step 0 checks the
 * current password with the server, and step 1 submits a new one. Each confirm tap goes to
 * ChangPasswordPresenter, which calls ChangPasswordModel and hands the server reply back through
 * getOldPasswordSuccess or updatePasswordSuccess. mStep is the state shared between the click
 * handler and those callbacks, and initState restyles the screen to match it.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changepassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean.PasswordBean;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;
import com.renrevex.dashuzhidao.view.ToastMgr;

public class ChangPasswordActivity extends BaseMVPFrameActivity<ChangPasswordPresenter, ChangPasswordModel> implements ChangPasswordContract.View{

    private EditText mEtPassword;
    private TextView mTvConfirm;
    /**
     * 0 means the old password is being verified and 1 means a new one is being entered; it only
     * moves from 0 to 1, in getOldPasswordSuccess.
     */
    private int mStep = 0;
    private TextView mTvPassHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chang_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mEtPassword = findViewById(R.id.chang_et_password);
        mTvConfirm = findViewById(R.id.chang_tv_confirm);
        mTvPassHint = findViewById(R.id.tv_pass_hint);

        Util.showEditKeyBroad(mEtPassword,this);

        // Starts disabled because the field is empty; the watcher below enables it once the
        // trimmed text is non-empty, so typing only spaces keeps it off.
        mTvConfirm.setEnabled(false);
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTvConfirm.setEnabled(editable.toString().trim().length()>0);
            }
        });

        initState(mStep);
        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideSoftInput(ChangPasswordActivity.this);
                finish();
            }
        });
    }

    /**
     * Sets the toolbar title, hint and button label for the given step; values other than 0 and 1
     * change nothing.
     */
    private void initState(int step){
        switch (step){
            case 0:
                getToolBarManager().setCenterText(getString(R.string.dszd_verify_password));
                mEtPassword.setHint("请输入您的原始密码");
                mTvConfirm.setText("下一步");

                break;
            case 1:
                getToolBarManager().setCenterText(getString(R.string.dszd_set_new_password));
                mEtPassword.setHint("请输入您的新密码");
                mTvPassHint.setVisibility(View.VISIBLE);

                mTvConfirm.setText(getString(R.string.dszd_sure));
                // Clearing the field fires the text watcher, which disables the confirm button
                // again until a new password is typed.
                mEtPassword.setText("");
                break;
            default:
                break;
        }
    }

    public void onClick(View view){
        if(view.getId() == R.id.chang_tv_confirm){
            String  pass = mEtPassword.getText().toString().trim();
            // In step 0 any non-empty text is sent to the server as is; only step 1 checks length.
            if (mStep == 0){
                mPresenter.getOldPassword(pass);

            }else{
                // The trimmed length must be at least 6: "abc12" (5 chars) only shows the toast,
                // while "abc123" is sent.
                if (pass.length()>=6){
                    mPresenter.updatePassword(pass);
                }else {
                    ToastMgr.builder.show("密码的长度为6-16位");
                }

            }
        }
    }

    @Override
    public void getOldPasswordSuccess(PasswordBean passwordBean) {
        // An isCorrect of 1 means the old password was accepted; any other value leaves mStep at 0
        // so the user can retry.
        if(passwordBean.getIsCorrect() == 1){
            mStep = 1;
            initState(mStep);
        }else {
            ToastMgr.builder.show(passwordBean.getMessage(),"原密码输入有误");
        }
    }

    @Override
    public void updatePasswordSuccess(BaseBean baseBean) {
        // On a non-success reply nothing happens here and the screen stays open.
        if(baseBean.isSuccess()){
            ToastMgr.builder.show(baseBean.getMessage(),"密码修改成功");
            UIUtils.hideSoftInput(this);
            finish();
        }
    }
}
