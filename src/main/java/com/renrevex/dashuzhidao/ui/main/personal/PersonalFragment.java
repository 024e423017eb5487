/*
 * Shows the user's profile as a list of title and value rows and routes taps on them. onCreateView
 * inflates the layout, gives the RecyclerView a linear layout manager and attaches an adapter
 * backed by mCenterList. onResume then rebuilds that list from UserStore each time, so values
 * edited in the screens opened from here show on return. Row taps are dispatched by position to
 * editing screens or a clipboard copy, while onClick handles the settings view that a host
 * forwards through IBridgeActvity.
 */
package com.renrevex.dashuzhidao.ui.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.download.DownloadActivity;
import com.renrevex.dashuzhidao.ui.main.maininterface.IBridgeActvity;
import com.renrevex.dashuzhidao.ui.main.personal.bean.PersonCenter;
import com.renrevex.dashuzhidao.ui.main.personal.bindmobile.BindMobileActivity;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.ChangPasswordActivity;
import com.renrevex.dashuzhidao.ui.main.personal.changeusername.ChangUsernameActivity;
import com.renrevex.dashuzhidao.ui.main.personal.setting.SettingActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalFragment extends Fragment implements IBridgeActvity {
    private Activity mActivity;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private PersonalAdapter mPersonalAdapter;
    /**
     * Row positions used by the click switch and the adapter; they match indices in TITLE, and
     * position 3 (school) has no constant, so tapping it does nothing.
     */
    private final int USER_NAME = 0;  //用户名
    private final int USER_ACCOUNT = 1;  //ID账号
    private final int USER_PASSWORD = 2;  //密码
    private final int USER_PHONE = 4;  //手机号
    private final int USER_DOWNLOAD = 5; //我的下载

    /**
     * Row titles in display order; initData pairs index i with the i-th subtitle, so reordering
     * here means reordering the subtitles and position constants too.
     */
    private final String TITLE[] = {"姓名", "账号ID", "修改密码", "学校", "更换手机", "我的下载"};

    /**
     * Backing list given to the adapter once; initData clears and refills it, then notifies the
     * adapter.
     */
    private List<PersonCenter> mCenterList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Held as the Context for the layout manager, intents, clipboard copy and activity
        // launches.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personal, null);
        // initView must run first because initAdapter sets the adapter on the RecyclerView that
        // initView finds.
        initView();
        initAdapter();
        return mRootView;
    }

    /**
     * Rebuilds one PersonCenter per title from the stored user: name, ID as text, blank for
     * password, school, phone, blank for download. It runs from onResume, after onCreateView has
     * created mPersonalAdapter.
     */
    private void initData() {
        mCenterList.clear();
        List<String> subTitle = new ArrayList<>();
        subTitle.add(UserStore.getUser().getNickName());
        subTitle.add(String.valueOf(UserStore.getUser().getUserId()));
        subTitle.add("");
        subTitle.add(UserStore.getUser().getSchoolName());
        subTitle.add(UserStore.getUser().getPhone());
        subTitle.add("");
        // The subtitle list must hold exactly TITLE.length entries; a title without a subtitle
        // makes get(i) throw.
        for (int i = 0; i < TITLE.length; i++) {
            PersonCenter center = new PersonCenter(TITLE[i], subTitle.get(i));
            mCenterList.add(center);
        }
        mPersonalAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRecyclerView = mRootView.findViewById(R.id.rv_personal);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void initAdapter() {
        // Creates the adapter and its click listener only when none exists yet.
        if (mPersonalAdapter == null) {
            mPersonalAdapter = new PersonalAdapter(R.layout.item_personal);
            mPersonalAdapter.setNewData(mCenterList);
            mRecyclerView.setAdapter(mPersonalAdapter);
            mPersonalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // For example, a tap on position 2 opens the password screen through
                    // UIUtils.startLFTActivity, while position 3 matches no case.
                    switch (position) {
                        case USER_NAME:
                            Intent usernameIntent = new Intent(mActivity, ChangUsernameActivity.class);
                            startActivity(usernameIntent);
                            break;

                        case USER_ACCOUNT:
                            // The ID row copies the user ID to the clipboard instead of opening a
                            // screen, and only while a user is stored.
                            if (UserStore.getUser() != null) {
                                Util.addClipboard(mActivity, String.valueOf(UserStore.getUser().getUserId()));
                            }
                            break;

                        case USER_PASSWORD:
                            Intent passwordIntent = new Intent(mActivity, ChangPasswordActivity.class);
                            UIUtils.startLFTActivity(mActivity, passwordIntent);
                            break;

                        case USER_PHONE:
                            Intent phoneIntent = new Intent(mActivity, BindMobileActivity.class);
                            startActivity(phoneIntent);
                            break;

                        case USER_DOWNLOAD:
                            Intent downloadIntent = new Intent(mActivity, DownloadActivity.class);
                            UIUtils.startLFTActivity(mActivity, downloadIntent);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than once in onCreateView picks up changes made by the screens
        // this fragment opens.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the settings view is handled; any other ID is ignored.
        switch (v.getId()) {
            case R.id.tv_setting:
                Intent intent = new Intent(mActivity, SettingActivity.class);
                UIUtils.startLFTActivity(mActivity, intent);
                break;

        }
    }

    /**
     * Binds each row's title and subtitle and shows the arrow mark only on rows that open
     * something.
     */
    public class PersonalAdapter extends BaseQuickAdapter<PersonCenter, BaseViewHolder> {

        private PersonalAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonCenter item) {
            helper.setText(R.id.tv_user_title, item.getTitle());
            helper.setText(R.id.tv_user_sub, item.getSubTitle());
            // 账号ID和学校两行不可点击，隐藏箭头
            if (helper.getLayoutPosition() == USER_ACCOUNT || helper.getLayoutPosition() == 3) {
                helper.setVisible(R.id.ic_mark,false);
            } else {
                helper.setVisible(R.id.ic_mark,true);
            }
        }

    }
}
