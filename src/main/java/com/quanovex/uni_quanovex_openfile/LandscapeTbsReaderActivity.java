/*
 * A full-screen activity that hosts a FileReaderView for the path in its "filePath" extra. show()
 * builds the start intent with the two extras that onCreate reads. When "isShowBackIcon" is true,
 * a button placed at the top-start corner finishes the activity. onDestroy stops the reader before
 * the superclass call.
 */
package com.quanovex.uni_quanovex_openfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 横屏用tbs内核浏览文件
 */
public class LandscapeTbsReaderActivity extends Activity {

    private FileReaderView fileReaderView;

    public static void show(Context context, String filePath, boolean isShowBackIcon) {
        Intent intent = new Intent(context, LandscapeTbsReaderActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("isShowBackIcon", isShowBackIcon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileReaderView = new FileReaderView(this);
        // The reader view must be the content view before the button is added to it.
        setContentView(fileReaderView);
        if (getIntent().getBooleanExtra("isShowBackIcon", false)) {
            Button back = new Button(this);
            back.setText("返回");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            fileReaderView.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        // The "filePath" extra has to be present, because show() reads the extension from it.
        fileReaderView.show(getIntent().getStringExtra("filePath"));
    }

    @Override
    protected void onDestroy() {
        // The reader is stopped while the activity is still alive, before super.onDestroy.
        fileReaderView.stop();
        super.onDestroy();
    }
}
