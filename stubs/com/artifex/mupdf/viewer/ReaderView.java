/* Stand-in for the MuPDF viewer, a renderer that no registry serves: it reads the PDF, draws no pages. */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/** Shows one page at a time; a tap on the right half goes to the next page, on the left half back. */
public class ReaderView extends FrameLayout {
    public interface ViewMapper {
        void applyToView(View view);
    }

    /** Told the zero-based page each time the displayed page changes. */
    public interface setOnCurrentPage {
        void currentPage(int currentPage);
    }

    public boolean HORIZONTAL_SCROLLING = true;
    private Adapter mAdapter;
    private int mCurrent;
    private setOnCurrentPage mOnCurrentPage;

    public ReaderView(Context context) {
        super(context);
    }

    /** Lays the pages out at the screen's width; the stand-in draws no page, so orientation changes nothing. */
    public void updateUI(int orientation, int screenWidth) {
        setMinimumWidth(screenWidth);
    }

    public void setOnCurrentPage(setOnCurrentPage onCurrentPage) {
        mOnCurrentPage = onCurrentPage;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        showPage(0);
    }

    public void setDisplayedViewIndex(int index) {
        if (index >= 0 && index < mAdapter.getCount() && index != mCurrent) {
            showPage(index);
            if (mOnCurrentPage != null) {
                mOnCurrentPage.currentPage(index);
            }
        }
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setDisplayedViewIndex(event.getX() * 2 > getWidth() ? mCurrent + 1 : mCurrent - 1);
        }
        return true;
    }

    private void showPage(int index) {
        mCurrent = index;
        removeAllViews();
        addView(mAdapter.getView(index, null, this));
    }
}
