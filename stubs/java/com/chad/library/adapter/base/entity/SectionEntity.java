/*
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity, written for this app with only the
 * members it calls.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * A list row that is either a section header (isHeader, header) or an item (t).
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
