package com.talraria.app.personal;

import androidx.appcompat.app.j_2;

import com.talraria.app.util.Shot;

import java.util.Map;

class AskPermissionsCallback implements f.a_2 {
    j_2 context;
    f.a_2 callback;
    AskPermissions permissions;

    @Override
    public final void b(Object o) {
        Map result = (Map) o;
        // The result is forwarded only when none of the requested permissions is still missing.
        // Otherwise callback never runs.
        if (!Shot.hasMissingPermission(context, AskPermissions.getPermissions(permissions))) {
            callback.b(result);
        }
    }
}
