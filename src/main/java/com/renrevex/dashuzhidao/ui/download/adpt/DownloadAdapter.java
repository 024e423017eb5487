/*
 * Binds download records into list rows and offers one shared popup of actions for finished
 * downloads. convert fills each DownloadViewHolder with name, time, status text and a file-type
 * icon, plus a progress bar while downloading and a retry button on error. Clicking a row stores
 * its item in mDownloadItemClick and shows the popup if that item is finished. The popup's open,
 * send and delete buttons then act on the stored item. Deleting removes the row from the adapter's
 * data and tells the activity through the Handler, which handles the list refresh.
 */
package com.renrevex.dashuzhidao.ui.download.adpt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.model.DownloadItem;
import com.renrevex.dashuzhidao.ui.download.DownloadActivity;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.ui.download.holder.DownloadViewHolder;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadItem, DownloadViewHolder> {

    /**
     * Icons are loaded once in the constructor and reused for every row; setFileTypeView picks one
     * per item.
     */
    private Drawable mDrawableFile;
    private Drawable mDrawableAudio;
    private Drawable mDrawableVideo;

    private EasyPopup mPopup;

    private Context mContext;

    private Handler mHandler;

    /**
     * Last row clicked. It is set before the finished-status check and read by all three popup
     * buttons, so the popup acts on the row that last opened it.
     */
    private DownloadItem mDownloadItemClick;

    public DownloadAdapter(Context context, Handler handler, int layoutResId, @Nullable List<DownloadItem> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.mHandler = handler;
        mDrawableFile = mContext.getResources().getDrawable(R.drawable.ic_download_file);
        mDrawableAudio = mContext.getResources().getDrawable(R.drawable.ic_download_audio);
        mDrawableVideo = mContext.getResources().getDrawable(R.drawable.ic_download_video);
        initPop();
    }

    private void initPop() {
        mPopup = EasyPopup.create()
                .setContentView(mContext, R.layout.download_popup)
                .setFocusAndOutsideEnable(true)
                .apply();
        mPopup.findViewById(R.id.download_pop_open).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mDownloadItemClick != null) {
                    // getCopyFile can return null; then nothing is opened, but the popup still
                    // closes.
                    File file = DownloadManager.get().getCopyFile(mDownloadItemClick);
                    if (file != null) {
                        UIUtils.openFile(mContext, file.getAbsolutePath());
                    }
                }
                mPopup.dismiss();
            }
        });
        mPopup.findViewById(R.id.download_pop_send).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mDownloadItemClick != null) {
                    File file = DownloadManager.get().getCopyFile(mDownloadItemClick);
                    if (file != null) {
                        UIUtils.sendFile(mContext, file.getAbsolutePath());
                    }
                }
                mPopup.dismiss();
            }
        });
        mPopup.findViewById(R.id.download_pop_delete).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mDownloadItemClick != null) {
                    List<DownloadItem> list = getData();
                    if (list != null) {
                        // The row is matched by id rather than by reference. The loop stops at the
                        // first match, so removing inside the for-each does not continue iterating
                        // the changed list.
                        for (DownloadItem temp : list) {
                            if (temp.getId() == mDownloadItemClick.getId()) {
                                list.remove(temp);
                                // The handler gets MSG_REFRESH_LIST once per removed row.
                                mHandler.sendEmptyMessage(DownloadActivity.MSG_REFRESH_LIST);
                                break;
                            }
                        }
                    }
                    // The manager delete runs even when no row with that id was in the list.
                    DownloadManager.get().delete(mDownloadItemClick);
                }
                mPopup.dismiss();
            }
        });
    }

    @Override
    protected void convert(DownloadViewHolder holder, DownloadItem item) {
        holder.name.setText(item.getName());
        holder.time.setText(item.getTime());
        // Status values are enum ordinals. Only DOWNLOADING shows the bar, and INVISIBLE keeps the
        // bar's space so the row layout does not shift.
        if (item.getStatus() == DownloadItem.DownloadStatus.DOWNLOADING.ordinal()) {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(item.getProgress());
        } else {
            holder.mProgressBar.setVisibility(View.INVISIBLE);
        }
        if (item.getStatus() == DownloadItem.DownloadStatus.ERROR.ordinal()) {
            holder.start.setVisibility(View.VISIBLE);
            // Views are recycled, so the tag carries the current item. The listener reads the tag
            // at click time, so a reused button retries the item it now shows.
            holder.start.setTag(item);
            addErrorListener(holder.start);
        } else {
            holder.start.setVisibility(View.GONE);
        }
        setFileTypeView(holder.name, item);
        addPop(holder, item);
        // getStatus() is used directly as an array index, so every status ordinal needs an entry
        // in DownloadStatusText.
        holder.status.setText(DownloadItem.DownloadStatusText[item.getStatus()]);
    }

    private void setFileTypeView(TextView textView, DownloadItem item) {
        // Any file type other than AUDIO or VIDEO falls back to the generic file icon.
        Drawable drawable = mDrawableFile;
        if (item.getFileTyp() == DownloadItem.FileType.AUDIO.ordinal()) {
            drawable = mDrawableAudio;
        } else if (item.getFileTyp() == DownloadItem.FileType.VIDEO.ordinal()) {
            drawable = mDrawableVideo;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first. The shared instance gets the same bounds on every bind.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);//只放左边
        textView.setCompoundDrawablePadding(10);
    }

    private void addErrorListener(android.view.View view) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                DownloadItem item = (DownloadItem) v.getTag();
                if (item != null) {
                    DownloadManager.get().reDownload(item);
                }
            }
        });
    }

    private void addPop(DownloadViewHolder holder, DownloadItem item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mDownloadItemClick = (DownloadItem) v.getTag();
                // Rows in any status other than FINISH ignore the click, though mDownloadItemClick
                // is still updated.
                if (mDownloadItemClick != null && mDownloadItemClick.getStatus() == DownloadItem.DownloadStatus.FINISH.ordinal()) {
                    // The popup is anchored to the clicked row with a 10 dp offset converted to
                    // pixels.
                    mPopup.showAtAnchorView(v, 1, 0, 0,
                            SizeUtils.dp2px(mContext, 10f));
                }
            }
        });
    }

}
