/*
 * Confirmation screen for dissolving a team. It reads the team id and name from the launching
 * intent and shows a warning that includes the name. On confirm it asks DissolvePresenter to call
 * the dissolve API, and the reply comes back through onLoadDissolve, which returns to
 * MyGroupActivity on success. Cancel simply finishes this screen.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.dissolve;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.util.UIUtils;

/**
 * @description :解散小组
 */

public class DissolveActivity extends BaseMVPFrameActivity<DissolvePresenter, DissolveModel>
        implements DissolveContract.View {

    /**
     * Stays -1 when the intent carries no TEAM_ID extra, and that value is then what gets sent to
     * dissolve.
     */
    private int mTeamId = -1;//小组ID
    private String mTeamName = "";//小组名称
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The config reaches the base activity inside the bundle passed to super.onCreate.
        BaseConfig baseConfig = BaseConfig.create(true, true,
                false);
        super.onCreate(putBaseConfig(savedInstanceState,baseConfig));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dissolve_team;
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("解散小组");
        mTeamName = getIntent().getStringExtra("TEAM_NAME");
        mTeamId = getIntent().getIntExtra("TEAM_ID",mTeamId);
    }

    @Override
    public void initView() {
        TextView tv_hint = findViewById(R.id.tv_hint);
        // Uses mTeamName, so the name appears only if initData has already run.
        tv_hint.setText("确定要解散"+mTeamName+"吗？"+"\n此操作不可撤销");

    }

    /**
     * Dispatches on the clicked view's id; ids other than the two buttons do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dissolve:
                //解散
                mPresenter.dissolve(mTeamId);
                break;
            case R.id.tv_cancel:
                //取消
                finish();
                break;
        }
    }

    @Override
    public void onLoadDissolve(BaseBean baseBean) {
        // A null or unsuccessful reply leaves the user on this screen with nothing changed.
        if(baseBean != null && baseBean.isSuccess()){
            Intent intent = new Intent(this,MyGroupActivity.class);
            // CLEAR_TOP brings an existing MyGroupActivity in the task forward and finishes the
            // activities above it, this one included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UIUtils.startLFTActivity(DissolveActivity.this,intent);
        }
    }
}
