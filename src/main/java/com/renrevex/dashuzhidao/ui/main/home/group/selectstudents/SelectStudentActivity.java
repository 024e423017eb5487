/*
 * Lets a user pick students from a class roster, either to start a new group or to change the
 * members of an existing one. initData reads the intent extras and, in member mode, preloads the
 * current member ids into mList. initListener asks the presenter for the roster, and
 * onLoadStudentList drops preselected ids that are not on it before showing the rows. Taps on a
 * row or its checkbox toggle ids in mList; the adapter reads mList to tick boxes, and setNum reads
 * it to label the button. The tv_next click either hands the ids to TeamNameActivity or, in member
 * mode, joins them with commas and submits them through the presenter.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectstudents;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseMVPFrameActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.group.MyGroupActivity;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.StudentBean;
import com.renrevex.dashuzhidao.ui.main.home.group.teamname.TeamNameActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.EmptyView;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：小组-选择学生列表
 */
public class SelectStudentActivity extends BaseMVPFrameActivity<SelectStudentsPresenter,
        SelectStudentModel> implements SelectStudentContract.View {

    private RecyclerView mRecyclerView;
    /**
     * Selected student ids as strings, made with String.valueOf of each bean id and kept in
     * selection order; the toggle in onAdapterItemClick removes an id that is present instead of
     * adding it again.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private TextView mTvNext;
    private EmptyView mEmptyView;
    private StudentAdapter mStudentAdapter;
    private String mTeamName = "";

    /**
     * Extra key under which the selected ids are passed to TeamNameActivity.
     */
    public static final String STUDENTS_LIST_ID = "STUDENTS_LIST_ID";

    /**
     * Both ids stay -1 when the caller sets no matching extra.
     */
    private int mTeamId = -1;
    private int mClassId = -1;

    /**
     * True when editing an existing group's members; it selects the title, the button text and
     * what the tv_next click does.
     */
    private boolean mIsMember = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_student;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, false)));
    }

    @Override
    public void initData() {
        // Missing int extras fall back to the -1 defaults set on the fields.
        mClassId = getIntent().getIntExtra("CLASS_ID", mClassId);
        mTeamName = getIntent().getStringExtra("TEAM_NAME");
        mTeamId = getIntent().getIntExtra("TEAM_ID",mTeamId);

        mIsMember = getIntent().getBooleanExtra("TEAM_MEMBER",mIsMember);
        ArrayList<String> tempList = getIntent().getStringArrayListExtra("TEAM_MEMBER_ID");

        if (mIsMember){
            getToolBarManager().setCenterText("管理成员");
            // Preselected ids are only taken in member mode; in create mode the TEAM_MEMBER_ID
            // extra is ignored and selection starts empty.
            if (tempList != null && !tempList.isEmpty()){
                mList.addAll(tempList);
            }
        }else {
            getToolBarManager().setCenterText("选择学生");
        }
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_team_info)).setText(mTeamName);
        mTvNext = findViewById(R.id.tv_next);
        mRecyclerView = findViewById(R.id.rv_student);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmptyView = new EmptyView(this);
        mEmptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries by requesting the roster again.
                initListener();
            }
        });

        // The adapter is built last because it attaches mEmptyView and needs the recycler view
        // already set up.
        initAdapter();
    }

    /**
     * Must run after every change to mList so the label matches the count; for example, 3 ids in
     * create mode gives "下一步（已选择3人）", and an empty list gives the plain label for the mode.
     */
    private void setNum() {
        if (mIsMember){
            if (!mList.isEmpty()) {
                mTvNext.setText("确认修改（已选择" + mList.size() + "人）");
            } else {
                mTvNext.setText("选择学生");
            }
        }else {
            if (!mList.isEmpty()) {
                mTvNext.setText("下一步（已选择" + mList.size() + "人）");
            } else {
                mTvNext.setText("下一步");
            }
        }

    }

    /**
     * Joins the ids with commas and drops the trailing comma; for example, ["12", "7"] becomes
     * "12,7", and an empty list gives "".
     */
    private String getStudentId() {
        StringBuilder sb = new StringBuilder();
        for (String string : mList) {
            sb.append(string).append(',');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // An empty selection blocks both paths and only shows a toast for the current mode.
            if (!mList.isEmpty()) {
                if (mIsMember){
                    // Member mode submits straight away with the existing team id; the reply comes
                    // back through onLoadCreatSuccess.
                    mPresenter.createTeam(getStudentId(), mTeamId);
                }else{
                    Intent intent = new Intent(this, TeamNameActivity.class);
                    intent.putExtra("CLASS_ID", mClassId);
                    // Create mode makes no request here; it passes the class id and the selected
                    // ids on, but not mTeamId.
                    intent.putStringArrayListExtra(STUDENTS_LIST_ID, mList);
                    UIUtils.startLFTActivity(this, intent);
                }

            } else {
                if (mIsMember){
                    ToastMgr.builder.show("修改小组至少要选择一个学生!");
                }else{
                    ToastMgr.builder.show("创建小组至少要选择一个学生!");
                }
            }
        }
    }

    @Override
    public void initListener() {
        // Only fetches the roster; the empty view's retry calls this as well.
        mPresenter.getClassStudentList(mClassId);
    }

    private void initAdapter() {
        // The null check means the adapter and its listeners are only set up once.
        if (mStudentAdapter == null) {
            mStudentAdapter = new StudentAdapter(R.layout.item_team_student);
            mRecyclerView.setAdapter(mStudentAdapter);
            mStudentAdapter.setEmptyView(mEmptyView);
            mStudentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StudentBean.ResultBean.ListBean bean = (StudentBean.ResultBean.ListBean) adapter.getItem(position);
                    onAdapterItemClick(bean);
                    setNum();
                    // A full refresh redraws every checkbox from mList after the toggle.
                    mStudentAdapter.notifyDataSetChanged();
                }
            });

            mStudentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    StudentBean.ResultBean.ListBean bean = (StudentBean.ResultBean.ListBean) adapter.getItem(position);
                    // Updates mList for the box the user just toggled; no notifyDataSetChanged
                    // follows here.
                    onAdapterItemClick(bean);
                    setNum();
                }
            });
        }
    }

    private void onAdapterItemClick(StudentBean.ResultBean.ListBean listBean) {
        if (listBean != null) {
            // Matches on the string form of the id; for example, id 42 toggles "42" out of the
            // list if present, or into it if absent.
            if (mList.contains(String.valueOf(listBean.getId()))) {
                mList.remove(String.valueOf(listBean.getId()));
            } else {
                mList.add(String.valueOf(listBean.getId()));
            }
        }
    }

    /**
     * Removes preselected ids that are absent from the fetched roster, so the count and the
     * submission only cover listed students. It iterates a copy because removing from mList while
     * looping over it would throw ConcurrentModificationException.
     */
    private void trimData(List<StudentBean.ResultBean.ListBean> listBeans){
        if (mList != null && mList.size() > 0){
            List<String> tempList = new ArrayList<>(mList);
            for (String id : tempList) {
                boolean isListed = false;
                for (StudentBean.ResultBean.ListBean listBean : listBeans) {
                    if (String.valueOf(listBean.getId()).equals(id)){
                        isListed = true;
                        break;
                    }
                }
                if (!isListed){
                    mList.remove(id);
                }
            }
        }
    }

    @Override
    public void onLoadStudentList(StudentBean studentBean) {
        // A null or failed response shows the error text; a successful one with no result or no
        // rows shows the plain empty view. In both cases the button is hidden.
        if (studentBean != null && studentBean.isSuccess()) {
            StudentBean.ResultBean resultBean = studentBean.getResult();
            if (resultBean != null) {
                if (resultBean.getList() != null && !resultBean.getList().isEmpty()) {
                    // Trimming comes before setNum so the label counts only ids that are still on
                    // the roster.
                    trimData(resultBean.getList());
                    setNum();
                    mTvNext.setVisibility(View.VISIBLE);
                    mStudentAdapter.setNewData(resultBean.getList());
                } else {
                    mTvNext.setVisibility(View.GONE);
                    mEmptyView.isShowEmptyView(true);
                }
            } else {
                mTvNext.setVisibility(View.GONE);
                mEmptyView.isShowEmptyView(true);
            }
        } else {
            showNoResult();
        }
    }

    @Override
    public void onLoadCreatSuccess(BaseBean baseBean) {
        // A null reply does nothing. On success, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above an existing MyGroupActivity in the task and returns to it.
        if (baseBean != null ){
            if (baseBean.isSuccess()){
                ToastMgr.builder.show(baseBean.getMessage(), "修改成功");
                Intent intent = new Intent(this, MyGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UIUtils.startLFTActivity(SelectStudentActivity.this, intent);
            }else {
                ToastMgr.builder.show(baseBean.getMessage(), "修改失败");
            }
        }
    }

    @Override
    public void onLoadError() {
        showNoResult();
    }

    private void showNoResult() {
        mEmptyView.isShowEmptyView(true);
        mEmptyView.setNoMessageText(getString(R.string.dszd_error_empty_hint));
        mTvNext.setVisibility(View.GONE);
    }

    /**
     * Inner, non-static class so that convert can read the activity's mList to set each checkbox.
     */
    public class StudentAdapter extends BaseQuickAdapter<StudentBean.ResultBean.ListBean, BaseViewHolder> {

        private StudentAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentBean.ResultBean.ListBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_id, String.valueOf(item.getId()));
            // Routes checkbox taps to the item-child listener rather than the row listener.
            helper.addOnClickListener(R.id.checkBox);

            // Only the first row hides its divider; recycled rows must show it again
            helper.setGone(R.id.view_line, helper.getLayoutPosition() != 0);

            // The checked state is set on both branches because recycled rows keep the state of
            // the item they showed before.
            if (mList.contains(String.valueOf(item.getId()))) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }
}
