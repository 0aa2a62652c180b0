/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package com.taobao.weex.bridge;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public interface JSCallback extends UniJSCallback {
}
