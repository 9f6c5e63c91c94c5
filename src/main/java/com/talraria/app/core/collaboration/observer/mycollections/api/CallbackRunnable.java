/*
 * Delivers a collection sync event to its listener. An Emit handler builds one of these with
 * itself, its payload and a kind number, and passes it to the inherited runOnUi. run uses kind to
 * choose both the handler type to cast to and the listener method to call. It reads the handler's
 * mCallback when it runs, not when it is built.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public final class CallbackRunnable implements Runnable
{
    public final int kind;
    public final EmitApi api;
    public final Object payload;

    /**
     * kind must match the concrete type of api, otherwise the cast in run throws
     * ClassCastException.
     */
    public CallbackRunnable(EmitApi api, Object payload, int kind)
    {
        this.kind = kind;
        this.api = api;
        this.payload = payload;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            // Kinds 0 to 3 and the default case treat payload as the handler's args array and pass
            // only its first element on.
            case 0:
            {
                EmitDeleteOfCollections api     = (EmitDeleteOfCollections) this.api;
                Object[]                data    = (Object[]) payload;
                api.mCallback.onCollectionsDeleted(api.getContext(), (JSONObject) data[0]);
                break;
            }
            case 1:
            {
                EmitDeleteOfCollectionsFolder   api     = (EmitDeleteOfCollectionsFolder) this.api;
                Object[]                        data    = (Object[]) payload;
                api.mCallback.onCollectionsFolderDeleted(api.getContext(), (JSONObject) data[0]);
                break;
            }
            case 2:
            {
                EmitEditAliasNameOfCollection   api     = (EmitEditAliasNameOfCollection) this.api;
                Object[]                        data    = (Object[]) payload;
                api.mCallback.onAliasNameEdited(api.getContext(), (JSONObject) data[0]);
                break;
            }
            case 3:
            {
                EmitMoveCollectionsToFolder api     = (EmitMoveCollectionsToFolder) this.api;
                Object[]                    data    = (Object[]) payload;
                api.mCallback.onCollectionsMovedToFolder(api.getContext(), (JSONObject) data[0]);
                break;
            }
            // Kind 4 treats payload as the JSONObject itself, because
            // EmitUpdateGroupPermissionOfCollections posts the already cast object instead of the
            // array.
            case 4:
            {
                EmitUpdateGroupPermissionOfCollections  api     = (EmitUpdateGroupPermissionOfCollections) this.api;
                JSONObject                              data    = (JSONObject) payload;
                api.mCallback.onGroupPermissionUpdated(api.getContext(), data);
                break;
            }
            // Any kind other than 0 to 4 lands here; EmitUpdateInfoOfCollections uses 5.
            default:
            {
                EmitUpdateInfoOfCollections     api     = (EmitUpdateInfoOfCollections) this.api;
                Object[]                        data    = (Object[]) payload;
                api.mCallback.onFolderInfoUpdated(api.getContext(), (JSONObject) data[0]);
                break;
            }
        }
    }
}
