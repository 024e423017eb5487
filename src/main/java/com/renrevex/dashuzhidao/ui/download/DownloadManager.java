/*
 * Runs downloads one at a time from a FIFO queue held by a process-wide singleton. download and
 * reDownload persist an item through StoreManager and enqueue it. The head item stays queued while
 * DownloadService fetches it, and finish or fail dequeue it and start the next. modify stores
 * status changes and pushes them to the single listener, while progress goes to the listener only.
 * init must run before paths are built, since both base directories start empty.
 */
package com.renrevex.dashuzhidao.ui.download;

import android.content.Context;
import android.text.TextUtils;

import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.daoxuehaoutils.DXHFile;
import com.renrevex.dashuzhidao.data.model.DownloadItem;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.util.Util;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.zip.CRC32;

/**
 * des:下载管理类
 */

public class DownloadManager {
	private static volatile DownloadManager MANAGER;

	private Context mContext;
	private Queue<DownloadItem> mItemQueue = null;
	private String mDownloadPath = "";
	private String mCopyPath = "";

	public static DownloadManager get(){
		if(MANAGER == null){
			synchronized (DownloadManager.class){
				if(MANAGER == null){
					MANAGER = new DownloadManager();
				}
			}
		}
		return MANAGER;
	}

	public DownloadManager(){
		mItemQueue = new LinkedList<DownloadItem>();
	}

	public void init(Context context){
		// Finished files are stored per user as <id><ext>; getCopyFile copies them under the
		// display name into a cache directory.
		mDownloadPath = CommonDirManager.getInstance().getFilesDir("download" + UserStore.getUser().getUserId()).getAbsolutePath();
		mCopyPath = CommonDirManager.getInstance().getAvailableCacheDir("download_copy").getDirFile().getAbsolutePath();
		mContext = context;
	}

	public String getDownloadPath(){
		return mDownloadPath + File.separator;
	}

	public String getDownloadCopyPath(){
		return mCopyPath + File.separator;
	}

	/**
	 * Returns the extension with its dot, e.g. ".../song.mp3?x=1" gives ".mp3"; empty when the
	 * last segment has no dot.
	 */
	public static String getExtFromUrl(String url) {
		String name = getNameFromUrl(url);
		int lastDot = name.lastIndexOf(".");
		if(lastDot != -1) {
			return name.substring(lastDot);
		}
		return "";
	}

	/**
	 * "a/song.mp3?x=1" becomes "song.mp3". A segment without a dot falls back to the default name,
	 * which has no dot either.
	 */
	public static String getNameFromUrl(String url) {
		String name = "默认名称";
		int lastSlash = url.lastIndexOf("/");
		if(lastSlash != -1) {
			name = url.substring(lastSlash + 1);
			int index = name.indexOf("?");
			if(index != -1) {
				name = name.substring(0, index);
			}
		}
		if(name.indexOf(".") == -1) {
			name = "默认名称";
		}
		return name;
	}

	/**
	 * Other MIME types leave the item's file type unchanged.
	 */
	public static void setFileType(DownloadItem item, String url) {
		String type = DXHFile.getMIMEType(url);
		if(type.indexOf("audio") >= 0) {
			item.setFileTyp(DownloadItem.FileType.AUDIO.ordinal());
		}else if(type.indexOf("video") >= 0) {
			item.setFileTyp(DownloadItem.FileType.VIDEO.ordinal());
		}
	}


	public File getCopyFile(DownloadItem item) {
		String oldFullName = getDownloadPath() + item.getId() + item.getExt();
		if(!DXHFile.isExisit(oldFullName)) {
			ToastMgr.builder.show("文件已经删除了");
			return null;
		}
		String fileName = getDownloadCopyPath() + item.getName();
		if(!Util.copyFile(oldFullName, fileName)) {
			ToastMgr.builder.show("文件拷贝失败");
			return null;
		}
		return new File(fileName);
	}

	public void download(String theName, String url) {
		if(TextUtils.isEmpty(url)) {
			ToastMgr.builder.show("链接空");
			return;
		}
		if(!url.startsWith("http")) {
			ToastMgr.builder.show("链接有误");
			return;
		}
		String name = "";
		if(TextUtils.isEmpty(theName)) {
			name = getNameFromUrl(url);
		}else {
			name = theName;
		}

		//计算id
		CRC32 crc32 = new CRC32();
		// The timestamp gives repeat downloads of one URL distinct ids.
		crc32.update((url  + System.currentTimeMillis()).getBytes());
		long id = crc32.getValue();

		DownloadItem downloadItem = new DownloadItem();
		downloadItem.setId(id);
		downloadItem.setUrl(url);
		downloadItem.setTime(UIUtils.getCurrentTimeFormat());
		String ext = getExtFromUrl(url);
		downloadItem.setExt(getExtFromUrl(url));
		// A known extension is appended unless the name already contains it, ignoring case ("song"
		// becomes "song.mp3"). Without one, DownloadService must first resolve the real URL.
		if(!TextUtils.isEmpty(ext)) {
			//判断文件名称是否包含扩展名，没有就自动加上
			if(name.toLowerCase().contains(ext.toLowerCase())) {
			}else {
				name =  name + ext;
			}
			setFileType(downloadItem, url);
		}else {
			downloadItem.setRealUrl(false);
		}
		downloadItem.setName(name);

		// A non-empty queue means another item is running. Only an item that becomes the sole
		// entry starts now; later ones are started by finish or fail.
		if(mItemQueue.size() > 0) {
			downloadItem.setStatus(DownloadItem.DownloadStatus.WAIT.ordinal());
		}
		mItemQueue.add(downloadItem);
		StoreManager.getInstance().download().add(downloadItem);
		if(mItemQueue.size() == 1) {
			start2Download();
		}

		UIUtils.startLFTActivityNewTask(mContext, DownloadActivity.class);
	}

