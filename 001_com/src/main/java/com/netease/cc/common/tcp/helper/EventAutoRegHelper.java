/*
 * Registers TCP message event classes with the TCPClient singleton. For each module name it uses
 * reflection to look up a class named TcpEventMap_<MODULE>. registerAll walks the fixed module
 * list and lets each class it finds fill a shared ArrayMap from message key to event class through
 * that class's static register method. It then hands every entry to TCPClient.registMessageEvent.
 * A module whose class is absent, or whose call throws, is skipped without any log.
 */
package com.netease.cc.common.tcp.helper;

import androidx.collection.ArrayMap;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.utils.AppContext;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class EventAutoRegHelper {

    private static final String TAG = "EventAutoRegHelper";


    private static String[] getModules() {
        // Splitting on a bare comma leaves a leading space on every name after the first;
        // getTcpEventIndexPathClass trims it off.
        String modules = "CCDSROOMSDK, APP, BASICLIBCOMMON, BASICLIBUI, BASICLIBUIUTIL, CCPERMISSION, CCGROOMSDK, COMPONENTAUDIOHALL, COMPONENTEFFECTS, COMPONENTFACE, COMPONENTGIFT, COMPONENTMESSAGE, COMPONENTRECEPTIONROOM, COMPONENTROOMPLAY, COMPONENTUSERINFO, LIBRARYANNOTATIONS, LIBRARYBUSINESSUTIL, LIBRARYCHANNEL, LIBRARYCOMMONRESOURCES, LIBRARYDAGGER, LIBRARYDATA, LIBRARYIMAGELOADER, LIBRARYPROCESSORS, LIBRARYROUTER, SDKWRAPPER, SERVICES";
        return modules.split(",");
    }

    private static String getTcpEventIndexPathClass(String module) {
        // Hyphens are dropped and the name is upper-cased, so " APP" resolves to
        // com.netease.cc.common.tcp.event.TcpEventMap_APP.
        return String.format("com.netease.cc.common.tcp.event.TcpEventMap_%s", module.replace("-","").trim().toUpperCase());
    }


    private static void initModule(String module, ArrayMap<Integer, Class<?>> map) {
        try {
            String clazz = getTcpEventIndexPathClass(module);
            Class<?> mapClass = Class.forName(clazz);
            CLog.d(TAG, "find class %s", clazz);
            // the generated map class exposes a static register(ArrayMap) method
            Method method = mapClass.getMethod("register", ArrayMap.class);
            method.invoke(null, map);
        } catch (Exception e) {
            // module has no generated event map
        }
    }

    private static void register(ArrayMap<Integer, Class<?>> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, Class<?>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Class<?>> entry = iterator.next();
            int key = entry.getKey();
            Class<?> value = entry.getValue();
            TCPClient.getInstance(AppContext.getContext()).registMessageEvent(key, value);
        }
    }

    public static void registerAll() {
        String[] modules = getModules();
        ArrayMap<Integer, Class<?>> map = new ArrayMap<>();
        for (String item : modules) {
            // The same map is reused for every module, so clearing it first stops an earlier
            // module's entries from being registered a second time.
            map.clear();
            initModule(item, map);
            register(map);
        }
    }
}
