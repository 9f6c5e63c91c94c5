/*
 * Runs a four-page coach in a bottom sheet that cannot be dragged. The sheet opens expanded at
 * full screen height. A page callback relabels the two buttons per page, and one click listener
 * moves between pages or calls finish at either end. finish records in preferences that this
 * type's coach was shown, and opens the add dialog unless the sheet was opened as a how-to.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.TaggedRunnable;

import com.talraria.app.R;
import com.talraria.core.vision.VisionCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class VisionCoachBottomSheet extends BottomSheetDialog {

    /**
     * Prefix of the preference key, to which finish appends the type, for example
     * "is_showedADD_POI".
     */
    private static final String IS_SHOWED = "is_showed";

    /**
     * String constants for the two coach flows. They are used as annotation values and compared
     * with equals.
     */
    public @interface Type {
        String ADD_POI = "ADD_POI";
        String ADD_COLLECTIONS = "ADD_COLLECTIONS";
    }

    public static final int NONE = 0;

    @Type
    private final String mType;
    private final VisionCallback mCallback;
    /**
     * When true, finish only dismisses and records the flag, and no add dialog follows.
     */
    private final boolean mIsHowUsed;

    public VisionCoachBottomSheet(Context context, boolean isHowUsed, @Type String type, VisionCallback callback) {
        super(context);

        mIsHowUsed = isHowUsed;
        mType = type;
        mCallback = callback;

        // Expanded, with collapsing skipped and dragging disabled, so the sheet cannot be pulled
        // to another height.
        BottomSheetBehavior b = getBehavior();
        b.setFitToContents(true);
        b.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO, false);
        b.setState(BottomSheetBehavior.STATE_EXPANDED);
        b.setDraggable(false);
        b.setSkipCollapsed(true);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.frag_vision_coach, null);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        // The root gets the full system screen height, and since the sheet fits its contents it
        // opens at that height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels));

        TextView skip = view.findViewById(R.id.skip);
        TextView next = view.findViewById(R.id.next);
        ViewPager2 pager = view.findViewById(R.id.recyclerView);

        pager.setAdapter(new VisionCoachAdapter(getContext(), type));

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A zero entry means no change. Every position from 0 to 3 sets both labels.
                int[] operation = new int[2];

                switch (position) {
                    case 0:
                        operation[0] = R.string._skip;
                        operation[1] = R.string.next;
                        break;
                    case 1:
                    case 2:
                        operation[0] = R.string._back;
                        operation[1] = R.string.next;
                        break;
                    case 3:
                        operation[0] = R.string._back;
                        operation[1] = R.string.get_started;
                        break;
                }

                if (operation[0] != 0) skip.setText(operation[0]);
                if (operation[1] != 0) next.setText(operation[1]);
            }
        });

        // Skip goes back one page, or finishes on page 0. Next goes forward one page, or finishes
        // on page 3.
        View.OnClickListener listener = v -> {
            int page = pager.getCurrentItem();
            int id = v.getId();

            if (id == R.id.skip) {
                if (page == 0) finish(mType);
                else pager.setCurrentItem(page - 1);
            } else if (id == R.id.next) {
                if (page == 3) finish(mType);
                else pager.setCurrentItem(page + 1);
            }
        };

        skip.setOnClickListener(listener);
        next.setOnClickListener(listener);

        // Queued on the view, so the runnable runs on the main thread after the constructor
        // returns and the view is attached.
        view.post(new TaggedRunnable(pager, displayMetrics, skip, context, 8));

        setContentView(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Gives the status bar a white color while the sheet is shown.
            window.setStatusBarColor(Color.WHITE);
        }
    }

    public final void finish(@Type String type) {
        // Dismisses first, then stores the flag in a preferences file named after this class.
        // apply() writes it asynchronously, so finish does not wait for the disk.
        dismiss();

        SharedPreferences preferences = getContext().getSharedPreferences(VisionCoachBottomSheet.class.getName(), Context.MODE_PRIVATE);
        preferences.edit().putBoolean(IS_SHOWED + type, true).apply();

        if (!mIsHowUsed) new VisionAddBottomSheet(getContext(), type, mCallback).show();
    }
}
