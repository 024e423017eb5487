/*
 * Holds the views of one download row. They are looked up once by id in the constructor, so the
 * adapter's convert can set them directly on each bind; an id absent from the row layout leaves
 * its field null.
 */
package com.renrevex.dashuzhidao.ui.download.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.dashuzhidao.R;

public class DownloadViewHolder extends BaseViewHolder {

    public TextView name;
    public TextView status;
    public ImageButton start;
    public ProgressBar mProgressBar;
    public TextView time;

    public DownloadViewHolder(View view) {
        super(view);
        name = view.findViewById(R.id.tv_task_name);
        status = view.findViewById(R.id.tv_download_status);
        start = view.findViewById(R.id.tv_start_task);
        mProgressBar = view.findViewById(R.id.pb_download_task);
        time = view.findViewById(R.id.tv_download_time);
    }

}
