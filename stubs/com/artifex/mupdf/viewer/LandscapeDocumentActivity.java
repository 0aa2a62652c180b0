/* Stand-in for the MuPDF viewer, a renderer that no registry serves: it reads the PDF, draws no pages. */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the PDF of the intent's data. Extras: orientation, pdfBgColor, pageIndex (one-based) and
 * isbackIcon. Each page change is broadcast as "&lt;package&gt;-mPdfReceiver" with type 0, count and
 * currentPage (one-based); type 1 when the screen is destroyed.
 */
public class LandscapeDocumentActivity extends Activity {
    private MuPDFCore core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        core = new MuPDFCore(getIntent().getData().getPath());
        FrameLayout layout = new FrameLayout(this);
        ReaderView readerView = new ReaderView(this);
        readerView.updateUI(getIntent().getIntExtra("orientation", 0), getResources().getDisplayMetrics().widthPixels);
        String bgColor = getIntent().getStringExtra("pdfBgColor");
        try {
            readerView.setBackgroundColor(TextUtils.isEmpty(bgColor) ? Color.WHITE : Color.parseColor(bgColor));
        } catch (IllegalArgumentException e) {
            readerView.setBackgroundColor(Color.WHITE);
        }
        readerView.setOnCurrentPage(new ReaderView.setOnCurrentPage() {
            @Override
            public void currentPage(int currentPage) {
                sendPage(0, currentPage + 1);
            }
        });
        readerView.setAdapter(new PageAdapter(this, core));
        layout.addView(readerView);
        if (getIntent().getBooleanExtra("isbackIcon", false)) {
            Button back = new Button(this);
            back.setText("返回");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            layout.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        setContentView(layout);
        readerView.setDisplayedViewIndex(getIntent().getIntExtra("pageIndex", 1) - 1);
    }

    private void sendPage(int type, int currentPage) {
        Intent intent = new Intent(getPackageName() + "-mPdfReceiver").setPackage(getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("count", core.countPages());
        intent.putExtra("currentPage", currentPage);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        sendPage(1, 0);
        core.onDestroy();
        super.onDestroy();
    }
}
