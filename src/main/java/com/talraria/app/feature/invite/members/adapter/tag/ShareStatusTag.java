/*
 * A settings cell for how an item is shared. A radio group picks public, share-by-link or off, a
 * text explains the choice, the feature panel dims when sharing is off, and a list shows apps to
 * share with. Each action reaches the holder's click listener as a view: a radio change arrives as
 * a new view with the checked id and the status string as its tag, and the more and copy-link
 * views arrive tagged with this holder. applyShareOption is the one place that turns a radio id
 * into text, dimming and a status.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.tag.app.AppSelectorAdapter;
import com.talraria.app.personal.SocialEvent;
import com.talraria.core.bank.request.SocialUtil;

import java.util.List;

public class ShareStatusTag extends CellTag implements RadioGroup.OnCheckedChangeListener {

    @BindString(R.string._anyone_on_the_internet_can_find_and_access)
    String TXT_PUBLIC;

    @BindString(R.string.anyone_who_has_the_link_can_access)
    String TXT_SHARE_BY_LINK;

    @BindString(R.string._only_you_and_members_of_the_travel_group_who_can_see_or_access_this_itinerary_and_you_must_be_logged_in_to_do_it_If_you_want_to_share_the_itinerary_to_social_network__please_change_it_to_public_or_share_by_link)
    String TXT_OFF_TRIP;

    @BindString(R.string.txt_journal_share_via_link)
    String TXT_OFF_JOURNAL;

    @BindString(R.string.txt_collections_folder_share_via_link)
    String TXT_OFF_COLLECTIONS_FOLDER;

    @BindView(R.id.options)
    RadioGroup mRadioGroup;

    @BindView(R.id.optionResult)
    TextView mOptionResult;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.permissionPanel)
    View mPermissionPanel;

    @BindView(R.id.featurePanel)
    ViewGroup mFeaturePanel;

    /**
     * Chooses the off-sharing text: 1 and 4 each have their own text, while any other value,
     * including the 2 used when there is no event, gets the trip text.
     */
    @SocialUtil.SocialType
    private final int mType;

    /**
     * Set while off is chosen, so that onClick ignores the more and copy-link views.
     */
    private boolean mIsDisableFeature;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDE_LINE;

    public ShareStatusTag(Context context, View.OnClickListener onClickListener, @Nullable SocialEvent event) {
        super(R.layout.travel_group_option_share_status, context, null);

        setItemClickListener(onClickListener);

        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only an owner sees the permission panel; with no event the panel stays hidden and no
        // radio is checked here.
        mPermissionPanel.setVisibility(event!=null && event.isOwner()?View.VISIBLE : View.GONE);

        mType = (event==null)?2 : event.type();

        if (event != null) {
            // Status "0" maps to check3 and "1" to check2, while "2" or an empty status maps to
            // check1. Any other status becomes -1 and falls to check1 through the second switch's
            // default.
            final String status = String.valueOf(event.publicStatus()).isEmpty() ? "2" : String.valueOf(event.publicStatus());
            // Map the public status to the radio button that represents it
            int id;
            switch (status) {
                case "0":
                    id = 3;
                    break;

                case "1":
                    id = 2;
                    break;

                case "2":
                    id = 1;
                    break;

                default:
                    id = -1;
            }

            switch (id) {
                default:
                case 1:
                    id = R.id.check1;
                    break;

                case 2:
                    id = R.id.check2;
                    break;

                case 3:
                    id = R.id.check3;
                    break;
            }

            // Checking happens before the listener is set below, so the initial state is not
            // reported as a user change.
            mRadioGroup.check(id);

            applyShareOption(id);
        }

        mRadioGroup.setOnCheckedChangeListener(this);

        final DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
        decoration.setDrawable(DIVIDE_LINE);
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Returns the status string for a radio id: check2 gives "1", check3 gives "0" with alpha 0.6
     * and features disabled, and check1 or any other id gives "2" at full alpha. For example,
     * check3 with mType 4 gives "0" and the collections-folder text.
     */
    public final String applyShareOption(int checkedId) {
        float alpha = 1.0F;

        String result = TXT_PUBLIC;
        String publicStatus = "2";
        boolean disableFeature = false;

        switch (checkedId) {
            default:
            case R.id.check1:
                break;

            case R.id.check2:
                result = TXT_SHARE_BY_LINK;
                publicStatus = "1";
                break;

            case R.id.check3:
                publicStatus = "0";
                switch (mType) {
                    default:
                        result = TXT_OFF_TRIP;
                        break;

                    case 1:
                        result = TXT_OFF_JOURNAL;
                        break;

                    case 4:
                        result = TXT_OFF_COLLECTIONS_FOLDER;
                        break;
                }

                alpha = 0.6F;
                disableFeature = true;
                break;
        }

        mOptionResult.setText(result);

        mIsDisableFeature = disableFeature;

        // Only the direct children of the feature panel are dimmed.
        for (int i = 0; i < mFeaturePanel.getChildCount(); i++) {
            mFeaturePanel.getChildAt(i).setAlpha(alpha);
        }

        return publicStatus;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        final String publicStatus = applyShareOption(id);

        // This view is never shown; it only carries the radio id and the status to the listener,
        // which reads the status from its tag.
        final View view = new View(getContext());
        view.setId(id);
        view.setTag(publicStatus);

        getOnClickListener().onClick(view);
    }

    @OnClick({R.id.eventMore, R.id.eventCopyLink})
    public void onClick(View v) {
        if (mIsDisableFeature) {
            return;
        }

        // The tag lets the listener reach this holder from the tapped view.
        v.setTag(this);

        getOnClickListener().onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj) {
        if (!(obj instanceof Option)) return;

        final List resolves = ((Option) obj).getResolves();

        // A null or empty list hides the app list. A new adapter is made on each bind, and a
        // hidden list keeps its old one.
        final int visibility = (resolves != null && !resolves.isEmpty()) ? View.VISIBLE : View.GONE;

        mRecyclerView.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            mRecyclerView.setAdapter(new AppSelectorAdapter(getContext(), resolves, getOnClickListener()));
        }
    }
}
