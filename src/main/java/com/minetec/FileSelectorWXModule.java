/*
 * Exposes file picking and uploading to uni-app JavaScript through a Weex module. onIntent stores
 * the JS callback and launches DefaultSelectorActivity. When that activity returns,
 * onActivityResult takes the chosen paths from the result intent, and printData turns them into a
 * JSON array that it passes to the stored callback in a single call. uploadFile runs on its own,
 * posting one file as a multipart form with OkHttp.
 */
package com.minetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.minetec.dfileselector.activity.DefaultSelectorActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileSelectorWXModule extends WXSDKEngine.DestroyableModule {

    private static final int REQUEST_CODE_PICK_IMAGE = 10000;
    private static final String TAG = "FileWXModule";
    /**
     * Set only by onIntent and read by printData, so results reach JS only after onIntent has run;
     * a later onIntent replaces it.
     */
    private UniJSCallback gJsCallback;
    JSONObject object;
    @UniJSMethod(uiThread = true)
    public void onIntent(JSONObject object, UniJSCallback mJsCallback ) {
        gJsCallback = mJsCallback;
        this.object = object;
        // The picked files arrive later through onActivityResult, not from this call.
        DefaultSelectorActivity.startActivityForResult((Activity) mWXSDKInstance.getContext(),false, false, 3);

        Log.d(TAG, "onIntent: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the request code used by DefaultSelectorActivity
        if ( resultCode == Activity.RESULT_OK && requestCode==255 ){
            // A cancelled pick or another request code is ignored, so the JS callback is not
            // invoked in that case.
            ArrayList<String> list = DefaultSelectorActivity.getDataFromIntent(data);
            printData(list);
        }
    }


    private void printData(ArrayList<String> filesList) {
        int len = filesList.size();
        Log.v(TAG, "获取到数据-开始" + " size = " + len);
        // Builds one entry per picked file; an empty list still gives a single invoke with an
        // empty array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < len; i++) {
            Log.v(TAG, (i + 1) + " = " + filesList.get(i));
            JSONObject obj = new JSONObject();
            // Above Android 9 only the file name is returned and the file is copied into app storage
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                obj.put("path", new File(filesList.get(i)).getName());
                copyfile(filesList.get(i));
                obj.put("version", 11);
                array.add(obj);
            } else {
                obj.put("path", filesList.get(i));
                obj.put("version", 10);
                array.add(obj);
            }
        }
        gJsCallback.invoke(array);
        Log.v(TAG, "获取到数据-结束");
    }

    @Override
    //可以用来关闭资源，持久化数据等类似功能
    public void destroy() {
    }
    /**
     * Copies into the documents folder under the external app data directory and keeps the source
     * file name; returning false from onReplace leaves any existing file of that name in place.
     */
    private void copyfile(String f) {
        String path = PathUtils.getExternalAppDataPath() + "/documents/";
        FileUtils.copy(f, path + new File(f).getName(), new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(File srcFile, File destFile) {
                return false;
            }
        });
    }
    /**
     * Reads filepath, path, orgGlobalId, url and token from the JS object. The request is
     * enqueued, so this returns at once, and success or failure goes only to the log, never back
     * to JS.
     */
    @UniJSMethod(uiThread = true)
    public void uploadFile(JSONObject object) {
        File file = new File(object.getString("filepath"));

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                file))
                .addFormDataPart("name", file.getName())
                .addFormDataPart("path", object.getString("path"))
                .addFormDataPart("orgGlobalId", object.getString("orgGlobalId"))
                .build();
        Request request = new Request.Builder()
                .url(object.getString("url"))
                .addHeader("token", object.getString("token"))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Uploader", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String json = response.body().string();
                    Log.i("Uploader", "onResponse: " + json);
                } else {
                    Log.i("Uploader", "onResponse: " + response.message());
                }

            }
        });
    }
    @JSMethod(uiThread = true)
    public void dismiss(){
        this.destroy();
    }
}
