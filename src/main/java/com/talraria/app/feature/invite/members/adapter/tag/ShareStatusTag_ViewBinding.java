/*
 * Connects a ShareStatusTag to its inflated view. The constructor runs the parent CellTag binding
 * first, then stores the required child views on the target's fields. It gives two action views
 * debounced listeners that both call the target's single onClick, and loads a divider drawable and
 * several explanation strings into the target. unbind undoes the view and listener work, child
 * before parent. unbind may be called only once, because the first call clears the stored target
 * and a second call throws.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class ShareStatusTag_ViewBinding extends CellTag_ViewBinding {

    /**
     * Kept so unbind can clear the target's fields; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private ShareStatusTag target;

    /**
     * Both action views are kept only so unbind can detach their listeners.
     */
    private View eventMoreView;
    private View eventCopyLinkView;

    public ShareStatusTag_ViewBinding(final ShareStatusTag target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.options, "field 'mRadioGroup'", RadioGroup.class);
        target.mOptionResult = Utils.findRequiredViewAsType(source, R.id.optionResult, "field 'mOptionResult'", TextView.class);
        target.mFeaturePanel = Utils.findRequiredViewAsType(source, R.id.featurePanel, "field 'mFeaturePanel'", ViewGroup.class);
        target.mPermissionPanel = Utils.findRequiredView(source, R.id.permissionPanel, "field 'mPermissionPanel'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        eventMoreView = Utils.findRequiredView(source, R.id.eventMore, "method 'onClick'");
        // The debouncing listener suppresses rapid repeated clicks, so a burst of taps does not
        // run onClick several times.
        eventMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Both action views call the same target.onClick, so the target tells them apart by the
        // view it receives.
        eventCopyLinkView = Utils.findRequiredView(source, R.id.eventCopyLink, "method 'onClick'");
        eventCopyLinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // The drawable and strings are resolved once per binding from the source view's context,
        // and unbind does not clear them.
        target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7_padding_16);
        target.TXT_PUBLIC = res.getString(R.string._anyone_on_the_internet_can_find_and_access);
        target.TXT_SHARE_BY_LINK = res.getString(R.string.anyone_who_has_the_link_can_access);
        target.TXT_OFF_TRIP = res.getString(R.string._only_you_and_members_of_the_travel_group_who_can_see_or_access_this_itinerary_and_you_must_be_logged_in_to_do_it_If_you_want_to_share_the_itinerary_to_social_network__please_change_it_to_public_or_share_by_link);
        target.TXT_OFF_JOURNAL = res.getString(R.string.txt_journal_share_via_link);
        target.TXT_OFF_COLLECTIONS_FOLDER = res.getString(R.string.txt_collections_folder_share_via_link);
    }

    @Override
    public final void unbind() {
        ShareStatusTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a second unbind fails fast instead of
        // touching views that were already released.
        this.target = null;

        target.mRadioGroup = null;
        target.mOptionResult = null;
        target.mFeaturePanel = null;
        target.mPermissionPanel = null;
        target.mRecyclerView = null;

        // The listener is removed before the field is nulled, so the view stops holding a
        // reference back to the target.
        eventMoreView.setOnClickListener(null);
        eventMoreView = null;
        eventCopyLinkView.setOnClickListener(null);
        eventCopyLinkView = null;

        // The parent unbind runs last, after this class has released its own bindings.
        super.unbind();
    }
}
