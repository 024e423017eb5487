/*
 * Runs login in one of two modes chosen by the KEY_TYPE_INPUT extra: phone plus password, or phone
 * plus a verification code requested for that phone. initData reads the mode; initView then
 * adjusts the second field and wires text watchers that enable the login button. Clicks validate
 * input locally and hand off to LoginPresenter, which calls back loginSuccess or
 * getPhoneCodeSuccess. In code mode a TimerCounter counts down after a code request and is paused,
 * resumed and stopped with the activity lifecycle. Switching mode starts this activity in the
 * other mode and finishes the current one.
 */
package com.renrevex.dashuzhidao.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.login.password.LoginSetPasswordActivity;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.util.TwicePressUtils;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.common.TimerCounter;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.regex.Pattern;

public class LoginActivity extends BaseMVPFrameActivity<LoginPresenter, LoginModel>
        implements LoginContract.View {

    /**
     * Intent extra flag: true selects password mode; absent or false selects code mode.
     */
    private static final String KEY_TYPE_INPUT = "KEY_TYPE_INPUT";

    private EditText mEditTextPhone;
    private EditText mEditTextPassword;
    private TextView mTextViewBtnLogin;

    /**
     * initView branches on this flag, so it has to be set before initView runs.
     */
    private boolean mIsInputPassword = false;
    /**
     * Non-null only after a successful code request; in code mode the login button stays disabled
     * until then.
     */
    private PhoneCode mPhoneCode;

    private TimerCounter mTimerCounter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(false, true, false)));
    }

    public static void startInputPassword(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_TYPE_INPUT, true);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsInputPassword = intent.getBooleanExtra(KEY_TYPE_INPUT, false);
        }
    }

    @Override
    public void initView() {
        mEditTextPhone = bind(R.id.login_et_phone);
        mEditTextPassword = bind(R.id.login_et_password);
        mTextViewBtnLogin = bind(R.id.login_tv_login);
        mTextViewBtnLogin.setEnabled(false);

        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule: enable the button only if both fields are
                // non-empty, and in code mode also require mPhoneCode. The rule is checked only on
                // text changes, so receiving a code does not by itself enable the button.
                if (mIsInputPassword) {
                    mTextViewBtnLogin.setEnabled(
                            mEditTextPassword.getText().toString().length() > 0 &&
                                    s.toString().length() > 0);
                } else {
                    mTextViewBtnLogin.setEnabled(
                            mEditTextPassword.getText().toString().length() > 0 &&
                                    s.toString().length() > 0 && mPhoneCode != null);
                }
            }
        });

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsInputPassword) {
                    mTextViewBtnLogin.setEnabled(
                            mEditTextPhone.getText().toString().length() > 0 &&
                                    s.toString().length() > 0);
                } else {
                    mTextViewBtnLogin.setEnabled(
                            mEditTextPhone.getText().toString().length() > 0 &&
                                    s.toString().length() > 0 && mPhoneCode != null);
                }
            }
        });
        final TextView textViewGetCode = findViewById(R.id.login_tv_get_code);
        if (mIsInputPassword) {
            TextView textView = findViewById(R.id.login_second_input_icon);
            textView.setText("\uE6C0");
            textViewGetCode.setVisibility(View.GONE);
            // Password mode caps input at 50 chars and masks the input.
            mEditTextPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            mEditTextPassword.setHint("请输入密码");
            mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            textView = findViewById(R.id.login_change_login);
            textView.setText("验证码登录");
        } else {
            // The counter exists only in code mode, which is why the lifecycle hooks below
            // null-check it.
            if (mTimerCounter == null) {
                // start disables both buttons, so neither a second code request nor a login can
                // fire during the countdown. finish re-enables only the get-code button and
                // restores its label.
                mTimerCounter = TimerCounter.create(60).setCallBack(new TimerCounter.CallBack() {
                    @Override
                    public void start() {
                        textViewGetCode.setEnabled(false);
                        mTextViewBtnLogin.setEnabled(false);
                    }

                    @Override
                    public void finish() {
                        textViewGetCode.setEnabled(true);
                        textViewGetCode.setText("获取验证码");
                    }

                    @Override
                    public void callBack(int progress) {
                        // The tick value is formatted into the label; for example, 42 shows
                        // 获取验证码(42s).
                        textViewGetCode.setText(String.format("获取验证码(%ds)", progress));
                    }
                });
            }
        }
    }

    @Override
    public void initLoad() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimerCounter != null) {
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

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv_get_code:
                getPhoneCode();
                break;
            case R.id.login_tv_login:
                btnLogin();
                break;
            case R.id.login_change_login:
                if (mIsInputPassword) {
                    // Switching mode starts a fresh LoginActivity in the other mode, then finishes
                    // this one.
                    UIUtils.startLFTActivity(this, LoginActivity.class);
                } else {
                    LoginActivity.startInputPassword(this);
                }
                finish();
                break;
        }
    }

    private void getPhoneCode() {
        String phone = mEditTextPhone.getText().toString().trim();
        // matches() needs the whole trimmed text to be exactly 11 digits. 12345678901 passes,
        // while the ten-digit 1234567890 is rejected with a toast and no request is made.
        if (!Pattern.compile("\\d{11}").matcher(phone).matches()) {
            ToastMgr.builder.show("手机号有误");
            return;
        }
        mPresenter.getPhoneCode(phone);
    }

    private void btnLogin() {
        String phone = mEditTextPhone.getText().toString().trim();
        if (!Pattern.compile("\\d{11}").matcher(phone).matches()) {
            ToastMgr.builder.show("手机号有误");
            return;
        }
        String psw = mEditTextPassword.getText().toString().trim();
        // Password mode accepts any non-empty trimmed password; leading and trailing spaces are
        // dropped before it is sent.
        if (mIsInputPassword) {
            if (TextUtils.isEmpty(psw)) {
                ToastMgr.builder.show("密码有误");
                return;
            }
            mPresenter.login(phone, psw);
        } else {
            // Code mode wants 1 to 6 digits: 0421 passes, while 1234567 or 12a4 is rejected.
            if (!Pattern.compile("\\d{1,6}").matcher(psw).matches()) {
                ToastMgr.builder.show("验证码有误");
                return;
            }
            mPresenter.phoneCodeLogin(phone, psw);
        }
    }

    @Override
    public void loginSuccess(User user) {
        // Password login leads to MainActivity and code login to LoginSetPasswordActivity. The
        // presenter has already stored the user before this call.
        if (mIsInputPassword) {
            UIUtils.startLFTActivity(this, MainActivity.class);
        } else {
            UIUtils.startLFTActivity(this, LoginSetPasswordActivity.class);
        }
        finish();
    }

    @Override
    public void getPhoneCodeSuccess(PhoneCode phoneCode) {
        // The countdown starts whenever the response arrives, even if isSuccess() is false; only a
        // successful response is kept in mPhoneCode.
        if (mTimerCounter != null) {
            mTimerCounter.start();
        }
        if (phoneCode.isSuccess()) {
            mPhoneCode = phoneCode;
            ToastMgr.builder.show(mPhoneCode.getMessage(), "获取验证码成功");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        // The back press reaches super only when TwicePressUtils.isTwicePress() returns true; any
        // other press is swallowed.
        if (TwicePressUtils.isTwicePress()) {
            super.onBackPressed();
        }
    }


}
