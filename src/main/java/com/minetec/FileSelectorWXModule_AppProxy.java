/*
 * Registers FileSelectorWXModule under the JS name chuck_FileSelector when the app process is
 * created.
 */
package com.minetec;

import android.app.Application;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.weex.AppHookProxy;

public class FileSelectorWXModule_AppProxy implements AppHookProxy{
    private static final String TAG = "FileWXModule_AppProxy";
    @Override
    public void onCreate(Application application) {
        try {
            // 注册module
            WXSDKEngine.registerModule("chuck_FileSelector", FileSelectorWXModule.class);
        } catch (Exception e) {
            // A failed registration is only logged, and JS then has no such module.
            Log.d(TAG, "onCreate: "+e.toString());
        }
    }
}
