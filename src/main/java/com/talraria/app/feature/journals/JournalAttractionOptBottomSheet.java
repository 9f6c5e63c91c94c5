/*
 * Bottom-sheet menu for an attraction, with two options and a cancel button. Choosing the first
 * option sends an add-to-collection request built from the POI's fields, but only when a member is
 * signed in and a POI request is set; otherwise the sheet closes at once. Each tap records the
 * chosen item code in mCurrentItem. onDismiss notifies the callback, if one is set, and then
 * resets that code to CANCEL. The sheet is forced fully expanded on every start.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.AddCollectionRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.bank.result.Data;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@Deprecated
public class JournalAttractionOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener
{
    /**
     * Used only from onDismiss; when it is null, no one is notified.
     */
    private Callback mCallback;
    private BottomSheetBehavior<View> mBehavior;
    /**
     * Last chosen Callback.Item code; it is CANCEL again after every dismiss.
     */
    private int mCurrentItem = Callback.Item.CANCEL;
    private POIInTripRequest mPoiInTripRequest;

    @Override
    public void onClick(View v)
    {
        boolean toCollection = false;
        // Starts as ADD_TO_COLLECTIONS, so the opt2 branch, which breaks without assigning, leaves
        // this value.
        int item = Callback.Item.ADD_TO_COLLECTIONS;
        int id = v.getId();

        switch (id)
        {
            case R.id.opt1:
                final POIInTripRequest poiInTripRequest = mPoiInTripRequest;

                Member member = AccountUtil.getInstance().getMember();

                // The request needs both: the member for the account, and the POI request for
                // every field of the Data below.
                toCollection = member != null && poiInTripRequest != null;

                if (toCollection)
                {
                    RequestResultHandler handler = new RequestResultHandler(this, 1);

                    Data data = new Data()
                            .setName(poiInTripRequest.getName())
                            .setLocation(poiInTripRequest.location())
                            .setDataSource(poiInTripRequest.dataSource())
                            .setCategories(poiInTripRequest.categories())
                            .setId(poiInTripRequest.getObjectId())
                            .setAddress(poiInTripRequest.getAddress())
                            .setLanguage(poiInTripRequest.language());

                    RequestApi api = new RequestApi(getContext(), AddCollectionRequest.API, AddCollectionRequest.class, handler);

                    api.assignRequestForm(new AddCollectionRequest(member, data));
                    // The form is assigned first, so this load sends it under the POI_COLLECTION
                    // code, with the result going to the handler above.
                    api.loadForReqCode(ReqCode.POI_COLLECTION);
                }

                // The sheet closes here only when no request was sent; after a send it stays open.
                if (!toCollection) dismiss();

                item = Callback.Item.ADD_TO_ITINERARY;
                break;

            case R.id.opt2:
                break;

            // Any other id, including the cancel button, records CANCEL.
            default:
                item = Callback.Item.CANCEL;
        }

        mCurrentItem = item;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.frag_opt_journal_attraction, null);

        dialog.setContentView(contentView);

        contentView.findViewById(R.id.opt1).setOnClickListener(this);
        contentView.findViewById(R.id.opt2).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        // The content's parent is the sheet container the behavior is attached to. This must run
        // after setContentView, or the parent would not exist yet.
        mBehavior = BottomSheetBehavior.from((View) (contentView.getParent()));

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (mCallback != null)
        {
            mCallback.onDismissed();
        }

        mCurrentItem = Callback.Item.CANCEL;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Opens at full height instead of the peek height; relies on onCreateDialog having set
        // mBehavior.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface Callback
    {
        void onDismissed();

        /**
         * Codes stored in mCurrentItem: 0 for itinerary, 1 for collections, -1 for cancel.
         */
        @interface Item
        {
            int ADD_TO_ITINERARY = 0;
            int ADD_TO_COLLECTIONS = 1;
            int CANCEL = -1;
        }
    }
}
