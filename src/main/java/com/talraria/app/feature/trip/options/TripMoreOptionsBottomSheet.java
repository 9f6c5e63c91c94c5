/*
 * A bottom sheet of actions for one item in a trip plan. The host sets the callback, context, poi
 * tools and item wrapper before the sheet is shown. onCreateDialog inflates the layout, binds the
 * option views and decides whether the expense option appears. Tapping an option records it in
 * mCurrentItem and dismisses the sheet. onDismiss then reports that choice, with the wrapper and
 * extra, to the callback and resets the choice to CANCEL, so closing the sheet any other way
 * reports CANCEL.
 */
package com.talraria.app.feature.trip.options;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.edit.TripMoreOptionsCallback;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import filter.ListFilter;

import java.util.ArrayList;
import java.util.List;

public class TripMoreOptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private Callback mCallback;
    private int mCurrentItem = Callback.Item.CANCEL;
    private Context mContext;
    private List<DiscoverLayoutRequest.PoiTool> mPoiTools;
    private PoiInTripWrapper mWrapper;
    /**
     * Set in onCreateDialog to the first poi tool that passes the filter, or null, and passed to
     * the callback as the extra for every option, not only the expense one.
     */
    private Object mExtras;

    public final void setCallback(TripMoreOptionsCallback callback) { mCallback = callback; }

    public final void setContext(TripPlansEditActivity context) { mContext = context; }

    /**
     * Takes a raw List, so the element type is not checked at this call.
     */
    public final void setPoiTools(List poiTools) { mPoiTools = poiTools; }


    public final void setWrapper(PoiInTripWrapper wrapper) { mWrapper = wrapper; }

    @Override
    @OnClick({R.id.trip_content_opt_text_note,R.id.trip_content_opt_copy,R.id.trip_content_opt_add_poi_below,R.id.trip_content_opt_add_expense,R.id.trip_content_opt_delete,R.id.cancel})
    public void onClick(View v)
    {
        // An id outside these six leaves mCurrentItem unchanged, but the sheet is still dismissed.
        switch (v.getId())
        {
            case R.id.trip_content_opt_text_note: mCurrentItem= Callback.Item.TEXT_NOTE; break;
            case R.id.trip_content_opt_copy: mCurrentItem= Callback.Item.COPY; break;
            case R.id.trip_content_opt_add_poi_below: mCurrentItem= Callback.Item.ADD_ATTRACTION_BELOW; break;
            case R.id.trip_content_opt_add_expense: mCurrentItem= Callback.Item.ADD_EXPENSE; break;

            case R.id.trip_content_opt_delete: mCurrentItem= Callback.Item.DELETE; break;

            case R.id.cancel: mCurrentItem= Callback.Item.CANCEL; break;
        }

        // dismiss leads to onDismiss, which is where the choice is actually delivered.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view                   = View.inflate(getContext(),R.layout.frag_trip_content_options,null);

        dialog.setContentView(view);
        ButterKnife.bind(this,view);

        // The filtered tools are copied into a new list, so this dialog works on its own snapshot,
        // and a null mPoiTools skips filtering altogether.
        List<DiscoverLayoutRequest.PoiTool> poiTools = mPoiTools == null ? null : new ArrayList<>(ListFilter.filter(mPoiTools, new DiscoverFilterPredicate(13)));

        // The expense option is only offered when a matching poi tool exists; it is passed on as the extra.
        if (poiTools == null || poiTools.isEmpty())
        {
            view.findViewById(R.id.trip_content_opt_add_expense).setVisibility(View.GONE);
            mExtras = null;
        }
        else
        {
            view.findViewById(R.id.trip_content_opt_add_expense).setVisibility(View.VISIBLE);
            mExtras = poiTools.get(0);
        }

        // The sheet opens fully expanded, so all options show at once instead of at the peek
        // height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (mCallback != null)
        {
            mCallback.onOptionSelected(mContext, mCurrentItem, mWrapper, mExtras);
        }

        mCurrentItem = Callback.Item.CANCEL;
    }

    public interface Callback
    {
        @interface Item
        {
            int CANCEL = -1;
            int TEXT_NOTE = 0;
            int COPY = 1;
            int ADD_ATTRACTION_BELOW = 2;
            int DELETE = 3;
            int ADD_EXPENSE = 4;
        }

        /**
         * item is one of the Item constants, and extra is the current mExtras, which may be null.
         */
        void onOptionSelected(Context context, @Item int item, PoiInTripWrapper wrapper, Object extra);
    }
}
