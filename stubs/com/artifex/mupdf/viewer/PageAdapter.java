/* Stand-in for the MuPDF viewer, a renderer that no registry serves: it reads the PDF, draws no pages. */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    public PageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        // Ignores convertView and builds a fresh PageView each time, whereas MuPDF's adapter
        // reuses it.
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new PageView(mContext, position);
    }
}
