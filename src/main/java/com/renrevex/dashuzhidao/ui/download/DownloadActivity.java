/*
 * Shows the stored download list and keeps it current while downloads run. initData loads the
 * stored items, lets DownloadManager filter and requeue them, and creates a Handler. initView
 * builds the adapter over that same list and registers a listener. The listener updates the
 * matching item and posts MSG_REFRESH_LIST, so redraws happen on the handler's thread.
 */
package com.renrevex.dashuzhidao.ui.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.model.DownloadItem;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.download.adpt.DownloadAdapter;
import com.renrevex.dashuzhidao.util.RecycleViewDivider;

import java.util.List;

/**
 * des:下载列表
 */
public class DownloadActivity extends BaseActivity {

	public static final int MSG_REFRESH_LIST = 0;

	private List<DownloadItem> mDownloadItems;
	private DownloadAdapter mDownloadAdapter;

	//视图相关
	private RecyclerView mRecyclerView;
	private View mEmptyView;

	private Handler mHandler;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		BaseConfig baseConfig = BaseConfig.create(true, false, false);
		super.onCreate(putBaseConfig(savedInstanceState, baseConfig));
		setContentView(R.layout.activity_download);
	}

	@Override
	public void initData() {
		mDownloadItems = StoreManager.getInstance().download().get();
		mDownloadItems = DownloadManager.get().recover(mDownloadItems);
		// Bound to the looper of the thread running initData; listener calls from download threads
		// reach the views only through it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_REFRESH_LIST) {
					showList(mDownloadAdapter.getData());
					mDownloadAdapter.notifyDataSetChanged();
				}
			}
		};
		
	}

	private void showList(List list) {
		if(list == null || list.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}else {
			mEmptyView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear search by id. Returns null when the update concerns an item not in this list, such as
	 * one created after it was loaded, and the listener then ignores it.
	 */
	private DownloadItem findItem(long id) {
		for(DownloadItem it:mDownloadItems) {
			if(it.getId() == id) {
				return it;
			}
		}
		return null;
	}
	
	@Override
	public void initView() {
		setTitleText("下载");
		mEmptyView = bind(R.id.lin_empty_hint);
		mRecyclerView = bind(R.id.download_list);
		//设置为垂直布局，这也是默认的
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Needs initData to have run first, since it passes mHandler and mDownloadItems.
		mDownloadAdapter = new DownloadAdapter(this,mHandler, R.layout.item_download, mDownloadItems);
		mRecyclerView.setAdapter(mDownloadAdapter);

		mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(this, 8),getResources().getColor(R.color.app_bk)));

		//设置下载的刷新接口
		DownloadManager.get().addDownloadListener(new DownloadManager.DownloadListener() {
			@Override
			public void refresh(DownloadItem item, long totalBytes, long downloadedBytes, int progress) {
				DownloadItem it = findItem(item.getId());
				if(it == null) {
					return;
				}
				// Name and extension are copied too, since resolving the real URL can change them.
				it.setStatus(item.getStatus());
				it.setName(item.getName());
				it.setExt(item.getExt());
				// A status-only update (zero counts) keeps the progress shown.
				if(downloadedBytes > 0) {
					it.setProgress(progress);
				}
				mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
			}
		});
		showList(mDownloadItems);

	}

}
