/*
 * Exposes file tasks to a Weex JavaScript page: opening documents, sharing files and installing a
 * local TBS browser core. A PDF opens in a bundled landscape viewer, and that viewer reports page
 * changes back through a broadcast receiver. Any other type opens in the TBS reader, but only once
 * the core can load. openFile saves its options and callback in fields, asks for storage
 * permission if needed, and then open reads those fields, either at once or from
 * onRequestPermissionsResult. Installing a core starts a polling thread, and after a successful
 * load it runs a second background thread that seeds the app's TBS data directories from assets.
 */
package com.quanovex.uni_quanovex_openfile;

import android.Manifest.permission;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdf.viewer.LandscapeDocumentActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @describe 打开不同类型文件需要的插件
 */
public class filePlug extends WXModule {

    private String TAG = "filePlug";

    /**
     * Set on the UI thread by installLocalTbs and cleared by the polling thread on success or
     * timeout. While it is true, any further install request is answered with code -5.
     */
    private boolean isinstalling = false;

    /**
     * 打开文件
     *
     * @param options  filename String 文件地址
     * @param callback 回调
     */
    @JSMethod(uiThread = true)
    public void openFile(JSONObject options, JSCallback callback) {
        // These fields must be set before checkPermission, because open reads them later, after an
        // asynchronous permission prompt. Each call replaces the earlier callback, so PDF page
        // events go to the most recent openFile caller.
        this._callback = callback;
        this._options = options;
        checkPermission();
    }


