/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package com.taobao.weex.ui.action;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/** A component as the page declares it: the events that the page binds to its functions. */
public class BasicComponentData {
    /**
     * Unlike Weex, binds each event name straight to a callback.
     */
    private final Map<String, JSCallback> mEvents = new HashMap<>();

    public void addEvent(String type, JSCallback handler) {
        mEvents.put(type, handler);
    }

    public JSCallback getEvent(String type) {
        return mEvents.get(type);
    }
}
