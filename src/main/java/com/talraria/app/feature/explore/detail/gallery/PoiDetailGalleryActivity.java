/*
 * Gallery screen whose layout and behavior come from a style chosen by the shared GalleryClark
 * type. onCreate builds the style, sets its layout, binds it to this activity and makes it the
 * listener of a SingleTapGesture. dispatchTouchEvent then passes every touch to that gesture
 * before normal dispatch.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.os.Bundle;
import android.view.MotionEvent;

import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.explore.detail.gallery.style.JournalStyle;
import com.talraria.app.feature.explore.detail.gallery.style.NormalStyle;
import com.talraria.app.feature.explore.detail.gallery.style.ProfileStyle;
import com.talraria.app.feature.explore.detail.gallery.style.ReportStyle;
import com.talraria.app.util.Util;

public class PoiDetailGalleryActivity extends CommonActivity
{
    public static final String PHOTO_COLLECTIONS_SELECTED_INDEX = "PHOTO_COLLECTIONS_SELECTED_INDEX";
    public static final String DATA = "data";
    private SingleTapGesture mSingleTapGesture;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The gesture sees each touch before any child view does, and its return value is ignored,
        // so normal dispatch always continues.
        mSingleTapGesture.onTouch(null, ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Util.setStatusBarColor(getWindow(), 0, false);

        NormalStyle normalStyle;

        // Type 1 maps to ReportStyle, 2 to JournalStyle and 3 to ProfileStyle; 0 and any other
        // value fall back to NormalStyle, the type every style is used as here.
        switch(GalleryClark.getInstance().getType())
        {
            case 0:
                normalStyle = new NormalStyle();
                break;
            case 1:
                normalStyle = new ReportStyle();
                break;
            case 2:
                normalStyle = new JournalStyle();
                break;
            case 3:
                normalStyle = new ProfileStyle();
                break;
            default:
                normalStyle = new NormalStyle();
        }

        // The content view is set before bind, so the style binds against the layout it just
        // supplied.
        setContentView(normalStyle.getLayoutId());
        normalStyle.bind(this);

        SingleTapGesture gesture = new SingleTapGesture(this);
        gesture.setListener(normalStyle);

        mSingleTapGesture = gesture;
    }
}
