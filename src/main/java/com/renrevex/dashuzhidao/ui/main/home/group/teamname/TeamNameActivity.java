/*
 * Lets a user either rename an existing team or name a new team made from chosen students. The
 * boolean TEAM_MEMBER extra picks the mode in initData: rename reads only a team id, while create
 * reads the class name, class id and student id list. The confirm button sends updateName or
 * createTeamName. Creating takes two requests, because onLoadCreate uses the returned team id to
 * call createTeam with the students; onLoadCreatSuccess or onUpdateName then opens MyGroupActivity
 * on success.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teamname;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.CreateTeamName;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.ArrayList;

public class TeamNameActivity extends BaseMVPFrameActivity<TeamNamePresenter, TeamNameModel> implements TeamNameContract.View {
    private EditText mEtTeamname;
    private TextView mTvSure;
    private String mClassName = "";
    private int mClassId = -1;
    private int mTeamId = -1;
    /**
     * Student ids for a new team; read only in create mode and joined by getStudentId.
     */
    private ArrayList<String> mStdentsListId;
    /**
     * True means rename mode; it decides which extras initData reads and which request onClick
     * sends.
     */
    private boolean mIsMember = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true,
                false, false)));
    }

    @Override
    public void initData() {
        mIsMember = getIntent().getBooleanExtra("TEAM_MEMBER", mIsMember);
        if (mIsMember) {
            mTeamId = getIntent().getIntExtra(TEAM_ID, mTeamId);
            getToolBarManager().setCenterText("小组更名");
        } else {
            mClassName = getIntent().getStringExtra("CLASS_NAME");
            mClassId = getIntent().getIntExtra("CLASS_ID", mClassId);
            mStdentsListId = getIntent().getStringArrayListExtra("STUDENTS_LIST_ID");
            getToolBarManager().setCenterText("设置小组名称");
        }
    }

    @Override
    public void initView() {
        mEtTeamname = findViewById(R.id.et_team_name);
        mTvSure = findViewById(R.id.tv_sure);
        Util.showEditKeyBroad(mEtTeamname, this);
        // Starts disabled; the watcher below enables it only while the trimmed text is non-empty,
        // so whitespace alone never enables it.
        mTvSure.setEnabled(false);
        // setFilters replaces any earlier filters, so the emoji filter is the only one on this
        // field.
        mEtTeamname.setFilters(new InputFilter[]{Util.emojiFilter});
        mEtTeamname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvSure.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    /*--------------------监听------------------------*/

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // Blank input does nothing. Fewer than 2 or more than 16 characters show the length
            // toast; otherwise the request is sent.
            String teamName = mEtTeamname.getText().toString().trim();
            if (!TextUtils.isEmpty(teamName)) {
                // Example: "  ab  " trims to "ab", length 2, and is sent; length counts UTF-16
                // chars, not visible glyphs.
                if (teamName.length() >= 2 && teamName.length() <= 16) {
                    if (mIsMember) {
                        mPresenter.updateName(teamName, mTeamId);
                    } else {
                        mPresenter.createTeamName(teamName, mClassId);
                    }
                } else {
                    ToastMgr.builder.show("小组名称的长度为2-16个字");
                }
            }
        }
    }

    /*--------------------访问数据------------------------*/
    private String getStudentId() {
        // Joins the ids with commas and drops the trailing one: ["3", "7"] gives "3,7", and an
        // empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : mStdentsListId) {
            stringBuilder.append(s).append(',');
        }
        if (0 < stringBuilder.length()) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }


    @Override
    public void onLoadCreate(CreateTeamName data) {
        if (null != data) {
            if (data.isSuccess() && null != data.getResult()) {
                // Second step of creation: the id the server gave the new team is used to attach
                // the students to it.
                mPresenter.createTeam(getStudentId(), data.getResult().getId());
            } else {
                // When the first step fails, the server message is shown and createTeam is not
                // sent.
                ToastMgr.builder.show(data.getMessage());
            }
        }
    }

    @Override
    public void onUpdateName(BaseBean data) {
        if (null != data) {
            if (data.isSuccess()) {
                UIUtils.hideSoftInput(this);
                ToastMgr.builder.show(data.getMessage());
                Intent intent = new Intent(this, MyGroupActivity.class);
                // CLEAR_TOP closes the activities above an existing MyGroupActivity in the task,
                // so this screen does not stay on the back stack in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UIUtils.startLFTActivity(this, intent);
            } else {
                ToastMgr.builder.show(data.getMessage());
            }
        }
    }

    @Override
    public void onLoadCreatSuccess(BaseBean data) {
        // The keyboard is hidden before the result is handled, whether or not the request
        // succeeded.
        UIUtils.hideSoftInput(this);
        if (null != data) {
            if (data.isSuccess()) {
                ToastMgr.builder.show(data.getMessage(), "小组创建成功");
                Intent intent = new Intent(this, MyGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UIUtils.startLFTActivity(this, intent);
            } else {
                ToastMgr.builder.show(data.getMessage(), "小组创建失败");
            }
        }
    }

    @Override
    public void onLoadError() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_craet_team_name;
    }

    /**
     * TEAM_ID is also the key initData reads in rename mode.
     */
    public static final String TEAM_NAME = "TEAM_NAME";
    public static final String TEAM_ID = "TEAM_ID";
}
