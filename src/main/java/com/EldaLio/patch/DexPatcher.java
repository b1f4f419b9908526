/*
 * Loads a dex file and puts its dex elements in front of the app class loader's path list by
 * reflection, so classes in the file are found before the app's own. Both public methods do the
 * same work. Any throwable is logged and swallowed, and a failure before the final field write
 * leaves the loader as it was.
 */
package com.EldaLio.patch;

import android.content.Context;

import com.EldaLio.common.LApplication;
import com.EldaLio.dialog.LLogger;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * 加载补丁 dex：用 DexClassLoader 读取补丁，再把它的 dexElements 插到应用类加载器的最前面，
 * 之后应用加载的同名类以补丁中的为准。
 */
public class DexPatcher {

    /**
     * 补丁下载完成后加载
     */
    public static void loadPatch(String path) {
        loadDex(path);
    }

    /**
     * 启动时加载本地已有的补丁
     */
    public static void loadDex(String path) {
        try {
            Context context = LApplication.getAppContext();
            File optimizedDir = context.getDir("patch_odex", Context.MODE_PRIVATE);
            ClassLoader appLoader = context.getClassLoader();
            // The patch loader has the app loader as its parent. It is built only to get the
            // parsed dex elements of the file.
            DexClassLoader patchLoader = new DexClassLoader(path, optimizedDir.getAbsolutePath(), null, appLoader);

            // pathList and dexElements are private fields of the platform class loader, reached by
            // name through findField.
            Object appPathList = getField(appLoader, "pathList");
            Object appElements = getField(appPathList, "dexElements");
            Object patchElements = getField(getField(patchLoader, "pathList"), "dexElements");

            int patchCount = Array.getLength(patchElements);
            int appCount = Array.getLength(appElements);
            // The new array has the same element type with the patch entries first. For example, 1
            // patch element and 3 app elements give 4 slots, with the patch at index 0 and the app
            // at indexes 1 to 3.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
            for (int i = 0; i < patchCount; i++) {
                Array.set(merged, i, Array.get(patchElements, i));
            }
            for (int i = 0; i < appCount; i++) {
                Array.set(merged, patchCount + i, Array.get(appElements, i));
            }
            setField(appPathList, "dexElements", merged);
            LLogger.info("补丁加载完成 " + path);
        } catch (Throwable e) {
            LLogger.error("补丁加载失败 " + e);
        }
    }

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        // Walks up the class hierarchy because the field may be declared in a superclass of the
        // runtime class.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object getField(Object target, String name) throws Exception {
        return findField(target, name).get(target);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        findField(target, name).set(target, value);
    }
}
