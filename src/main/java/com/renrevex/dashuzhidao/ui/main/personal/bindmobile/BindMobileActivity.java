/*
 * Runs a two-step phone number change. Step 0 shows the stored number locked, asks the presenter
 * for a code sent to it and checks the typed code locally against the vcode in the response. Step
 * 1 clears the form, accepts a new number, requests a code for it and submits both through
 * updatePhone. A 60-second TimerCounter throttles code requests, and mPhoneCode with
 * mIsInGetCodeState gate the confirm button; the presenter reports back through
 * getPhoneCodeSuccess, updatePhoneSuccess and onError, and a successful change updates the stored
 * user's phone and closes the screen.
 */
package com.renrevex.dashuzhidao.ui.main.personal.bindmobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.common.TimerCounter;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.regex.Pattern;

/**
 * 手机号绑定/更换
 */
public class BindMobileActivity extends BaseMVPFrameActivity<BindMobilePresenter, BindMobileModel>
        implements IBindMobileContract.View {

    /**
     * Countdown length in seconds before another code may be requested.
     */
    private final static int TIME = 60;

    private EditText mEditTextPhone;
    private EditText mEditTextCode;

    private TextView mTextViewBtnConfirm;
    private TimerCounter mTimerCounter;
    /**
     * Last successful code response; null until one arrives, and step 0 compares the typed code
     * with its vcode.
     */
    private PhoneCode mPhoneCode;
    private TextView mTextViewGetCode;
    /**
     * Set only after a successful code response and cleared on entering step 1; while false, the
     * code field's watcher never enables confirm.
     */
    private boolean mIsInGetCodeState = false;

    private String mOldPhone = "";
    private int mStep = 0;//0为验证旧手机，1为设置新手机

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(putBaseConfig(saveInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_model;
    }

    @Override
    public void initData() {
        //获取用户信息
        mOldPhone = UserStore.getUser().getPhone();
    }

    @Override
    public void initView() {
        mEditTextPhone = findViewById(R.id.et_phone);
        mEditTextCode = findViewById(R.id.et_code);
        mTextViewBtnConfirm = findViewById(R.id.bt_confirm);
        // Confirm starts disabled; the code field's watcher enables it once a code response is
        // held.
        mTextViewBtnConfirm.setEnabled(false);
        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsInGetCodeState) {
                    // Enabled only for non-blank input after a code response; input of spaces
                    // alone, for instance, trims to empty and leaves it disabled. Because this
                    // runs on text changes, a code that arrives after the user has typed enables
                    // confirm only on the next edit.
                    mTextViewBtnConfirm.setEnabled(s.toString().trim().length() > 0 && mPhoneCode != null);
                }
            }
        });
        mTextViewGetCode = findViewById(R.id.tv_getCode);
        if (mTimerCounter == null) {
            // Created once; start disables both buttons, callBack shows the seconds left, e.g.
            // 获取验证码(42s), and finish restores the get-code label.
            mTimerCounter = TimerCounter.create(TIME).setCallBack(new TimerCounter.CallBack() {
                @Override
                public void start() {
                    mTextViewGetCode.setEnabled(false);
                    mTextViewBtnConfirm.setEnabled(false);
                }

                @Override
                public void finish() {
                    mTextViewGetCode.setEnabled(true);
                    mTextViewGetCode.setText("获取验证码");
                }

                @Override
                public void callBack(int time) {
                    mTextViewGetCode.setText(String.format("获取验证码(%ds)", time));
                }
            });
        }

        initState(mStep);

        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UIUtils.hideSoftInput(BindMobileActivity.this);
                finish();
            }
        });
    }

    /**
     * 初始化界面状态：0为验证旧号码，1为设置新手机
     */
    public void initState(int step) {
        switch (step) {
            case 0:
                getToolBarManager().setCenterText(getString(R.string.dszd_verify_phone));
                mTextViewBtnConfirm.setText("下一步");
                mEditTextPhone.setText(mOldPhone);
                mEditTextPhone.setEnabled(false);
                break;
            case 1:
                getToolBarManager().setCenterText(getString(R.string.dszd_new_phone));
                mTextViewBtnConfirm.setText("确定");
                mEditTextPhone.setText("");
                mEditTextCode.setText("");
                // Step 1 unlocks the phone field, clears the flag so confirm waits for the new
                // number's code, and resets the countdown so a code can be requested at once.
                mEditTextPhone.setEnabled(true);
                mEditTextPhone.requestFocus();
                mEditTextPhone.setFocusableInTouchMode(true);
                mIsInGetCodeState = false;
                initGetCodeView();
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                // Step 0 requests a code for the stored number with no format check; step 1 first
                // requires an 11-digit number. The countdown starts before the request, and a
                // failed request resets it through initGetCodeView.
                if (mStep == 0) {
                    mEditTextCode.requestFocus();
                    mEditTextCode.setFocusableInTouchMode(true);
                    UIUtils.showSoftInput(mEditTextCode);
                    if (mTimerCounter != null) {
                        mTimerCounter.start();
                    }
                    mPresenter.getOldPhoneCode();
                } else {
                    if (checkPhoneNum()) {
                        mEditTextCode.requestFocus();
                        mEditTextCode.setFocusableInTouchMode(true);
                        //几秒后才可以继续获取验证码
                        if (mTimerCounter != null) {
                            mTimerCounter.start();
                        }
                        mPresenter.getNewPhoneCode(mEditTextPhone.getText().toString().trim());
                    }
                }
                break;
            case R.id.bt_confirm:
                // Step 0 advances locally once a code response exists and the typed code matches;
                // no request is sent.
                if (mStep == 0) {
                    if (mPhoneCode != null) {
                        if (checkCodeNum()) {
                            mStep = 1;
                            initState(mStep);
                        }
                    }
                } else {
                    String phoneCode = mEditTextCode.getText().toString().trim();
                    // Step 1 checks only the format, one to six digits, so "1234567" is rejected;
                    // whether the change took effect is decided by the isSuccess of the response.
                    if (!Pattern.compile("\\d{1,6}").matcher(phoneCode).matches()) {
                        ToastMgr.builder.show("验证码格式有误");
                        return;
                    }
                    mPresenter.updatePhone(mEditTextPhone.getText().toString().trim(), phoneCode);
                }
                break;
        }
    }

    ///校验手机号码
    private boolean checkPhoneNum() {
        String phone = mEditTextPhone.getText().toString().trim();
        if (!Pattern.compile("\\d{11}").matcher(phone).matches()) {
            ToastMgr.builder.show("手机号有误");
            return false;
        }
        return true;
    }

    ///检验验证码
    private boolean checkCodeNum() {
        String code = mEditTextCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            if (!Pattern.compile("\\d{1,6}").matcher(code).matches()) {
                ToastMgr.builder.show("验证码有误");
                return false;
            } else if (mStep == 0) {
                if (!mPhoneCode.getVcode().equals(code)) {
                    ToastMgr.builder.show("验证码有误");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops the countdown and restores the get-code button, letting the user request again at
     * once.
     */
    private void initGetCodeView() {
        if (mTimerCounter != null) {
            mTimerCounter.stop();
            mTextViewGetCode.setEnabled(true);
            mTextViewGetCode.setText("获取验证码");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimerCounter != null) {
            // The countdown is paused and resumed along with the screen.
            mTimerCounter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTimerCounter != null) {
            mTimerCounter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerCounter != null) {
            mTimerCounter.stop();
        }
    }

    @Override
    public void getPhoneCodeSuccess(PhoneCode phoneCode) {
        // On success the response is kept and confirm may be enabled; otherwise the message is
        // shown and the get-code button is reset for a retry.
        if (phoneCode.isSuccess()) {
            mPhoneCode = phoneCode;
            mIsInGetCodeState = true;
            ToastMgr.builder.show(phoneCode.getMessage(), "获取验证码成功");
        } else {
            ToastMgr.builder.show(phoneCode.getMessage());
            initGetCodeView();
        }
    }

    @Override
    public void updatePhoneSuccess(BaseBean baseBean) {
        if (baseBean.isSuccess()) {
            ToastMgr.builder.show(baseBean.getMessage(), "手机号码更换成功");
            String phone = mEditTextPhone.getText().toString().trim();
            // The stored user's phone is replaced and saved, so the profile list shows the new
            // number when it resumes.
            User saveUser = UserStore.getUser();
            saveUser.setPhone(phone);
            StoreManager.getInstance().user().save(saveUser);
            UIUtils.hideSoftInput(this);
            finish();
        } else {
            ToastMgr.builder.show(baseBean.getMessage(), "手机号码更换失败");
        }
    }

    @Override
    public void onError() {
        // A failed code request resets the countdown so the button is usable again.
        initGetCodeView();
    }
}
