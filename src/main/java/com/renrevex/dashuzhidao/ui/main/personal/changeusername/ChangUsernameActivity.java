/*
 * Lets the user change their display name and send it to the server. Confirm calls
 * initUpdateUserInfo, which posts the trimmed text through updateUserInfo. On a successful reply
 * it copies the same text into the locally stored User as its nickname and closes the screen. This
 * screen calls the API directly, with no presenter or model.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changeusername;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;
import com.renrevex.dashuzhidao.view.LftProgressDlg;
import com.renrevex.dashuzhidao.view.ToastMgr;

public class ChangUsernameActivity extends BaseActivity {

    private EditText mEtUsername;
    private TextView mTvConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_change_username);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText(getString(R.string.dszh_chang_name));
    }

    @Override
    public void initView() {
        mEtUsername = findViewById(R.id.et_username);
        mTvConfirm = findViewById(R.id.tv_confirm);

        Util.showEditKeyBroad(mEtUsername,this);

        // Disabled while the field is empty; the watcher below enables it once the trimmed text is
        // non-empty, so a name made only of spaces cannot be submitted.
        mTvConfirm.setEnabled(false);

        // setFilters replaces the field's whole filter array, so emojiFilter is the only input
        // filter left afterwards.
        mEtUsername.setFilters(new InputFilter[]{Util.emojiFilter});
        mEtUsername.addTextChangedListener(new TextWatcher() {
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

        getToolBarManager().addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideSoftInput(ChangUsernameActivity.this);
                finish();
            }
        });
    }

    private void initUpdateUserInfo() {
        // Sends the name in the first slot of updateUserInfo with the other three empty; a new
        // LftProgressDlg is created for every request.
        HttpReq.getInstance()
                .getDSApi()
                .updateUserInfo(mEtUsername.getText().toString().trim(),"","","")
                .compose(RxSchedulerHelper.<BaseBean>ioMainNoCache())
                .subscribe(new ProgressSubscriber<BaseBean>(new LftProgressDlg(ChangUsernameActivity.this)) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // On failure the backend's message is shown and the screen stays open.
                        if (baseBean.isSuccess()){
                            ToastMgr.builder.show(baseBean.getMessage(),"用户名修改成功");
                            // The name is read from the field again when the reply arrives, not
                            // captured when the request was sent.
                            String userName = mEtUsername.getText().toString().trim();

                            // Saving back through StoreManager keeps the new nickname locally, so
                            // later reads of the stored User return it.
                            User user = UserStore.getUser();
                            user.setNickName(userName);
                            StoreManager.getInstance().user().save(user);
                            UIUtils.hideSoftInput(ChangUsernameActivity.this);
                            finish();
                        } else {
                            ToastMgr.builder.show(baseBean.getMessage());
                        }
                    }
                });

    }

    public void onClick(View view){
        if(view.getId() == R.id.tv_confirm){
            //修改个人用户信息
            initUpdateUserInfo();
        }
    }
}