	/**
	 * peek keeps the item at the head until finish or fail removes it, so a non-empty queue marks
	 * an active download.
	 */
	private void start2Download() {
		if(mItemQueue.size() > 0) {
			DownloadItem item = mItemQueue.peek();
			if(item != null) {
				DownloadService.start(mContext, item);
			}
		}
	}

	public List<DownloadItem> recover(List<DownloadItem> items) {
		List<DownloadItem> trueDownloadItems = new ArrayList<DownloadItem>();
		for(DownloadItem it:items) {
			// Only finished items whose file has vanished are dropped; the store is rewritten only
			// when something was dropped.
			if(DXHFile.isExisit(getDownloadPath() + it.getId() + it.getExt()) || it.getStatus() != DownloadItem.DownloadStatus.FINISH.ordinal()) {
				trueDownloadItems.add(it);
			}
		}
		if(items.size() != trueDownloadItems.size()) {
			StoreManager.getInstance().download().add(trueDownloadItems);
		}
		
		// Items cut off while downloading or resolving are queued again; WAIT and ERROR items are
		// not.
		for(DownloadItem it:trueDownloadItems) {
			if(it.getStatus() == DownloadItem.DownloadStatus.DOWNLOADING.ordinal() || it.getStatus() == DownloadItem.DownloadStatus.GET_URL.ordinal()) {
				reDownload(it);
			}
		}

		return trueDownloadItems;
	}

	public void delete(DownloadItem downloadItem) {
		// Each do-while(false) runs once and only scopes fileName; the queue is left untouched.
		do {
			String fileName = getDownloadPath() + downloadItem.getId() + downloadItem.getExt();
			DXHFile.delete(fileName);
		} while (false);
		do {
			String fileName = getDownloadCopyPath() + downloadItem.getName();
			DXHFile.delete(fileName);
		} while (false);
		StoreManager.getInstance().download().delete(downloadItem);
	}

	private void removeFromQueue(DownloadItem downloadItem) {
		for(DownloadItem it:mItemQueue) {
			if(it.getId() == downloadItem.getId()) {
				mItemQueue.remove(it);
				// Breaking right after remove stops the for-each before it touches the modified
				// LinkedList, which would throw ConcurrentModificationException.
				break;
			}
		}
	}
	public void finish(DownloadItem downloadItem) {
		modify(downloadItem);
		// Dequeue before start2Download, or peek would return this item and start it again.
		removeFromQueue(downloadItem);

		//开启下个队列
		start2Download();
	}


	public void fail(DownloadItem downloadItem) {
		modify(downloadItem);
		removeFromQueue(downloadItem);

		//开启下个队列
		start2Download();

	}

	public void modify(DownloadItem downloadItem) {
		StoreManager.getInstance().download().modify(downloadItem);
		refreshUI(downloadItem);
	}

	public void reDownload(DownloadItem downloadItem) {
		// An item already queued by id is ignored. Otherwise it is queued like in download, but
		// the existing store record is modified.
		for(DownloadItem it:mItemQueue) {
			if(it.getId() == downloadItem.getId()) {
				return;
			}
		}

		if(mItemQueue.size() > 0) {
			downloadItem.setStatus(DownloadItem.DownloadStatus.WAIT.ordinal());
		}
		mItemQueue.add(downloadItem);
		StoreManager.getInstance().download().modify(downloadItem);
		if(mItemQueue.size() == 1) {
			start2Download();
		}
	}




	// 下面是回调接口,刷新ui用
	public interface DownloadListener{
		public void refresh(DownloadItem downloadItem,long totalBytes,long downloadedBytes,int progress);
	}
	private DownloadListener mDownloadListener;

	public void addDownloadListener(DownloadListener downloadListener) {
		this.mDownloadListener = downloadListener;
	}

	private void refreshUI(DownloadItem downloadItem) {
		if(mDownloadListener != null) {
			// Byte counts are zero here; only progress carries real counts.
			mDownloadListener.refresh(downloadItem, 0, 0, 0);
		}
	}

	public void progress(DownloadItem downloadItem, long totalBytes, long downloadedBytes, int progress) {
		if(mDownloadListener != null) {
			mDownloadListener.refresh(downloadItem, totalBytes, downloadedBytes, progress);
		}

	}

}
