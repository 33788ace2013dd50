package com.vellalor.knight.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List<T>: every row is a fresh inflation of the row layout, filled by
 * initialData.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    private List<T> list;

    public MyBaseAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows add child views and click listeners of their own, so a row is never reused.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        initialData(position, view, parent);
        return view;
    }

    protected abstract void initialData(int position, View convertView, ViewGroup parent);

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void removeAll() {
        if (list != null) {
            list.clear();
        }
    }
}
