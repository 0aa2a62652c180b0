/* Stand-in for the uni-app runtime, the host program that loads this plug-in: only what the plug-in calls. */
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    /**
     * Weex's registerModule returns a boolean and may throw WXException; this one returns nothing.
     */
    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        sModules.put(moduleName, moduleClass);
    }

    /** The host's part: makes the module registered under this name for a page. */
    public static WXModule createModule(String moduleName, WXSDKInstance instance) throws ReflectiveOperationException {
        WXModule module = sModules.get(moduleName).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
