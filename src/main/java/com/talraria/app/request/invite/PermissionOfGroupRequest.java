/*
 * Builds a request that changes one friend's permission in a group, where the group is given by
 * type and id. The permission is sent as a string and read back as an int. The same class also
 * holds the nested reply in results.
 */
package com.talraria.app.request.invite;

import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class PermissionOfGroupRequest extends Result {

    public final static String API = RequestApi.DOMAIN + Path.UPDATE_PERMISSION_OF_GROUP.NAME;

    private PermissionOfGroupRequest results;

    private final String parseFriendObjectId;
    /**
     * Kept as the decimal text of the int passed in, so 1 is stored as "1".
     */
    private final String permission;
    @GroupType
    private int type;
    private String id;

    /**
     * type and id are not set here; callers chain setType and setId to say which group the
     * permission applies to.
     */
    public PermissionOfGroupRequest(String parseFriendObjectId, int permission) {
        this.parseFriendObjectId = parseFriendObjectId;
        this.permission = String.valueOf(permission);
    }

    public String parseFriendObjectId() {
        return parseFriendObjectId;
    }

    /**
     * Parses the stored text back to an int, giving 0 for null or empty text. For example, "1"
     * returns 1, which MemberGroupsRequest treats as READ_WRITE.
     */
    public int permission() {
        return TextUtils.isEmpty(permission) ? 0 : Integer.parseInt(permission);
    }

    public PermissionOfGroupRequest results() {
        return results;
    }

    public PermissionOfGroupRequest setId(String id) {
        this.id = id;
        return this;
    }

    public PermissionOfGroupRequest setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Group kinds sent in type: 1 is a trip and 2 is a collections folder. DeleteGroupRequest acts
     * locally only on TRIP.
     */
    public @interface GroupType {
        int TRIP = 1;
        int COLLECTIONS = 2;
    }
}
