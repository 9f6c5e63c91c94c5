/*
 * Builds the Socket.IO query entries for a collaboration socket from the signed-in member and from
 * the Builder's room and context. The one-argument constructor gives the short form: token, member
 * id, room and device id. The two-argument constructor adds os, version and revision. Both forms
 * return null when no member is signed in, and createSocket then sends no query.
 */
package com.talraria.app.core.collaboration;

import static com.talraria.app.core.collaboration.SyncDataConst.DEVICE_ID;
import static com.talraria.app.core.collaboration.SyncDataConst.OS;
import static com.talraria.app.core.collaboration.SyncDataConst.PARSE_MEMBER_OBJECT_ID;
import static com.talraria.app.core.collaboration.SyncDataConst.REVISION;
import static com.talraria.app.core.collaboration.SyncDataConst.ROOM_ID;
import static com.talraria.app.core.collaboration.SyncDataConst.TOKEN;
import static com.talraria.app.core.collaboration.SyncDataConst.VERSION;

import android.text.TextUtils;

import app.parse.MultiplexAdapter;

import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.util.Helper;

public final class MemberQueryParameter implements CollaborationSocket.Builder.Parameter {
    /**
     * 1 selects the four-entry query through the switch default; 0 selects the seven-entry query.
     */
    public final int mode;
    public final CollaborationSocket.Builder builder;
    public MemberQueryParameter(CollaborationSocket.Builder builder) {
        mode = 1;
        this.builder = builder;
    }

    // The adapter is unused; this constructor selects the query that also carries os, version and revision.
    public MemberQueryParameter(CollaborationSocket.Builder builder, MultiplexAdapter adapter) {
        mode = 0;
        this.builder = builder;
    }

    /**
     * createSocket calls this each time a socket is built, so the member, token and room are read
     * fresh on every build or replaceSocket.
     */
    @Override
    public final String[] getQueryParams() {
        switch (mode) {
            default: {
                Member member = AccountUtil.getInstance().getMember();
                // Each entry is key=value, so a token abc becomes "token=abc". Values are joined
                // as they are, without URL encoding, and createSocket later joins the entries with
                // &.
                return member != null ? new String[]{
                        TextUtils.join("=", new String[]{TOKEN, member.getToken()}),
                        TextUtils.join("=", new String[]{PARSE_MEMBER_OBJECT_ID, member.getObjectId()}),
                        TextUtils.join("=", new String[]{ROOM_ID, builder.mRoomId}),
                        TextUtils.join("=", new String[]{DEVICE_ID, Helper.getUniquePsuedoID(builder.mContext)})
                } : null;
            }
            case 0: {
                // The local copy shadows the field; it is the same builder, read here for the room
                // id and the context.
                CollaborationSocket.Builder builder = this.builder;
                Member member = AccountUtil.getInstance().getMember();
                // Adds os, version and revision to the four default entries. os is "1", matching
                // the x-talraria-os header. Revision is read on each call, so a socket rebuilt by
                // replaceSocket sends the current value.
                return member != null ? new String[]{
                    TextUtils.join("=", new String[]{TOKEN, member.getToken()}),
                    TextUtils.join("=", new String[]{PARSE_MEMBER_OBJECT_ID, member.getObjectId()}),
                    TextUtils.join("=", new String[]{ROOM_ID, builder.mRoomId}),
                    TextUtils.join("=", new String[]{DEVICE_ID, Helper.getUniquePsuedoID(builder.mContext)}),
                    TextUtils.join("=", new String[]{OS, "1"}),
                    TextUtils.join("=", new String[]{VERSION, Helper.appVersionName()}),
                    TextUtils.join("=", new String[]{REVISION, FilterMyTripRequest.getInstance().getRevision()})
                } : null;
            }
        }
    }
}
