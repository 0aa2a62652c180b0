/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package io.dcloud.feature.uniapp.bridge;

/** The page's function: invoke calls it once, invokeAndKeepAlive keeps it for later calls. */
public interface UniJSCallback {
    void invoke(Object data);

    /**
     * In this stub it equals invoke.
     */
    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
