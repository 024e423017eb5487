/*
 * Background service that fetches the item passed in each start intent. An item with a direct URL
 * is marked DOWNLOADING and handed to ThinDownloadManager. Otherwise it is marked GET_URL, and a
 * pool thread asks the server for the real URL, fixes the item's extension, name and type, and
 * then downloads. Each status change is reported through DownloadManager, whose finish and fail
 * calls advance its queue.
 */
package com.renrevex.dashuzhidao.ui.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrevex.dashuzhidao.data.api.OkHttpUtils;
import com.renrevex.dashuzhidao.data.model.DownloadItem;
import com.renrevex.dashuzhidao.util.ThreadPool;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * des:下载服务
 */

public class DownloadService extends Service {
	private static final String KEY_VALUE = "KEY_VALUE";
	private static final String KEY_URL = "KEY_URL";
	private static final String KEY_NAME = "KEY_NAME";
	private Context mContext;
	/**
	 * One ThinDownloadManager per service instance runs every request built by download.
	 */
	ThinDownloadManager mDownloadManager = new ThinDownloadManager();

	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onHandleIntent(intent);
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Blocking GET expecting a JSON body whose "result" string is the real URL. A non-success
	 * status, a missing field or any exception yields an empty string, which the caller treats as
	 * failure.
	 */
	private String getRealUrl(String url) {
		try {
			OkHttpUtils okHttpUtils = new OkHttpUtils();
			Call call = okHttpUtils.getOkHttpClient(mContext,false,false).newCall(new Request.Builder().url(url).build());
			Response response = call.execute();
			if (response.isSuccessful()) {
				String json = response.body().string();
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("result")) {
					return jsonObject.getString("result");
				}
			}
			response.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	private void download(DownloadItem downloadItem) {
		Uri downloadUri = Uri.parse(downloadItem.getUrl());
		// The <id><ext> name matches what DownloadManager checks in recover, getCopyFile and
		// delete.
		Uri destinationUri = Uri.parse(DownloadManager.get().getDownloadPath() + downloadItem.getId() + downloadItem.getExt());
		DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
				.setDestinationURI(destinationUri)
				.setPriority(DownloadRequest.Priority.HIGH)
				.setStatusListener(new DownloadStatusListenerV1() {
					@Override
					public void onDownloadComplete(DownloadRequest downloadRequest) {
						downloadItem.setStatus(DownloadItem.DownloadStatus.FINISH.ordinal());
						DownloadManager.get().finish(downloadItem);
					}

					@Override
					public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
						downloadItem.setStatus(DownloadItem.DownloadStatus.ERROR.ordinal());
						DownloadManager.get().fail(downloadItem);

					}

					@Override
					public void onProgress(DownloadRequest downloadRequest, long l, long l1, int i) {
						// Arguments are total bytes, downloaded bytes and progress, the order
						// DownloadListener.refresh takes.
						DownloadManager.get().progress(downloadItem, l, l1, i);
					}
				});
		mDownloadManager.add(downloadRequest);
	}
	protected void onHandleIntent(Intent intent) {
		// 服务被系统重启时 intent 可能为空
		if(intent == null) {
			return;
		}
		final DownloadItem downloadItem = (DownloadItem) intent.getSerializableExtra(KEY_VALUE);
		if(downloadItem == null) {
			return;
		}
		//是否已经是真的url了
		if(downloadItem.isRealUrl()) {
			// Storing the status first lets recover requeue the item if the service is cut off
			// mid-download.
			downloadItem.setStatus(DownloadItem.DownloadStatus.DOWNLOADING.ordinal());
			DownloadManager.get().modify(downloadItem);

			download(downloadItem);
		}else {
			downloadItem.setStatus(DownloadItem.DownloadStatus.GET_URL.ordinal());
			DownloadManager.get().modify(downloadItem);
			// Runs on the pool because getRealUrl blocks on the network.
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String realUrl = getRealUrl(downloadItem.getUrl());
					if(!TextUtils.isEmpty(realUrl)) {
						downloadItem.setRealUrl(true);
						downloadItem.setUrl(realUrl);
						downloadItem.setStatus(DownloadItem.DownloadStatus.DOWNLOADING.ordinal());
						String name = downloadItem.getName();
						// The extension is re-read from the resolved URL and appended to the name
						// unless already contained, ignoring case.
						String ext = DownloadManager.getExtFromUrl(realUrl);
						downloadItem.setExt(ext);
						if(!TextUtils.isEmpty(ext)) {
							if(name.toLowerCase().contains(ext.toLowerCase())) {
							}else {
								name =  name + ext;
							}
							downloadItem.setName(name);
						}
						DownloadManager.setFileType(downloadItem, realUrl);
						DownloadManager.get().modify(downloadItem);
						download(downloadItem);
					}else {
						downloadItem.setStatus(DownloadItem.DownloadStatus.ERROR.ordinal());
						// fail dequeues the item, so the next queued download still starts.
						DownloadManager.get().fail(downloadItem);
						ToastMgr.builder.show("解析地址有误");
					}
				}
			});
		}

	}
	
	public static void start(Context context, DownloadItem downloadItem) {
		Intent intent = new Intent(context, DownloadService.class);
		// onHandleIntent reads the item back from this KEY_VALUE extra.
		intent.putExtra(KEY_VALUE, downloadItem);
		context.startService(intent);
	}
}