    /**
     * 安装tbs内核
     */
    @JSMethod(uiThread = true)
    public void installLocalTbs(JSONObject options, JSCallback callback) {
        // With fastjson, getBooleanValue gives false when "isdelete" is absent, so the core file
        // is kept unless the caller asks for it to be deleted.
        String tbsFilePath = options.getString("tbsFilePath");
        boolean isdelete = options.getBooleanValue("isdelete");
        // The checks run in a fixed order and each answers once: -1 for an empty path, -2 for a
        // missing file, -3 for a wrong extension, -4 when the core already loads, and -5 while an
        // install is running.
        if (TextUtils.isEmpty(tbsFilePath)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "tbs 本地文件路径不能为空!");
            callback.invoke(jsonObject);
            return;
        }
        File file = new File(tbsFilePath);
        if (!file.exists()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -2);
            jsonObject.put("msg", "tbs 文件不存在,检查路径是否正确!");
            callback.invoke(jsonObject);
            return;
        }
        // Core readiness is read here, but it only counts after the extension check, so a bad file
        // gets -3 even when the core is already usable.
        boolean isX5Core = QbSdk.canLoadX5(mWXSDKInstance.getContext());
        String fileType = getFileType(tbsFilePath);
        // getFileType returns "" when the path has no dot, so such a path fails here. For example,
        // "core.TBS" gives "TBS", which passes once lowercased.
        if (!fileType.toLowerCase().equals("tbs")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -3);
            jsonObject.put("msg", "tbs 内核文件类型不正确，只能是后缀.tbs文件!");
            callback.invoke(jsonObject);
            return;
        }
        if (isX5Core) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -4);
            jsonObject.put("msg", "tbs 内核已安装，无须重复安装,目前可以正常使用了");
            callback.invoke(jsonObject);
            return;
        } else {
            if (isinstalling) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -5);
                jsonObject.put("msg", "正在操作进行中，请勿重复提交");
                // The callback is kept alive so that the caller still gets the result of the
                // install that is already running.
                callback.invokeAndKeepAlive(jsonObject);
                return;
            }
            isinstalling = true;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 1);
        jsonObject.put("msg", "tbs 内核安装中...");
        // invokeAndKeepAlive leaves the callback usable, so the polling thread can later report
        // the final code 0 or -6 to the same caller.
        callback.invokeAndKeepAlive(jsonObject);
        // The outcome of this call is learned only by polling canLoadX5 below.
        QbSdk.installLocalTbsCore(mWXSDKInstance.getContext(), 0, tbsFilePath);

        //这里轮询判断是否加载到X5，最多检测30次
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isLoad = true;
                int index = 0;
                // Checks about every 500 ms. For example, if no check succeeds, the 31st check
                // finds index 31 > 30 and reports -6, after about 15 seconds.
                while (isLoad) {
                    index++;
                    if (QbSdk.canLoadX5(mWXSDKInstance.getContext())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        jsonObject.put("msg", "tbs 内核安装成功,可以正常使用了!");
                        callback.invokeAndKeepAlive(jsonObject);
                        isLoad = false;
                        isinstalling = false;
                        // The local .tbs file is deleted only after a successful load and only
                        // when isdelete was set.
                        if (isdelete) {
                            file.delete();  // 如果检测到内核可以加载了，那么就删掉本地的文件
                        }
                        // Runs only after the core is confirmed loadable, so the asset seeding
                        // never happens on failure or timeout.
                        deleteswitch();
                        break;
                    }
                    // This check comes after the success check, so a core that becomes loadable on
                    // the last attempt is still reported as success.
                    if (index > 30) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", -6);
                        jsonObject.put("msg", "tbs 内核安装失败!");
                        callback.invokeAndKeepAlive(jsonObject);
                        isinstalling = false;
                        isLoad = false;
                    }
                    try {
                        // The sleep also runs after the timeout branch, so the loop ends on its
                        // next test of isLoad.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 检测tbs内核是否可用
     */
    @JSMethod(uiThread = false)
    public boolean isLoadTbs() {
        // Declared with uiThread = false so that the boolean can be returned directly to
        // JavaScript.
        return QbSdk.canLoadX5(mWXSDKInstance.getContext());
    }


    /**
     * Shared with open, onRequestPermissionsResult and pdfReceiver. They hold the options and
     * callback of the latest openFile call.
     */
    private JSCallback _callback;
    private JSONObject _options;

    private void open(final JSONObject options, JSCallback callback) {
        // If the context is not an Activity, nothing happens and the callback is not invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String filePath = options.getString("filename");
            String pdfBgColor = options.getString("pdfBgColor");            //pdf背景颜色
            boolean isShowBackIcon = options.getBooleanValue("isShowBackIcon");     //是否显示返回键
            // Error codes used here: -1 for an empty path, -3 for a missing file, -2 when the core
            // is not loadable, -4 for an unsupported type, and 0 when the reader is launched.
            if (TextUtils.isEmpty(filePath)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", "文件路径不能为空");
                if (callback != null) {
                    callback.invoke(jsonObject);
                }
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -3);
                jsonObject.put("msg", "文件路径无效,请检查文件是否存在！");
                if (callback != null) {
                    callback.invoke(jsonObject);
                }
                return;
            }
            //判断是pdf，这个用自带的
            if (filePath.toLowerCase().endsWith(".pdf")) {
                // The PDF suffix check ignores case, and PDFs skip the TBS core entirely. This
                // branch sends nothing to the callback; the caller only hears later page-turn
                // events from pdfReceiver.
                Intent myIntent = new Intent(mWXSDKInstance.getContext(), LandscapeDocumentActivity.class);
                myIntent.setAction(Intent.ACTION_VIEW);
                myIntent.setData(Uri.fromFile(new File(filePath)));
                myIntent.putExtra("isbackIcon", isShowBackIcon);
                // getIntValue gives 0 for absent keys, so orientation and start page default to 0.
                myIntent.putExtra("orientation", options.getIntValue("pdfOrientation"));
                myIntent.putExtra("pdfBgColor", pdfBgColor);
                myIntent.putExtra("pageIndex", options.getIntValue("pdfPageIndex"));
                mWXSDKInstance.getContext().startActivity(myIntent);
                // The receiver is registered once and stays registered across several PDF opens
                // until the viewer broadcasts type 1.
                if (mPdfReceiver == null) {
                    mPdfReceiver = new pdfReceiver();
                    // The action is the package name plus "-mPdfReceiver", so only broadcasts
                    // carrying that exact action reach this receiver.
                    mWXSDKInstance.getContext().registerReceiver(mPdfReceiver, new IntentFilter(mWXSDKInstance.getContext().getPackageName() + "-mPdfReceiver"));
                }

                return;
            }
            //判断tbs是否初始化
            boolean isX5Core = QbSdk.canLoadX5(mWXSDKInstance.getContext());
            if (isX5Core) {
                String filetype = getFileType(filePath);
                // Support is decided by the extension alone, which getFileType takes from the text
                // after the last dot.
                boolean isSupported = QbSdk.isSuportOpenFile(filetype, QbSdk.TBSMODE);
                if (isSupported) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "文件打开成功");
                    // The success code is sent after the reader activity has been asked to start,
                    // not after the file is shown.
                    LandscapeTbsReaderActivity.show(mWXSDKInstance.getContext(), filePath, isShowBackIcon); // 打开对应的文件
                    if (callback != null) {
                        callback.invoke(jsonObject);
                    }

                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", -4);
                    jsonObject.put("msg", "不支持该类型文件浏览");
                    if (callback != null) {
                        callback.invoke(jsonObject);
                    }
                }

            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", -2);
                jsonObject.put("msg", "文件浏览tbs内核,尚未安装,请先安装再执行打开操作");
                if (callback != null) {
                    callback.invoke(jsonObject);
                }
            }
        }
    }


    /**
     * 文件读写权限申请
     */
    private void checkPermission() {
        // Both the write and the read permission must already be granted to open at once.
        // Otherwise a request is made and the open waits for the result.
        if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //用户在设置界面将权限禁止后
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mWXSDKInstance.getContext(), permission.WRITE_EXTERNAL_STORAGE)) {
                // A toast is shown only when the platform says a rationale should be displayed.
                // The request below runs either way.
                Toast.makeText(mWXSDKInstance.getContext(), "需要开通文件权限，才能正常获取文件！", Toast.LENGTH_SHORT).show();
            }
            // 10053 must match the code checked in onRequestPermissionsResult. That path, and the
            // rationale check above, cast the context to Activity.
            ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 10053);
        } else {
            //否则直接掉调用方法
            open(_options, _callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying other request codes are ignored, so a prompt raised elsewhere does not
        // trigger an open.
        if (requestCode == 10053) {
            int index = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        index++;
                    }
                }
            }
            // One granted permission is enough. For example, with write denied and read granted,
            // index is 1 and the file opens. If both are denied, nothing is reported to the
            // callback.
            if (index > 0) {
                open(_options, _callback);
            }
        }
    }


    /**
     * 得到文件的类型
     */
    private String getFileType(String paramString) {
        // Returns the text after the last dot, for example "/a/report.docx" gives "docx". A null
        // or empty input, or one without a dot, gives "".
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = paramString.substring(i + 1);
        return str;
    }


    public void unzipFile(String filename, String outputPath) throws IOException {
        // Extracts a zip into outputPath, dropping each entry's first path segment and creating
        // the output directory if needed.
        File os = new File(outputPath);
        if (!os.exists()) {
            os.mkdirs();
        }
        FileInputStream is = new FileInputStream(filename);
        ZipInputStream zis = new ZipInputStream(is); //待解压的zip文件  
        ZipEntry entry;
        entry = zis.getNextEntry();

        // A single 1 MiB buffer is reused for every entry.
        byte[] bytes = new byte[1024 * 1024];
        int read = 0;
        while (entry != null) {
            if (entry.isDirectory()) {
                // Example: the directory entry "root/sub/" becomes "sub/" and then "sub". The top
                // entry "root/" becomes "" and is skipped.
                String name = entry.toString().substring(entry.toString().indexOf("/") + 1);
                if (!TextUtils.isEmpty(name)) {  //输出文件夹  
                    name = name.substring(0, name.length() - 1);
                    File dFile = resolveEntryFile(outputPath, name);
                    if (!dFile.exists()) {
                        dFile.mkdirs();
                    }
                }
            }
            // Example: "root/sub/a.txt" is written to outputPath/sub/a.txt. A name without a slash
            // keeps its full name, because indexOf returns -1.
            if (!entry.isDirectory()) {   //获取一个文件的输出流  
                String name = entry.getName();
                name = name.substring(name.indexOf("/") + 1);
                File ef = resolveEntryFile(outputPath, name);
                // The parent directory must already exist, from an earlier directory entry or from
                // outputPath itself; otherwise the stream constructor throws
                // FileNotFoundException.
                ef.createNewFile();
                FileOutputStream fos = new FileOutputStream(ef);
                // zis.read stops at the end of the current entry, so each output file gets only
                // its own entry's bytes.
                while ((read = zis.read(bytes)) > 0) {
                    fos.write(bytes, 0, read);
                }
                fos.close();//关闭输出流  
            }
            entry = zis.getNextEntry();//获取下一个文件,一层一层的读取  
        }
        zis.close();//关闭输入流  
    }

    private static File resolveEntryFile(String outputPath, String name) throws IOException {
        // Both paths are canonicalized, so ".." and links are resolved before comparing. Example:
        // outputPath "/x/out" with name "../e" resolves to "/x/e", which does not start with
        // "/x/out/", so an IOException is thrown.
        File base = new File(outputPath).getCanonicalFile();
        File target = new File(outputPath + File.separator + name).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as "/x/out2" from passing the prefix test
        // for "/x/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // A target equal to the base directory itself is accepted, for example a name that
        // resolves to outputPath.
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return target;
    }

    /**
     * 分享文件
     *
     * @param options String filename 文件名称
     *                String title 选择器标题
     *                String fileType 分享文件的类型
     */
    @JSMethod(uiThread = true)
    public void shareToFile(JSONObject options) {
        String filename = options.getString("filename");
        String title = options.getString("title");
        String fileType = options.getString("fileType");
        // An empty filename returns silently, with no callback and no chooser shown.
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        title = TextUtils.isEmpty(title) ? "分享文件" : title;
        fileType = TextUtils.isEmpty(fileType) ? "*/*" : fileType;
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        // The authority is the package name plus ".provider", so a FileProvider with that
        // authority must be declared, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getPackageName() + ".provider", new File(filename));
        share_intent.putExtra(Intent.EXTRA_STREAM, fileUri);//添加文件
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予权限
        share_intent.setType(fileType);//设置分享内容的类型
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, title);
        mWXSDKInstance.getContext().startActivity(share_intent);
    }

    private pdfReceiver mPdfReceiver;

    public class pdfReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // type 1 means the viewer is done, and the receiver unregisters itself; any other
            // value, including a missing extra (0), is treated as a page turn.
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                if (mPdfReceiver != null) {
                    mWXSDKInstance.getContext().unregisterReceiver(mPdfReceiver);
                    mPdfReceiver = null;
                }
            } else {
                if (_callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    // Missing extras default to 1, so a bare broadcast reports page 1 of 1 with
                    // code 3.
                    jsonObject.put("count", data.getIntExtra("count", 1));
                    jsonObject.put("currentPage", data.getIntExtra("currentPage", 1));
                    jsonObject.put("code", 3);
                    jsonObject.put("msg", "翻页回调");
                    _callback.invokeAndKeepAlive(jsonObject);
                }
            }
        }

    }


    /**
     * 已弃用，仅提示
     */
    @JSMethod(uiThread = true)
    public void installPlug(JSONObject options, JSCallback callback) {
        //已弃用
        Toast.makeText(mWXSDKInstance.getContext(), "该方法已弃用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 安装完后修改插件的xml文件同步数据表
     */
    private void deleteswitch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread in a fixed order: remove the switch prefs file, copy the
                // plugin assets into both core directories, copy the database assets, and only
                // then rewrite the plugins table.
                String sharedPrefsPath = "/data/data/" + mWXSDKInstance.getContext().getPackageName() + "/shared_prefs/tbs_common_switch.xml";
                File sharedPrefsFile = new File(sharedPrefsPath);
                if (sharedPrefsFile.exists()) {
                    sharedPrefsFile.delete();
                }
                //把插件拷贝进去 替换包名
                String app_tbs_core_private = "/data/data/" + mWXSDKInstance.getContext().getPackageName() + "/app_tbs/core_private";
                // The same "tbspid" asset tree is copied into both the 32-bit and the 64-bit
                // core_private directories.
                filePlug.copyFolderFromAssets(mWXSDKInstance.getContext(), "tbspid", app_tbs_core_private);
                String app_tbs_64_core_private = "/data/data/" + mWXSDKInstance.getContext().getPackageName() + "/app_tbs_64/core_private";
                filePlug.copyFolderFromAssets(mWXSDKInstance.getContext(), "tbspid", app_tbs_64_core_private);
                String databasesPath = "/data/data/" + mWXSDKInstance.getContext().getPackageName() + "/databases";
                File databasesFile = new File(databasesPath);
                if (!databasesFile.exists()) {
                    // mkdir creates only the last level, which is enough because the app's data
                    // directory already exists.
                    databasesFile.mkdir();
                }
                try {
                    // The database files are copied before tes_db is opened below, so the update
                    // runs on the copied database.
                    String[] filelist = mWXSDKInstance.getContext().getAssets().list("tbsdatadb");
                    for (String fileinfo : filelist) {
                        filePlug.copyFile(mWXSDKInstance.getContext().getAssets().open("tbsdatadb" + "/" + fileinfo), databasesPath + "/" + fileinfo);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                String appid = mWXSDKInstance.getContext().getPackageName();
                TsbSQLDatabase tes_db = new TsbSQLDatabase(mWXSDKInstance.getContext(), databasesPath + "/tes_db", null, 1);
                // Every row of plugins is rewritten, with the placeholder replaced by the package
                // name in all three path columns. Rows without the placeholder stay unchanged.
                tes_db.getWritableDatabase().execSQL("UPDATE plugins SET downPath=replace(downPath,'uni.UNI_APPID_PLACEHOLDER','" + appid + "'),installPath=replace(installPath,'uni.UNI_APPID_PLACEHOLDER','" + appid + "'),unzipPath=replace(unzipPath,'uni.UNI_APPID_PLACEHOLDER','" + appid + "')");
                tes_db.close();
            }
        }).start();
    }

    /**
     * 已弃用，仅提示
     */
    @JSMethod(uiThread = true)
    public void isLoadTbsPlug(JSONObject options, JSCallback callback) {
        //已弃用
        Toast.makeText(mWXSDKInstance.getContext(), "该方法已弃用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 重启APP
     */
    @JSMethod(uiThread = false)
    public void restartApp() {
        Intent intent = new Intent();
        // The entry activity is started before the process is killed, so the new task is already
        // queued when this process ends.
        intent.setClassName(mWXSDKInstance.getContext(), "io.dcloud.PandoraEntry");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mWXSDKInstance.getContext().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /**
     * 拷贝文件夹到指定路径
     *
     * @param context
     * @param srcPath       assets路径
     * @param desDir        指定文件夹路径
     */
    public static void copyFolderFromAssets(Context context, String srcPath, String desDir) {
        try {
            // Walks the asset tree recursively. Entries judged to be files are copied, and
            // directories are created and then descended into.
            String[] fileNames = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            for (String fileName : fileNames) {
                if (isFileByName(fileName)) {
                    //如果是文件
                    copyFileFromAssets(context, srcPath + "/" + fileName, desDir + "/" + context.getPackageName() + "_" + fileName);
                } else {
                    String srcSubPath = srcPath + "/" + fileName;//原文件子目录
                    String desSubDir = desDir + "/" + fileName;//目标文件子目录
                    File file = new File(desSubDir);
                    file.mkdirs();
                    copyFolderFromAssets(context, srcSubPath, desSubDir);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A name that contains a dot is taken for a file.
     */
    private static boolean isFileByName(String fileName) {
        if (fileName.contains(".")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将Assets下指定文件拷贝出来
     *
     * @param context
     * @param srcPath
     * @param desPath
     */
    public static void copyFileFromAssets(Context context, String srcPath, String desPath) {
        try {
            // The asset stream is handed to copyFile, which closes it.
            InputStream open = context.getAssets().open(srcPath);
            copyFile(open, desPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝指定文件
     *
     * @param is
     * @param newPath
     */
    private static void copyFile(InputStream is, String newPath) {
        // An existing file at newPath is overwritten, and errors are printed rather than thrown.
        try (InputStream in = is; FileOutputStream fos = new FileOutputStream(new File(newPath))) {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 only at end of stream, so every byte is written, including short
            // final chunks.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 拷贝指定路径的单个文件到另外一个路径
     */
    public static boolean copyFile(File fileSrc, String targetDir, String targetFileName) {
        // false is returned for a null source or directory, a target that cannot be deleted or
        // created, or any IOException during the copy.
        if (fileSrc == null || targetDir == null) return false;
        File targetFile = new File(targetDir, targetFileName);
        // A target that already exists is deleted and recreated, so the copy replaces it rather
        // than appending.
        if (targetFile.exists() && !targetFile.delete()) {
            return false;
        }
        try {
            if (!targetFile.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(fileSrc).getChannel();
            out = new FileOutputStream(targetFile).getChannel();
            // The copy starts at position 0 and asks for the whole source size in one transferTo
            // call.
            in.transferTo(0, in.size(), out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both channels are closed in finally, whether the copy returned true or false.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
