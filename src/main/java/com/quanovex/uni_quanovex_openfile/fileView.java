/*
 * Weex component that shows a local document inside a FrameLayout host view: paths ending in
 * ".pdf" are drawn by a MuPDF ReaderView, and other paths go to a FileReaderView when
 * QbSdk.canLoadX5 reports the engine can load. The pdfPageIndex, pdfOrientation and pdfBgColor
 * setters only store fields, and show reads them when it first builds the PDF viewer, so they
 * affect it only if set before that. filePath is the setter that triggers show. Results reach the
 * page as "onCallback" events whose "detail" map holds a numeric code and a message, fired only
 * when bindData has stored a component that registered that event.
 */
package com.quanovex.uni_quanovex_openfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.PageAdapter;
import com.artifex.mupdf.viewer.PageView;
import com.artifex.mupdf.viewer.ReaderView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class fileView extends WXComponent {


    /**
     * Created on the first non-PDF path, added to the host once, and reused for later paths.
     */
    private FileReaderView fileReaderView;//文档阅读view
    /**
     * Open PDF document; destroyed when a new PDF path replaces it and at activity destroy, where
     * it is also set to null.
     */
    private MuPDFCore core;
    /**
     * Stays null until the delayed runnable in show builds it; after that, later PDF paths only
     * swap its adapter.
     */
    private ReaderView readerView;//PDF阅读View
    /**
     * One-based page to open at when the viewer is built; 1 or any value past the page count
     * leaves it on the first page.
     */
    private int mPageIndex = 1;
    /**
     * Copied to readerView.HORIZONTAL_SCROLLING at viewer creation; only Boolean.parseBoolean's
     * "true" (any case) sets it.
     */
    private boolean mOrientation = false; //false 为纵向，反之则横向
    /**
     * Raw color text, checked only when the viewer is built; null or empty gives white.
     */
    private String BgColor;
    /**
     * Set by bindData; every callback checks it for a registered "onCallback" event before firing.
     */
    private WXComponent componentAll;
    /**
     * Integer read from JSON-form pdfOrientation and passed with the screen width to
     * readerView.updateUI.
     */
    private int chooseOrientation;
    private boolean OrientationState = false;
    private OrientationEvent orientationEvent;

    public fileView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public fileView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * The host starts empty; show later adds the PDF or document viewer to it as a full-size
     * child.
     */
    @Override
    protected FrameLayout initComponentHostView(Context context) {

        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(fParams);
        // A new listener is enabled each time a host view is created, and disabled at onActivityDestroy.
        orientationEvent = new OrientationEvent(context);
        orientationEvent.enable();
        return layout;
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        // Until bindData runs, componentAll is null and no callback of any code is fired.
        componentAll = component;
    }


    /**
     * A value containing both "{" and "}" is parsed as JSON and its "filePath" key used; otherwise
     * the whole string is the path. Example: {"filePath":"/sdcard/a.pdf"} opens /sdcard/a.pdf.
     * Empty input or an empty key does nothing.
     */
    @WXComponentProp(name = "filePath")
    public void filePath(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            if (filepath.indexOf("{") > -1 && filepath.indexOf("}") > -1) {
                JSONObject jsonObject = JSONObject.parseObject(filepath);
                String Path = jsonObject.getString("filePath");
                if (!TextUtils.isEmpty(Path)) {
                    show(Path);
                }
            } else {
                show(filepath);
            }
        }
    }

    /**
     * Only the JSON form sets chooseOrientation; getIntValue yields 0 when the key is absent, and
     * a plain string leaves the field unchanged.
     */
    public void orientation(String pdfOrientation) {

        if (!TextUtils.isEmpty(pdfOrientation)) {
            if (pdfOrientation.indexOf("{") > -1 && pdfOrientation.indexOf("}") > -1) {

                JSONObject jsonObject = JSONObject.parseObject(pdfOrientation);
                //拿取json中的key
                chooseOrientation = jsonObject.getIntValue("pdfOrientation");

            }
        }
    }

    /**
     * Accepts a raw number or JSON with a "pageIndex" key; Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    @WXComponentProp(name = "pdfPageIndex")
    public void pdfPageIndex(String PageIndex) {
        if (!TextUtils.isEmpty(PageIndex)) {
            if (PageIndex.indexOf("{") > -1 && PageIndex.indexOf("}") > -1) {
                JSONObject jsonObject = JSONObject.parseObject(PageIndex);
                //拿取json中的key
                String index = jsonObject.getString("pageIndex");
                if (!TextUtils.isEmpty(index)) {
                    mPageIndex = Integer.parseInt(index);
                }

            } else {
                mPageIndex = Integer.parseInt(PageIndex);
            }
        }
    }

    @WXComponentProp(name = "pdfOrientation")
    public void pdfOrientation(String pdfOrientation) {
        // The same input feeds two fields: orientation reads it as an int into chooseOrientation,
        // then the code below reads it as text into the boolean mOrientation.
        orientation(pdfOrientation);
        if (!TextUtils.isEmpty(pdfOrientation)) {
            if (pdfOrientation.indexOf("{") > -1 && pdfOrientation.indexOf("}") > -1) {
                JSONObject jsonObject = JSONObject.parseObject(pdfOrientation);
                //拿取json中的key
                String orientation = jsonObject.getString("pdfOrientation");
                if (!TextUtils.isEmpty(orientation)) {
                    mOrientation = Boolean.parseBoolean(orientation);
                }

            } else {
                mOrientation = Boolean.parseBoolean(pdfOrientation);
            }
        }
    }

    /**
     * Stored without validation; a bad color surfaces only when the viewer is built, where it
     * falls back to white.
     */
    @WXComponentProp(name = "pdfBgColor")
    public void pdfBgColor(String pdfBgColor) {
        if (!TextUtils.isEmpty(pdfBgColor)) {
            if (pdfBgColor.indexOf("{") > -1 && pdfBgColor.indexOf("}") > -1) {
                JSONObject jsonObject = JSONObject.parseObject(pdfBgColor);
                //拿取json中的key
                String color = jsonObject.getString("pdfBgColor");
                if (!TextUtils.isEmpty(color)) {
                    BgColor = color;
                }

            } else {
                BgColor = pdfBgColor;
            }
        }
    }


    private void show(final String path) {
        // ".pdf" is matched at the end of the lowercased path, so "a.PDF" takes the PDF route and
        // "x.pdf.bak" does not.
        if (path.toLowerCase().endsWith(".pdf")) {
            // Each PDF path gets a new core, which replaces the one an earlier path opened.
            if (core != null) {
                core.onDestroy();
            }
            core = new MuPDFCore(path);

            // Creation runs 300 ms later on a Handler bound to the calling thread's looper. The
            // runnable reads core, mPageIndex, mOrientation, BgColor and chooseOrientation when it
            // runs, not when it is posted.
            if (readerView == null) {
                //根据屏幕方向重新设置PDF阅览器的大小和BACKGROUND_COLOR
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getContext must be an Activity here, because the next steps cast it to
                        // reach the window manager.
                        readerView = new ReaderView(getContext());
                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        // updateUI receives the stored orientation value and the current screen
                        // width in pixels.
                        readerView.updateUI(chooseOrientation, screenWidth);
                        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        readerView.setLayoutParams(fParams);
                        if (TextUtils.isEmpty(BgColor)) {
                            readerView.setBackgroundColor(Color.WHITE);
                        } else {
                            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color,
                            // and throws IllegalArgumentException for anything else, which keeps white.
                            try {
                                readerView.setBackgroundColor(Color.parseColor(BgColor));
                            } catch (IllegalArgumentException e) {
                                readerView.setBackgroundColor(Color.WHITE);
                            }
                        }

                        ((FrameLayout) getHostView()).addView(readerView);


                        // Each page change fires code 3 with the total page count read from the
                        // current core. ReaderView's index is zero-based, so index 0 is reported
                        // as page 1.
                        readerView.setOnCurrentPage(new ReaderView.setOnCurrentPage() {
                            @Override
                            public void currentPage(int currentPage) {


                                if (componentAll != null && componentAll.containsEvent("onCallback")) {
                                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                                    Map<String, Object> datas = new HashMap<>();
                                    datas.put("code", 3);
                                    datas.put("msg", "翻页回调");
                                    //获取总页数
                                    int countPages = core.countPages();
                                    datas.put("count", countPages);
                                    datas.put("currentPage", currentPage + 1);
                                    stringObjectHashMap.put("detail", datas);
                                    fireEvent("onCallback", stringObjectHashMap);
                                }
                            }
                        });
                        // Set before the adapter so the scroll direction is in place when the
                        // pages are laid out.
                        readerView.HORIZONTAL_SCROLLING = mOrientation;
                        readerView.setAdapter(new PageAdapter(getContext(), core));
                        //如果mPageIndex > 1 && mPageIndex <= core.countPages() 则跳转到第几页
                        if (mPageIndex > 1 && mPageIndex <= core.countPages()) {
                            readerView.setDisplayedViewIndex(mPageIndex - 1);
                        }


                        //回调函数
                        if (componentAll != null && componentAll.containsEvent("onCallback")) {
                            Map<String, Object> stringObjectHashMap = new HashMap<>();
                            Map<String, Object> datas = new HashMap<>();
                            datas.put("code", 3);
                            datas.put("msg", "翻页回调");
                            //获取总页数
                            int countPages = core.countPages();
                            datas.put("count", countPages);
                            // The first callback reports the page shown: mPageIndex after a jump,
                            // else the first page.
                            datas.put("currentPage", mPageIndex > 1 && mPageIndex <= countPages ? mPageIndex : 1);
                            stringObjectHashMap.put("detail", datas);
                            fireEvent("onCallback", stringObjectHashMap);
                        }
                    }
                }, 300);

            } else {
                // An existing viewer keeps its orientation, color and position settings; only the
                // document changes, and no initial page event is fired.
                readerView.setAdapter(new PageAdapter(getContext(), core));
            }
        } else {
            // The viewer is attached before the file check, so it stays in the host even when the
            // path does not exist.
            if (fileReaderView == null) {
                fileReaderView = new FileReaderView(getContext());
                FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fileReaderView.setLayoutParams(fParams);
                ((FrameLayout) getHostView()).addView(fileReaderView);
            }
            File file = new File(path);
            // A missing file fires code 1 and stops before the engine check.
            if (!file.exists()) {
                if (componentAll != null && componentAll.containsEvent("onCallback")) {
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("code", 1);
                    datas.put("msg", "该路径文件不存在");
                    stringObjectHashMap.put("detail", datas);
                    fireEvent("onCallback", stringObjectHashMap);
                }
                return;
            }

            // Display is posted to the UI thread, and code 0 is fired right after posting, not
            // after loading finishes.
            if (QbSdk.canLoadX5(getContext())) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileReaderView.show(path);
                    }
                });
                //打开成功回调
                if (componentAll != null && componentAll.containsEvent("onCallback")) {
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("code", 0);
                    datas.put("msg", "打开文件成功");
                    stringObjectHashMap.put("detail", datas);
                    fireEvent("onCallback", stringObjectHashMap);
                }
            } else {
                // When the engine cannot load, no display is attempted and code 2 is fired.
                if (componentAll != null && componentAll.containsEvent("onCallback")) {
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("code", 2);
                    datas.put("msg", "tbs 内核还未安装成功,请先安装tbs 内核再执行浏览文件!");

                    stringObjectHashMap.put("detail", datas);
                    fireEvent("onCallback", stringObjectHashMap);
                }
            }
        }

    }

    /**
     * Teardown disables the listener, stops the document viewer, destroys and clears the PDF core,
     * then frees each page view's bitmaps. Every ReaderView child is cast to PageView.
     */
    @Override
    public void onActivityDestroy() {
        if (orientationEvent != null) {
            orientationEvent.disable();
        }
        if (fileReaderView != null) {
            fileReaderView.stop();
        }
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        if (readerView != null) {
            readerView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((PageView) view).releaseBitmaps();
                }
            });
        }
    }


    /**
     * Listens to device rotation only to log it; it does not change the layout or the viewers.
     */
    public class OrientationEvent extends OrientationEventListener {

        public OrientationEvent(Context context) {
            super(context);
        }

        @Override//屏幕旋转时输出当前屏幕宽高和旋转角度
        public void onOrientationChanged(int orientation) {
            // The display metrics are queried again on every callback, so the logged width and
            // height reflect the current rotation.
            WindowManager windowManager =
                    (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            Log.e("OrientationEvent","=====width===" + metrics.widthPixels+"=====height="+metrics.heightPixels);
            Log.e("OrientationEvent","=====方向===" + orientation);
        }
    }


}
