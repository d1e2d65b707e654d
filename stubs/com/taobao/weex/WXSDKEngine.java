// Stands in for Weex's WXSDKEngine (the uni-app mini-program host's module and component registry): registrations are kept by type name.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> modules = new HashMap<>();
    private static final Map<String, Class<?>> components = new HashMap<>();

    public static boolean registerModule(String type, Class<? extends WXModule> module) throws WXException {
        return registerModule(type, module, false);
    }

    public static boolean registerModule(String type, Class<? extends WXModule> module, boolean global) throws WXException {
        if (type == null || module == null) throw new WXException("module type or class is null");
        // global is ignored; Weex instead creates one shared instance of a global module.
        modules.put(type, module);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) throw new WXException("component type or class is null");
        components.put(type, clazz);
        return true;
    }

    /** The host's side: the class a mini program gets for a module or component name. */
    public static Class<?> getModule(String type) {
        return modules.get(type);
    }

    public static Class<?> getComponent(String type) {
        return components.get(type);
    }
}
