/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mData;
    private T mHost;

    /**
     * The parent is dropped in this stub, unlike Weex, which keeps it as the component's parent.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    /** The host's part: makes the host view, then binds the component's data. */
    public void createView() {
        mHost = initComponentHostView(getContext());
        bindData(this);
    }

    /**
     * Does nothing here, unlike Weex, which applies the component's styles, attributes and events.
     */
    public void bindData(WXComponent component) {
    }

    /** The host's part: keeps one setter per annotated name, as the host does, and hands each attribute to it. */
    public void updateProperties(Map<String, Object> props) throws ReflectiveOperationException {
        Map<String, Method> setters = new HashMap<>();
        for (Method method : getClass().getMethods()) {
            WXComponentProp annotation = method.getAnnotation(WXComponentProp.class);
            if (annotation != null) {
                setters.put(annotation.name(), method);
            }
        }
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            if (setters.containsKey(prop.getKey())) {
                setters.get(prop.getKey()).invoke(this, String.valueOf(prop.getValue()));
            }
        }
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public T getHostView() {
        return mHost;
    }

    public boolean containsEvent(String type) {
        return mData.getEvent(type) != null;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mData.getEvent(type).invokeAndKeepAlive(params);
    }

    public void onActivityDestroy() {
    }
}
