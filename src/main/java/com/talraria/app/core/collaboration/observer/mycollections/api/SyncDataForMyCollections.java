/*
 * Receives collection sync events and fans them out to six Emit handlers. The constructor creates
 * each handler, gives it the same callback and registers it under a string key in a fresh map.
 * call drops events that isFromOtherDevice rejects. For the rest it passes the event's "command"
 * string, together with the full args, to the inherited dispatchCommands. Each handler's listener
 * is the one CollaboratedMyCollectionsImpl passed in, reached through CallbackRunnable.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedMyCollectionsImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class SyncDataForMyCollections extends EmitApi implements SyncDataConst
{
    CollaboratedMyCollectionsListener mCallback;

    /**
     * Combines the six handler listener interfaces so that one object can serve them all. Because
     * mCallback has this type, the constructor's assignment compiles only if
     * CollaboratedMyCollectionsImpl implements it.
     */
    public interface CollaboratedMyCollectionsListener extends
            EmitEditAliasNameOfCollection.OnCollaboratedEditAliasNameOfCollectionListener,
            EmitMoveCollectionsToFolder.OnCollaboratedMoveCollectionsToFolderListener,
            EmitUpdateGroupPermissionOfCollections.OnCollaboratedUpdateCollectionsGroupPermissionListener,
            EmitDeleteOfCollectionsFolder.OnCollaboratedDeleteOfCollectionsFolderListener,
            EmitUpdateInfoOfCollections.OnCollaboratedUpdateInfoOfCollectionsListener,
            EmitDeleteOfCollections.OnCollaboratedDeleteOfCollectionsListener
    {

    }

    @Override
    public void call(Object... args)
    {
        if (isFromOtherDevice(args))
        {
            // args[0] must be a JSONObject; a missing "command" key yields optString's default
            // instead of an exception.
            JSONObject data = (JSONObject) args[0];
            dispatchCommands(data.optString("command"), args);
        }
    }

    public SyncDataForMyCollections(Context context, CollaboratedMyCollectionsImpl callback)
    {
        super(context);
        mCallback = callback;

        // The map is installed before any of the putListener calls below.
        setListener(new HashMap<String, EmitApi>());

        {
            EmitEditAliasNameOfCollection emit = new EmitEditAliasNameOfCollection(context);
            emit.mCallback = callback;
            putListener("editAliasNameOfCollection", emit);
        }
        {
            EmitDeleteOfCollections emit = new EmitDeleteOfCollections(context);
            emit.mCallback = callback;
            putListener("deleteCollections", emit);
        }
        {
            EmitDeleteOfCollectionsFolder emit = new EmitDeleteOfCollectionsFolder(context);
            emit.mCallback = callback;
            putListener("deleteCollectionsFolder", emit);
        }
        {
            EmitMoveCollectionsToFolder emit = new EmitMoveCollectionsToFolder(context);
            emit.mCallback = callback;
            putListener("moveCollectionsToFolder", emit);
        }
        {
            EmitUpdateInfoOfCollections emit = new EmitUpdateInfoOfCollections(context);
            emit.mCallback = callback;
            // EmitUpdateInfoOfCollections is registered under "updateFolderInfo", which matches
            // its onFolderInfoUpdated callback rather than its class name.
            putListener("updateFolderInfo", emit);
        }
        {
            EmitUpdateGroupPermissionOfCollections emit = new EmitUpdateGroupPermissionOfCollections(context);
            emit.mCallback = callback;
            putListener("updatePermissionOfGroup", emit);
        }
    }
}
