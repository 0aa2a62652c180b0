package com.minetec.dfileselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.minetec.dfileselector.R;

import java.io.File;
import java.io.IOException;

/**
 * 外部应用跳转到本应用时的中间页面
 */
public class ViewActivity extends Activity {

    private static final String TAG = "ViewActivity";


    private static final String SCHEME = "scheme";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_activity);

        Log.d(TAG, "onCreate: " + getIntent().getData().toString());

        // A copy keeps only the source's last name component, and the listener always answers
        // true, so an earlier copy with the same name is replaced.
        String sdcardFilespath = PathUtils.getExternalAppDataPath() + "/documents/";

        String filename ="";
        try {
            // If this throws or yields null, the getName call fails and control goes to the catch
            // block below.
            File file = UriUtils.uri2File(getIntent().getData());
            filename = file.getName();
            String filePath = file.getAbsolutePath();
            if (getIntent().getData().toString().contains("file:///")) {
                filename = file.getName();
                FileUtils.copy(filePath, sdcardFilespath + filename, new FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace(File srcFile, File destFile) {
                        return true;
                    }
                });
            }
            if(getIntent().getData().toString().contains("content://")) {
                String []filearray = getIntent().getData().toString().split("/");
                filename  = filearray[filearray.length-1];
                filename = EncodeUtils.urlDecode(filename);
                // keep only the last name component so the copy stays inside the documents folder
                filename = new File(filename).getName();
                // The whole content is held in memory before it is written out.
                byte[] bytes = UriUtils.uri2Bytes(getIntent().getData());
                FileIOUtils.writeFileFromBytesByStream(sdcardFilespath+filename,bytes);
            }
            Log.d(TAG, "解析文件成功onCreate: " + filePath);


        } catch (Exception e) {
            // Any failure above lands here; filename keeps whatever was set before the throw, or
            // stays empty.
            Log.d(TAG, "解析文件失败onCreate: " + getIntent().getData().toString());

            String encodepath = Uri.decode(getIntent().getData().getEncodedPath());
            Log.d(TAG, "encodepath " + encodepath);
            String filepath = getIntent().getData().getEncodedPath().replace("/external_files", "");
            // paths shared under "/external_files" are mapped back to external storage
            if (encodepath.startsWith("/external_files/")) {
                // For example, "/external_files/storage/emulated/0/a.txt" becomes
                // "/storage/emulated/0/a.txt", while "/external_files/Download/a.txt" takes the
                // else branch and becomes "/storage/emulated/0/Download/a.txt".
                if (encodepath.contains("/storage/emulated/")) {
                    filepath = encodepath.replace("/external_files", "");
                    Log.d(TAG, "qq文件解析: " + filepath);
                    File file = new File(filepath);
                    // Canonical paths resolve ".." segments, so a path that leaves the root is not
                    // copied.
                    if (isInsideFolder(file, new File("/storage/emulated"))) {
                        filename = file.getName();
                        FileUtils.copy(filepath, sdcardFilespath + file.getName(), new FileUtils.OnReplaceListener() {
                            @Override
                            public boolean onReplace(File srcFile, File destFile) {
                                return true;
                            }
                        });
                    }
                } else {
                    filepath = encodepath.replace("/external_files", "/storage/emulated/0");
                    File file = new File(filepath);
                    if (isInsideFolder(file, new File("/storage/emulated/0"))) {
                        filename = file.getName();
                        FileUtils.copy(filepath, sdcardFilespath + file.getName(), new FileUtils.OnReplaceListener() {
                            @Override
                            public boolean onReplace(File srcFile, File destFile) {
                                return true;
                            }
                        });
                    }
                    Log.d(TAG, "其他类型文件 " + filepath);
                }
            }
        }

        // The name is appended as it is and may be empty; the activity only relays the file and
        // closes.
        Uri uri = Uri.parse("wis3d://"+filename);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
        finish();


        super.onCreate(savedInstanceState);
    }

    private static boolean isInsideFolder(File file, File folder) {
        try {
            // Adding the separator stops a sibling such as "/storage/emulated0" from passing the
            // prefix test; an IOException counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent is only logged, and its file is not copied.
        Log.d(TAG, "onNewIntent: " + intent.getDataString());

        super.onNewIntent(intent);
    }


}
