/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, so names
 * can be chosen at run time instead of using generated constants. Each typed helper fixes the
 * resource type and delegates to getResourceId. Callers must check the result, because a lookup
 * can fail in two ways.
 */
package com.EldaLio.dialog;

import android.content.Context;

/**
 * 资源文件获取帮助类
 */
public class ResourceHelper {

    /**
     * Returns -1 for a null context. getIdentifier returns 0 when the name is not found, so
     * callers must treat both -1 and 0 as "no resource".
     */
    public static int getResourceId(Context context, String resourceName, String resType) {
        int result = -1;

        if (context != null) {
            result = context.getResources().getIdentifier(resourceName, resType, context.getPackageName());
        }

        return result;
    }

    public static int getIdRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "id");
    }

    public static int getLayoutRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "layout");
    }

    public static int getDrawableRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "drawable");
    }

    public static int getAnimatorRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "animator");
    }

    public static int getStringRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "string");
    }

    public static int getDimenRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "dimen");
    }

    public static int getStyleRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "style");
    }

    public static int getColorRes(Context context, String resourceName) {
        return getResourceId(context, resourceName, "color");
    }
}
