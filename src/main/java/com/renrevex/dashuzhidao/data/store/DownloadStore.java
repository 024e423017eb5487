/*
 * Keeps the download list as one list under a single key in a book named per user, reading the
 * whole list, changing it and writing it back on each call.
 */
package com.renrevex.dashuzhidao.data.store;

import com.renrevex.dashuzhidao.data.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadStore extends BaseStore {
    private static final String KEY_DOWNLOAD = "KEY_DOWNLOAD";

    public DownloadStore(StoreManager manager) {
        super(manager);
    }

    @Override
    protected String getName() {
        // The name is built on every access, so after a user change the same store reads that
        // user's book.
        return UserStore.getUser().getUserId() + "DownloadStore";
    }

    public List<DownloadItem> get() {
        List<DownloadItem> list = read(KEY_DOWNLOAD);
        return list == null ? new ArrayList<DownloadItem>() : list;
    }

    public void add(List<DownloadItem> list) {
        write(KEY_DOWNLOAD, list);
    }

    public void add(DownloadItem item) {
        List<DownloadItem> list = get();
        // New items go first, so the stored list runs newest first.
        list.add(0, item);
        write(KEY_DOWNLOAD, list);
    }

    public void modify(DownloadItem item) {
        List<DownloadItem> list = get();
        for (int i = 0; i < list.size(); ++i) {
            // Items match by id; an id not in the list leaves storage untouched, and a replacement
            // keeps the old position.
            if (list.get(i).getId() == item.getId()) {
                list.remove(i);
                list.add(i, item);
                write(KEY_DOWNLOAD, list);
                return;
            }
        }
    }

    public void delete(DownloadItem item) {
        if (item == null) {
            return;
        }
        List<DownloadItem> list = get();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getId() == item.getId()) {
                list.remove(i);
                write(KEY_DOWNLOAD, list);
                return;
            }
        }
    }

    @Override
    protected boolean isCanDestroy() {
        // Returning false keeps this book through StoreManager.clear.
        return false;
    }
}
