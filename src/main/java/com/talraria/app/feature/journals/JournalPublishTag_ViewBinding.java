/*
 * Wires a JournalPublishTag to its inflated layout. The constructor looks up each required child
 * view by id and stores it in the target's fields, attaches click forwarding to three of them, and
 * fills the target's dimension, drawable and string fields from resources. unbind() later reverses
 * the view part by clearing those fields and removing the three click listeners, and it may be
 * called only once. The target's view and resource fields stay null until the constructor has run.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalPublishTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Doubles as the bound/unbound flag: unbind() sets it to null, and a second unbind() then
     * throws instead of clearing everything twice.
     */
    private JournalPublishTag target;

    /**
     * The views that get click listeners are also kept here, apart from the target's fields, so
     * unbind() can still detach the listeners after it has nulled the target's references.
     */
    private View journalLikeStatusView;
    private View moreView;
    private View uploadingMaskStatusView;

    public JournalPublishTag_ViewBinding(
            final JournalPublishTag target,
            View source
    ) {
        // The superclass receives the target and the context of the inflated view.
        super(target, source.getContext());

        this.target = target;

        View view;
        // Required lookups throw when the id is absent from the layout, and the message includes
        // the quoted field description, so a layout that drops an id fails here rather than later
        // through a null field.
        target.mCover = Utils.findRequiredViewAsType(
                source
                , (R.id.cover)
                ,  "field 'mCover'"
                , TalrariaImageView.class
        );
        target.mMask = Utils.findRequiredView(
                source
                , (R.id.mask)
                ,  "field 'mMask'"
        );
        target.mUploadingMask = Utils.findRequiredView(
                source
                , (R.id.uploadingMask)
                ,  "field 'mUploadingMask'"
        );
        // The view is taken as a plain View so the same reference can be cast for the field and
        // also stored for listener removal; castView fails if the view is not a TextView.
        view = Utils.findRequiredView(
                source
                , (R.id.uploadingMaskStatus)
                ,  "field 'mUploadingMaskStatus' and method 'onClick'"
        );
        target.mUploadingMaskStatus = Utils.castView(
                view
                , (R.id.uploadingMaskStatus)
                ,  "field 'mUploadingMaskStatus'"
                , TextView.class
        );
        uploadingMaskStatusView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap reaches target.onClick once. All three listeners call the
        // same onClick, which has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        target.mDisableMask = Utils.findRequiredView(
                source
                , (R.id.disableMask)
                ,  "field 'mDisableMask'"
        );
        target.mCountry = Utils.findRequiredViewAsType(
                source
                , (R.id.country)
                ,  "field 'mCountry'"
                , TextView.class
        );
        target.mDays = Utils.findRequiredViewAsType(
                source
                , (R.id.days)
                ,  "field 'mDays'"
                , TextView.class
        );
        view = Utils.findRequiredView(
                source
                , (R.id.journalLikeStatus)
                ,  "field 'mJournalLikeStatusBtn' and method 'onClick'"
        );
        target.mJournalLikeStatusBtn = Utils.castView(
                view
                , (R.id.journalLikeStatus)
                ,  "field 'mJournalLikeStatusBtn'"
                , SocialEventsBtn.class
        );
        journalLikeStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        target.mDescription = Utils.findRequiredViewAsType(
                source
                , (R.id.description)
                ,  "field 'mDescription'"
                , TextView.class
        );
        target.mProgressBar = Utils.findRequiredViewAsType(
                source
                , (R.id.progressBar)
                ,  "field 'mProgressBar'"
                , ProgressBar.class
        );
        target.mProgressBarText = Utils.findRequiredViewAsType(
                source
                , (R.id.progressBarText)
                ,  "field 'mProgressBarText'"
                , TextView.class
        );
        // Unlike the other clickable views, this one is stored uncast because the target field is
        // a plain View.
        view = Utils.findRequiredView(
                source
                , (R.id.more)
                ,  "field 'mMore' and method 'onClick'"
        );
        target.mMore = view;
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        target.mUpdated = Utils.findRequiredViewAsType(
                source
                , (R.id.updated)
                ,  "field 'mUpdated'"
                , TextView.class
        );

        final Context context=source.getContext();
        final Resources res=context.getResources();

        // getDimension returns the pixel value as an unrounded float, while getDimensionPixelSize
        // converts it to an int pixel size, so _T16 keeps fractions that _T24 and _T12 do not.
        target._T16 = res.getDimension(R.dimen.t16);
        target._T24 = res.getDimensionPixelSize(R.dimen.t24);
        target._T12 = res.getDimensionPixelSize(R.dimen.t12);
        
        // ContextCompat loads the drawable through the context, in the same way on every platform
        // version.
        target.ICON_RETRY = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_retry);
        target.FORMAT_DAYS = res.getString(R.string.format_days);
        target.FORMAT_DAY = res.getString(R.string.format_day);
        target.UPLOAD_FAIL = res.getString(R.string.upload_fail);
        target.FINISHING_UP = res.getString(R.string.finishing_up);
    }

    /**
     * Only view references and listeners are cleared; the resource values set at the end of the
     * constructor remain on the target.
     */
    @Override
    public final void unbind()
    {
        JournalPublishTag target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCover = null;
        target.mMask = null;
        target.mUploadingMask = null;
        target.mUploadingMaskStatus = null;
        target.mDisableMask = null;
        target.mCountry = null;
        target.mDays = null;
        target.mJournalLikeStatusBtn = null;
        target.mDescription = null;
        target.mProgressBar = null;
        target.mProgressBarText = null;
        target.mMore = null;
        target.mUpdated = null;

        // The listeners are removed through the stored views because the target's fields were
        // nulled above; this releases the anonymous listeners, each of which holds the target.
        uploadingMaskStatusView.setOnClickListener(null);
        uploadingMaskStatusView = null;
        journalLikeStatusView.setOnClickListener(null);
        journalLikeStatusView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
