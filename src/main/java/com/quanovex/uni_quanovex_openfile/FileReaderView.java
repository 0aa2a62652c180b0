/*
 * A FrameLayout that shows a document with TbsReaderView. The reader is created on the first
 * show() with this view's context and fills the layout. show() passes the path and a temp folder
 * in the app cache in a Bundle, and opens the file only when preOpen accepts its extension; stop()
 * forwards onStop once a reader exists. Reader callbacks are ignored.
 */
package com.quanovex.uni_quanovex_openfile;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 用tbs内核浏览文件的view
 */
public class FileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;

    public FileReaderView(Context context) {
        super(context);
    }

    /**
     * 打开文件, the reader is made here because it needs the Activity context
     */
    public void show(String filePath) {
        // Later show() calls reuse the same reader rather than adding another child.
        if (mTbsReaderView == null) {
            mTbsReaderView = new TbsReaderView(getContext(), this);
            addView(mTbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The mkdirs result is not checked; an existing folder returns false, which is fine here.
        File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
        tempDir.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getPath());
        // Example: "report.docx" gives "docx". A path with no dot gives the whole path, because
        // lastIndexOf returns -1.
        String fileType = filePath.substring(filePath.lastIndexOf('.') + 1);
        if (mTbsReaderView.preOpen(fileType, false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    public void stop() {
        // Does nothing if show() was never called.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
