/*
 * Thin wrappers over Resources.getIdentifier, one per resource type, each resolving a name against
 * the package of the given context.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's package; 0 when there is none. */
public class CPResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getAnim(Context context, String name) {
        return getIdByName(context, "anim", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // check for 0 before they use the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
