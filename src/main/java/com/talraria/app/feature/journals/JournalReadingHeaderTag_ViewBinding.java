/*
 * Connects a JournalReadingHeaderTag to its inflated header layout. Each required view is looked
 * up by id into the target's fields, the cover gets a debounced listener that calls the target's
 * onClick, and the edit drawable and day strings are loaded from resources. unbind() clears the
 * view fields and the cover listener and may run only once; the resource fields stay set.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalReadingHeaderTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Set to null by unbind(), which then treats a second call as an error.
     */
    private JournalReadingHeaderTag target;

    private View coverView;

    public JournalReadingHeaderTag_ViewBinding(final JournalReadingHeaderTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.mDay = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDay'", TextView.class);
        target.mDayTxt = Utils.findRequiredViewAsType(source, R.id.dayTxt, "field 'mDayTxt'", TextView.class);
        target.mPeople = Utils.findRequiredViewAsType(source, R.id.people, "field 'mPeople'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mCountryPanel = Utils.findRequiredView(source, R.id.countryPanel, "field 'mCountryPanel'");
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
        // Taken as a plain View first so the reference survives for removing the listener in
        // unbind(). castView then checks that it is a TalrariaImageView.
        view = Utils.findRequiredView(source, R.id.journalHeaderCover, "field 'mCover' and method 'onClick'");
        target.mCover = Utils.castView(view, R.id.journalHeaderCover, "field 'mCover'", TalrariaImageView.class);
        coverView = view;
        // Rapid repeated taps reach target.onClick only once, and target.onClick tags the cover
        // and forwards it.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", AppCompatEditText.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", AppCompatEditText.class);
        target.mStartHeader = Utils.findRequiredViewAsType(source, R.id.startHeader, "field 'mStartHeader'", AppCompatEditText.class);

        Context context=source.getContext();
        Resources res=context.getResources();

        // These fill the fields the target marks with @BindDrawable and @BindString, so its
        // summary format and day labels are ready before updateView runs.
        target.DRAWABLE_EDIT = androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_edit_white);
        target.DAY = res.getString(R.string.n_day);
        target.DAYS = res.getString(R.string.n_days);
        target.FORMAT_JOURNAL_SUMMARY = res.getString(R.string.format_journal_summary_description);
    }

    @Override
    public final void unbind()
    {
        JournalReadingHeaderTag target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDay = null;
        target.mDayTxt = null;
        target.mPeople = null;
        target.mDate = null;
        target.mCountryPanel = null;
        target.mCountry = null;
        target.mCover = null;
        target.mDescription = null;
        target.mHeader = null;
        target.mStartHeader = null;
        // The listener is removed through the stored reference because mCover has already been
        // nulled above.
        coverView.setOnClickListener(null);
        coverView = null;
    }
}
