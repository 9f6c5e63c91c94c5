/*
 * Binds and fills one row of the trip plan list from a TripDayWrapper day. updateView shows the
 * one-based day number and swaps the day icon for the selection image when the adapter is in edit
 * mode. It also fills the place names text, building that text once and caching it. Clicks on the
 * row or its selector tag the clicked view with this holder and pass it to the shared listener, so
 * the listener can reach the holder from the view. updateView must run before toggle, because
 * toggle reads the wrapper that updateView stores.
 */
package com.talraria.app.feature.trip.plans.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.plans.adapter.MyTripPlanItemAdapter;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.POIInTripRequest;

import java.util.List;

@Deprecated
public class TripPlanTag extends Tag {

    @BindView(R.id.tripPlanTitle)
    TextView mTripPlanTitle;

    @BindView(R.id.tripPlanIcon)
    TextView mTripPlanIcon;

    @BindView(R.id.tripPlanDaySelected)
    ImageView mTripPlanDaySelected;

    @BindView(R.id.tripPlanNames)
    TextView mTripPlanNames;

    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    private View.OnClickListener mOnClickListener;
    private MyTripPlanItemAdapter mMyTripPlanItemAdapter;
    public TripDayWrapper mPlansWrapper;

    public TripPlanTag(Context context, MyTripPlanItemAdapter adapter, View.OnClickListener listener)
    {
        super(context, View.inflate(context, R.layout.adapter_my_trip_plan_item, null));

        mMyTripPlanItemAdapter = adapter;
        mOnClickListener = listener;

        final View v = itemView;

        // Centre the day icon within the width of the trip plan avatar
        final float tripCalendarIcon = context.getResources().getDimension(R.dimen.tripCalendarIcon);
        final float padding = OffLineActivity.calculateTripPlanAvatarSize(context, 0, 1);
        // Uses half the gap between the avatar size and the icon size; for example, 100 and 40
        // give 30 px, and the int cast truncates any fraction toward zero.
        final int newPadding = (int)((padding - tripCalendarIcon) / 2f);

        // Only the left padding is replaced; the top, right and bottom padding from the layout are
        // kept.
        v.setPadding(newPadding, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        // The row was inflated with a null parent, so the root's XML layout params were not
        // applied; full width and wrapped height are set here instead.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @OnClick({ R.id.tripPlanDaySelected, R.id.tripPlanItem })
    public void click(View v)
    {
        // Lets the shared listener get this holder, and so its wrapper and toggle, from the
        // clicked view.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    public final void toggle()
    {
        // Flips this day's selection in edit mode and shows it on the selector.
        mPlansWrapper.setSelected(!mPlansWrapper.isSelected());
        mTripPlanDaySelected.setSelected(mPlansWrapper.isSelected());
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mPlansWrapper = (TripDayWrapper) data;

        // False only when data was null, since the cast above already rejects other types.
        final boolean isMultiSelection = mPlansWrapper instanceof TripDayWrapper;

        // Adapter positions start at 0, so position 0 is shown as day 1.
        position = position + 1;

        final boolean isEditMode = mMyTripPlanItemAdapter.isEditMode();

        mTripPlanIcon.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the selector's space outside edit mode, so the row's
        // text does not shift when the mode changes.
        mTripPlanDaySelected.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
        mTripPlanDaySelected.setSelected(isMultiSelection && mPlansWrapper.isSelected());

        mTripPlanTitle.setText(String.format(DAY_FORMAT, position));

        // A description cached by an earlier bind is used as is, which skips the name building
        // below.
        String placeNames = mPlansWrapper.getDescription();

        if (isMultiSelection)
        {
            List list = mPlansWrapper.getPoiInTripRequests();

            // Names are built only when the list is non-null and non-empty and no description is set yet.
            if (list instanceof List && !list.isEmpty() && TextUtils.isEmpty(placeNames))
            {
                POIInTripRequest req = (POIInTripRequest) list.get(0);

                // The joined names are cached on the first request of the list and are built only
                // while that field is not yet a String.
                if (!(req.poisNames instanceof String))
                {
                    String names = "";
                    // Takes at most the first three names; for example, five places A to E give
                    // "A,B,C," here, and the trailing comma is trimmed on the next step to
                    // "A,B,C".
                    for (int i = 0, size = Math.min(list.size(), 3); i < size; ++ i)
                    {
                        names = new StringBuilder(names).append(((POIInTripRequest) list.get(i)).getName()).append(",").toString();
                    }
                    req.poisNames = names.substring(0, names.length() -1);
                }

                // Storing the names as the wrapper's description makes later binds of this day
                // reuse them.
                mPlansWrapper.setDescription(placeNames = req.poisNames);
            }
        }

        mTripPlanNames.setText(placeNames);
    }
}
