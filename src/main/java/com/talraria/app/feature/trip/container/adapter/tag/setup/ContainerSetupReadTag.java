/*
 * Read-only row of the container setup list that shows a title and a text summary of one SetUp
 * item: its destinations, its date range or its travel style. updateView picks the title and text
 * by the item's type, sets the row click listener, and tags the row with the item so the shared
 * listener can tell which row was tapped. applyHint is static and is also used by the input row:
 * it shows a prompt hint and shakes the field when the item reports empty input.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.City;

import java.util.ArrayList;
import java.util.List;

public class ContainerSetupReadTag extends Tag implements TripContainerSetUpAdapter.CanEdit
{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.text)
    TextView mText;
    private boolean mCanEdit;
    private final View.OnClickListener mOnClickListener;

    /**
     * Indexed by travel style type minus one, so types 1 to 4 map to solo, couple, friend and
     * family.
     */
    private static final int[] TRAVEL_STYLE_TEXTS =
    {
            R.string._itinerary_type_solo,
            R.string._itinerary_type_couple,
            R.string._itinerary_type_friend,
            R.string._itinerary_type_family,
    };

    public ContainerSetupReadTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_container_setup_read, context, parent);

        mOnClickListener = onClickListener;
    }

    /**
     * Sets a hint only when isEmptyInput is true and clears it otherwise. For example, type 2 with
     * empty input formats the note string with the destinations label, while type 3 has no label,
     * so value stays 0 and no hint appears.
     */
    public static void applyHint(Context context, TextView text, TripContainerSetUpAdapter.SetUp setUp)
    {
        if (null == context || null == text)
        {
            return;
        }

        boolean isEmptyInput = setUp.isEmptyInput();

        int value = 0;

        switch (setUp.getType())
        {
            case 1:
                value = R.string._name;
                break;
            case 2:
                value = R.string._destinations;
                break;
            case 4:
                value = R.string._travel_style;
                break;
        }

        value = isEmptyInput ? value : 0;

        text.setHint(0 == value ? null : String.format(context.getString(R.string.prod_please_input_note), context.getString(value)));

        if (isEmptyInput)
        {
            // Shake the empty field to draw attention to it
            ObjectAnimator.ofFloat(text, "translationX", 0, 20, -20, 15, -15, 10, -10, 5, -5, 0)
                    .setDuration(500)
                    .start();
        }
    }

    @Override
    public final void setEditable(boolean canEdit)
    {
        mCanEdit = canEdit;
    }

    @Override
    public final void updateView(int position, Object object)
    {
        if (!(object instanceof TripContainerSetUpAdapter.SetUp))
        {
            return;
        }

        TripContainerSetUpAdapter.SetUp setUp = (TripContainerSetUpAdapter.SetUp) object;

        // The row is clickable when setEditable allowed it or the container reports canEdit;
        // otherwise the listener is removed so that a recycled row does not keep an old one.
        itemView.setOnClickListener(mCanEdit || (setUp.getTripContainer() != null && setUp.getTripContainer().canEdit()) ? mOnClickListener : null);
        // The shared click listener reads this tag to find the SetUp behind the tapped row.
        itemView.setTag(setUp);

        int value = 0;

        switch (setUp.getType())
        {
            case 2:
                value = R.string._destinations;
                break;
            case 3:
                value = R.string._date;
                break;
            case 4:
                value = R.string._travel_style;
                break;
        }

        mTitle.setText(value);

        TripContainerRequest.TripContainer container = setUp.getTripContainer();

        if(null == container)
        {
            return;
        }

        String text = null;

        switch(setUp.getType())
        {
            case 2:
                // Joins city names in list order, so two cities become "Taipei, Tainan"; a null or
                // empty list leaves the text null so that the hint can show.
                List<City> cities = container.userCities();

                if (null != cities && !cities.isEmpty())
                {
                    List<String> names = new ArrayList<>();

                    for (int i = 0; i < cities.size(); i++)
                    {
                        names.add(cities.get(i).name());
                    }

                    text = TextUtils.join(", ", names.toArray());
                }

                break;
            case 3:
                List<String> days = new ArrayList<>();

                String startDate = container.dateStartSlash();

                days.add(startDate);

                String endDate = container.dateEndSlash();

                // A one-day trip shows only its start date; otherwise start and end are joined as
                // "start ~ end".
                if (!startDate.equals(endDate))
                {
                    days.add(endDate);
                }

                text = TextUtils.join(" ~ ", days.toArray());

                break;
            case 4:
                int type = container.type();

                // 0 means no style was chosen and leaves the text null; negative types clamp to
                // the first entry.
                if(type != 0)
                {
                    text = getContext().getString(TRAVEL_STYLE_TEXTS[Math.max(0, type-1)]);
                }

                break;
        }

        mText.setText(text);

        // Runs after the text is set, so the hint matches the content just shown.
        applyHint(getContext(), mText, setUp);
    }
}
