/*
 * Deletes a trip container on the server and then in the local encrypted database, and reports the
 * outcome through DeleteTripContainerCallback. deleteContainer stores the context and callback and
 * sends a DELETE request. The request layer then calls onRequestApiResult with
 * DELETE_MY_CONTAINER, which removes the container row, the trips whose container_id matches it
 * and those trips' POI records, updates the stored server headers and notifies the callback. The
 * context and callback fields are set only by deleteContainer, so it must run before any result
 * arrives.
 */
package com.talraria.app.feature.trip.enter.adapter.action;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripContainerDeleteRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarContext;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class DeleteTripContainer implements RequestApi.Callback<Result> {

    private Context mContext;
    private DeleteTripContainerCallback mCallback;

    private final TripContainerRequest.TripContainer mTripContainer;

    public DeleteTripContainer(TripContainerRequest.TripContainer trip) {
        mTripContainer = trip;
    }

    /**
     * Returns true when the request was sent and the callback will come later from
     * onRequestApiResult. When no member is signed in, it calls the callback at once with
     * isSuccess false and returns false.
     */
    public final boolean deleteContainer(FragmentActivity context, DeleteTripContainerCallback callback) {
        mContext = context;
        mCallback = callback;

        if (AccountUtil.getInstance().getMember() != null) {
            RequestApi api = new RequestApi(mContext, TripContainerDeleteRequest.API(mTripContainer.id()), TripContainerDeleteRequest.TripContainerDeleteResult.class, DeleteTripContainer.this);
            api.setBody(new Object());
            api.setMethod(HttpRequest.Method.DELETE);
            api.execute(ReqCode.DELETE_MY_CONTAINER);
            return true;
        } else {
            mCallback.onContainerDeleted(mContext, mTripContainer, false);
        }
        return false;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case DELETE_MY_CONTAINER: {
                // The local cleanup runs for every DELETE_MY_CONTAINER result, before and apart
                // from the isOK check below. When there is no database helper or writable
                // database, it is skipped and only the callback fires.
                SQLiteOpenHelper orCreateKit = SugarContext.sugarContext().getDatabase();
                SQLiteDatabase sqLiteDatabase = (orCreateKit == null ? null : orCreateKit.getWritableDatabase());
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.beginTransaction();
                    try {
                        int rows = sqLiteDatabase.delete("TripContainer", Result.condition("objectId"), new String[]{mTripContainer.id()});
                        // Child trips are looked up only when the container row existed locally;
                        // rows is zero for a container that was never stored.
                        if (rows > 0) {
                            Cursor cursor = sqLiteDatabase.rawQuery("select * from Trip where container_id = ?", new String[]{mTripContainer.id()});
                            boolean hasRow = cursor.moveToFirst();
                            while (hasRow) {
                                String tripObjectId = cursor.getString(cursor
                                        .getColumnIndexOrThrow("objectId"));
                                // Trips with a null or empty objectId are skipped, since they
                                // cannot key the trip or POI deletes.
                                if (!TextUtils.isEmpty(tripObjectId)) {
                                    new TripRequest().delete(Result.condition("objectId"), tripObjectId);
                                    new POIInTripRequest().deleteByTrip(tripObjectId);
                                }
                                hasRow = cursor.moveToNext();
                            }
                            cursor.close();
                        }
                        // Reached only when no exception was thrown. Otherwise endTransaction in
                        // finally rolls back the deletes made through this database handle.
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                }

                // Success means the result has the delete-result type and reports isOK. Any other
                // result, including one of another type, reaches the callback as false.
                boolean isDeleted = (result instanceof TripContainerDeleteRequest.TripContainerDeleteResult) && result.isOK();

                if (result instanceof TripContainerDeleteRequest.TripContainerDeleteResult && result.isOK()) {
                    TripContainerDeleteRequest.TripContainerDeleteResult r = (TripContainerDeleteRequest.TripContainerDeleteResult) result;
                    TripContainerDeleteRequest.TripContainerDeleteResult data = r.data();
                    // A missing data payload stores null as the server headers.
                    String serverHeaderTime = (data != null ? data.serverHeaders() : null);
                    AppParams.getInstance().setServerHeaders(serverHeaderTime);
                }

                mCallback.onContainerDeleted(mContext, mTripContainer, isDeleted);
            }
            break;
        }
    }

    public interface DeleteTripContainerCallback {
        void onContainerDeleted(Context context, TripContainerRequest.TripContainer trip, boolean isSuccess);
    }

}
