/*
 * Shows the member's year of birth in a spinner row and saves a newly picked year to the member's
 * profile. updateView fills the spinner from the shared year list and selects the stored year with
 * no listener attached. It attaches the listener only after a delay, so that this programmatic
 * selection sends no request. When the user later picks a year, the listener sends a
 * PutUserInfoRequest carrying only that year and sets it on the local member in putProfile's
 * callback.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.PutUserInfoRequest;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PersonalSettingsYearOfBirthTag extends GoodsTag
{
    public static final int   UNSET = 0;
    /**
     * Shared by all instances and filled once when the class loads; index 0 is the newest year, so
     * a position p holds the newest year minus p.
     */
    private static final List<Integer> sYears = new ArrayList<>();

    @BindView(R.id.yearOfBirth)
    Spinner mYearOfBirth;

    public static List getYears() {return sYears;}

    // Years from 1900 up to the current year, newest first
    static
    {
        // The current year is read only once, when the class loads.
        for (int year = 1900, currentYear = Calendar.getInstance().get(Calendar.YEAR); year <= currentYear; year++)
        {
            sYears.add(year);
        }
        Collections.reverse(sYears);
    }

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public PersonalSettingsYearOfBirthTag(Context context, ViewGroup vg, View.OnClickListener l)
    {
        super(R.layout.adapter_item_person_settings_year_of_birth, context, l, vg);

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Without a signed-in member the choice is not saved.
                final Member member = AccountUtil.getInstance().getMember();
                if (member == null)
                {
                    return;
                }

                // The adapter is built from this same list, so the spinner position indexes it
                // directly.
                final Integer yearOfBirth = (Integer) getYears().get(position);

                // Only the year is set in the request; the other two values are null. The local
                // member changes only in the callback, not before the request.
                member.putProfile
                (
                    context,
                    new PutUserInfoRequest(yearOfBirth, null, null),
                    (result, args) -> member.setYearOfBirth(yearOfBirth)
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        };
    }

    /**
     * Called through the delayed post in updateView to restore the listener removed there.
     */
    public final void bindItemSelectedListener()
    {
        mYearOfBirth.setOnItemSelectedListener(mOnItemSelectedListener);
    }

    @Override
    public final void updateView(int position, Object object)
    {
        final Member member = AccountUtil.getInstance().getMember();

        if (member != null)
        {
            final int memberYearOfBirth = member.yearOfBirth();

            mYearOfBirth.setAdapter
            (
                new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, getYears())
            );

            // Detach the listener so the initial selection doesn't trigger a profile update
            mYearOfBirth.setOnItemSelectedListener(null);

            // The position is the newest year minus the stored year, so a year three below the
            // newest gives position 3; UNSET selects position 0, the newest year.
            int selected = memberYearOfBirth == UNSET ? UNSET : (sYears.get(0) - memberYearOfBirth);

            // Passing false skips the selection animation.
            mYearOfBirth.setSelection(selected, false);

            // The half-second delay lets the spinner settle its new selection before the listener
            // is back, so only later user choices reach the profile.
            Util.postDelayedOnMainThread(this::bindItemSelectedListener, 500);

            mYearOfBirth.post(() -> {});
        }
    }
}
