/*
 * ContentEmpty is a row for an empty slot in the plan. It uses Content's layout and binding but
 * shows a grey name that cannot be focused. Taps on the message board or the name become a
 * planAddPoi click carrying this row. Its transport icon and text come from another wrapper: the
 * "from" wrapper in edit mode, or for the icon otherwise the default wrapper.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;

public class ContentEmpty extends Content {

    @BindString(R.string._empty_poi_from)
    String TEXT_FROM;

    public ContentEmpty(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener);
        planPoiName.setTextColor(COLOR_9B9B9B);
        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        planPoiName.setClickable(false);
        planPoiName.setFocusable(false);
    }

    @Override
    public final boolean isTransportLoadingEnabled(PoiInTripWrapper wrapper, boolean isLoadingEnabled) {
        if (wrapper.isSwapping()) {
            return true;
        }
        if (wrapper.isLastContent()) {
            int condition = wrapper.getLastWrapper().getCondition();
            return condition == 0 || condition == 5;
        }
        return false;
    }

    @Override
    public final void applyPaintFlags(TextView textView, int flags) {
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final Drawable getTransportIcon(PoiInTripWrapper wrapper) {
        // If the chosen wrapper's condition gives no icon, such as condition 2, its drive-mode
        // icon is used instead.
        PoiInTripWrapper target = wrapper != null && wrapper.isContentEmpty() && wrapper.mIsEditMode ? wrapper.getFromWrapper() : null;

        if (target == null && wrapper != null) {
            target = wrapper.getDefaultWrapper();
        }

        Drawable drawable = super.getTransportIcon(target);

        if (drawable == null && target != null) {
            drawable = getDriveModeIcon(target.getPoiInTripRequest());
        }

        return drawable;
    }

    @Override
    public final String getTransportText(PoiInTripWrapper wrapper) {

        // Unlike the icon, there is no fall back to the default wrapper here. Outside edit mode,
        // super gets null and returns DIRECTION_UNAVAILABLE. With a from-wrapper, the text is
        // "from" plus its name, a newline, and then its transport text.
        PoiInTripWrapper target = wrapper != null && wrapper.isContentEmpty() && wrapper.mIsEditMode ? wrapper.getFromWrapper() : null;
        String text = super.getTransportText(target);

        if (target != null) {
            POIInTripRequest poi = target.getPoiInTripRequest();
            text = String.format(TEXT_FROM, poi.getName()) + "\n" + text;
        }

        return text;
    }

    @Override
    @OnClick({R.id.msg_board, R.id.planPoiName})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.msg_board:
            case R.id.planPoiName:
                view = new View(getContext());
                view.setId(R.id.planAddPoi);
                view.setTag(this);
                mOnClickListener.onClick(view);
                break;
            default:

                super.click(view);
        }
    }
}
