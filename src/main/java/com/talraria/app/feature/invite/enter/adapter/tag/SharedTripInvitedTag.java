/*
 * Shows one pending shared-trip invitation in the trip cover row layout reused from
 * MyTripCoverTag. The constructor sizes the row and makes the avatar square. updateView hands the
 * invitation's TripRequest to the base tag, loads the invitation image and the cover, and fills
 * the description and date. The companion icon is shown only when a trip is present.
 */
package com.talraria.app.feature.invite.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCoverTag;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.GetPendingInvitationsResult;
import com.talraria.app.view.FileCloudStatusButton;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.Date;

public class SharedTripInvitedTag extends MyTripCoverTag {

    @BindDimen(R.dimen.card_height) float cardHeight;

    @BindView(R.id.avatar) public View mAvatar;
    @BindView(R.id.trip_cover) TalrariaImageView mTripCover;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.companion_count) AppCompatImageView mCompanionCount;
    @BindView(R.id.date_text) TextView mDateText;
    @BindView(R.id.file_status_btn) FileCloudStatusButton mTripCoverUploadRatio;
    @BindView(R.id.createJournal) AppCompatTextView mCreateJournal;
    @BindView(R.id.trip_cover_panel) public View mTripCoverPanel;

    private GetPendingInvitationsResult.Results.SharedTrip mSharedTrip;

    public SharedTripInvitedTag(Context context, View.OnClickListener l) {
        super(R.layout.row_trip_cover, context, null);

        mOnClickListener = l;

        // The row height comes from cardHeight, which the view binding fills from the card_height
        // dimension.
        itemView.setLayoutParams(MyTripsCoverAdapter.coverLayoutParams(itemView, (int) cardHeight));
        ViewGroup.LayoutParams avatarParams = mAvatar.getLayoutParams();
        avatarParams.width = avatarParams.height = (int)OffLineActivity.calculateTripPlanAvatarSize(context, 0f, 1.f);
    }

    @OnClick(R.id.companion_count)
    @Override
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object obj) {

        final TripRequest tripRequest;
        // Without a SharedTrip the avatar falls back to the intro_img_pic drawable, whose resource
        // id String.valueOf turns into text below.
        Object url = R.drawable.intro_img_pic;

        if (obj instanceof GetPendingInvitationsResult.Results.SharedTrip) {
            mSharedTrip = (GetPendingInvitationsResult.Results.SharedTrip)obj;
            tripRequest = mSharedTrip.tripRequest();

            setTrip(tripRequest);

            url = mSharedTrip.imageUrl();
        } else {
            tripRequest = null;
        }

        // 8 is View.GONE and 0 is View.VISIBLE, so the companion icon stays hidden unless a trip
        // was bound.
        int visibility = 8;

        ((TalrariaImageView)$(R.id.avatar)).setImageWithListener(String.valueOf(url), null, R.drawable.intro_img_pic);

        if (tripRequest == null) {
            mDescription.setText(null);
            mDateText.setText(null);
        } else {
            // The description and date text are worked out against the current time of each bind.
            bindTripText(tripRequest, mDescription, mDateText, new Date());
            tripRequest.fileStatusBtn = mTripCoverUploadRatio;
            visibility = 0;
        }

        // The cover lookup goes through MyTripsCoverAdapter even when tripRequest is null, and is
        // handed null in that case.
        mTripCover.setImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(tripRequest)));
        mCompanionCount.setVisibility(visibility);
        // This runs last so the create-journal control reflects the trip set above.
        updateCreateJournalVisibility();

    }
}
