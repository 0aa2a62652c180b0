/* Stand-in for the MuPDF viewer, a renderer that no registry serves: it reads the PDF, draws no pages. */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A page's placeholder: its number where MuPDF would draw the page's bitmap. */
public class PageView extends TextView {
    public PageView(Context context, int page) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(String.valueOf(page + 1));
    }

    public void releaseBitmaps() {
        setText(null);
    }
}
