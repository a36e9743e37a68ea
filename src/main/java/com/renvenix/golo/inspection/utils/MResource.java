package com.renvenix.golo.inspection.utils;

import android.content.Context;

/**
 * 按名称查找资源 id (type "string", "layout", "id", "raw"…) in the host app's package.
 */
public final class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
