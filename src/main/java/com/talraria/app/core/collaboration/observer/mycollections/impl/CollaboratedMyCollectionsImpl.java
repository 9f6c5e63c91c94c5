/*
 * Routes six kinds of incoming collaboration responses about the user's collections to one handler
 * each, and shares one adapter and one change listener with all of those handlers. The constructor
 * builds the handler map once, keyed by fixed strings. Each on...() callback looks up its handler
 * by key and casts it to the concrete class, so each key and its handler class must stay paired.
 * One instance is cached in a static field: getInstance reuses it, createInstance replaces it, and
 * clearInstance drops it.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.core.collaboration.CollaborationConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.SyncDataForMyCollections;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollaboratedMyCollectionsImpl implements SyncDataForMyCollections.CollaboratedMyCollectionsListener, CollectionsTargetListener, CollaborationConst {

    /**
     * Cached instance returned by getInstance; it keeps the Activity it was built with until
     * clearInstance or createInstance replaces it.
     */
    static CollaboratedMyCollectionsImpl sSelf;

    Context mContext;
    /**
     * Keyed by the same strings as CollectionsChangedListener.Type, except the permission key,
     * which has no _0/_1 suffix; the entries are only written in the constructor.
     */
    private final Map<String, Collaborated> mListener;

    public static final void clearInstance()
    {
        sSelf = null;
    }

    /**
     * Not synchronized; the activity is used only when no instance is cached, so a later call with
     * another Activity still gets the instance built with the first one.
     */
    public static final CollaboratedMyCollectionsImpl getInstance(Activity activity)
    {
        CollaboratedMyCollectionsImpl sSelf = CollaboratedMyCollectionsImpl.sSelf;
        return ( sSelf == null ) ? createInstance(activity) : sSelf;
    }

    /**
     * Always builds a fresh instance and overwrites the cache, so an adapter or listener set on
     * the old instance is not carried over and must be set again.
     */
    public static final CollaboratedMyCollectionsImpl createInstance(Activity activity)
    {
        return sSelf = new CollaboratedMyCollectionsImpl(activity);
    }

    /**
     * Every handler gets the same Activity as its context.
     */
    public CollaboratedMyCollectionsImpl(Activity context)
    {
        mContext = context;

        mListener = new HashMap<>();

        mListener.put("editAliasNameOfCollection", new CollaboratedEditAliasNameOfCollections(mContext));
        mListener.put("deleteCollections",         new CollaboratedDeleteOfCollections(mContext));
        mListener.put("deleteCollectionsFolder",   new CollaboratedDeleteOfCollectionsFolder(mContext));
        mListener.put("updateFolderInfo",          new CollaboratedUpdateInfoOfCollections(mContext));
        mListener.put("updatePermissionOfGroup",   new CollaboratedUpdateGroupPermissionOfCollections(mContext));
        mListener.put("moveCollectionsToFolder",   new CollaboratedMoveCollectionsToFolder(mContext));
    }

    /**
     * If a key is renamed or mapped to another class, these casts throw ClassCastException and a
     * missing key throws NullPointerException.
     */
    @Override
    public final void onAliasNameEdited(Context context, JSONObject response)
    {
        ((CollaboratedEditAliasNameOfCollections) mListener.get("editAliasNameOfCollection")).onAliasNameEdited(context, response);
    }

    @Override
    public final void onCollectionsDeleted(Context context, JSONObject response)
    {
        ((CollaboratedDeleteOfCollections) mListener.get("deleteCollections")).onCollectionsDeleted(context, response);
    }

    @Override
    public final void onCollectionsFolderDeleted(Context context, JSONObject response)
    {
        ((CollaboratedDeleteOfCollectionsFolder) mListener.get("deleteCollectionsFolder")).onCollectionsFolderDeleted(context, response);
    }

    @Override
    public final void onFolderInfoUpdated(Context context, JSONObject response)
    {
        ((CollaboratedUpdateInfoOfCollections) mListener.get("updateFolderInfo")).onFolderInfoUpdated(context, response);
    }

    @Override
    public final void onGroupPermissionUpdated(Context context, JSONObject response)
    {
        ((CollaboratedUpdateGroupPermissionOfCollections) mListener.get("updatePermissionOfGroup")).onGroupPermissionUpdated(context, response);
    }

    @Override
    public final void onCollectionsMovedToFolder(Context context, JSONObject response)
    {
        ((CollaboratedMoveCollectionsToFolder) mListener.get("moveCollectionsToFolder")).onCollectionsMovedToFolder(context, response);
    }

    /**
     * Returns this instance through setAdapterForAll; the Object return type comes from
     * CollectionsTargetListener.
     */
    @Override
    public final Object setAdapter(CollectionOwnerItemsAdapter adapter)
    {
        return setAdapterForAll(adapter);
    }

    public final CollaboratedMyCollectionsImpl setAdapterForAll(CollectionOwnerItemsAdapter adapter)
    {
        if ( mListener != null )
        {
            for (Map.Entry<String, Collaborated> entry : mListener.entrySet())
            {
                Collaborated collaborated = entry.getValue();

                // Handlers that don't implement CollectionsTargetListener are skipped without
                // error and never see the adapter.
                if ( collaborated instanceof CollectionsTargetListener)
                {
                    ((CollectionsTargetListener) collaborated).setAdapter(adapter);
                }
            }

        }

        return this;
    }

    @Override
    public final Object setNotifyListener(CollectionsChangedListener listener)
    {
        return setListenerForAll(listener);
    }

    /**
     * Works like setAdapterForAll, but gives each targetable handler the same change listener;
     * passing null clears the listener on all of them.
     */
    public final CollaboratedMyCollectionsImpl setListenerForAll(CollectionsChangedListener listener)
    {
        if ( mListener != null )
        {
            for (Map.Entry<String, Collaborated> entry : mListener.entrySet())
            {
                Collaborated collaborated = entry.getValue();

                if ( collaborated instanceof CollectionsTargetListener)
                {
                    ((CollectionsTargetListener) collaborated).setNotifyListener(listener);
                }
            }
        }

        return this;
    }
}
