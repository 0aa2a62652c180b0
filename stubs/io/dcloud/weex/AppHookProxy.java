/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package io.dcloud.weex;

import android.app.Application;

/** The host calls onCreate once with the Application at start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
