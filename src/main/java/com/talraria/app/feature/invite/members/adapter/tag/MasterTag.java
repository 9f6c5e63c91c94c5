/*
 * A list cell for one trip member. updateView takes an Option, keeps its owner's membership and
 * fills the avatar, name, email and status views, with the layout chosen by the entry point held
 * in SharedTripMgr. The same update runs when an Events.AnsEvent for an option with the same owner
 * arrives on the event bus, so the cell can refresh without the adapter rebinding it. Callers read
 * or flip the selection through isChecked and toggleChecked.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class MasterTag extends CellTag {

  @BindView(R.id.name)
  TextView mName;

  @BindView(R.id.mail)
  TextView mEmail;

  @BindView(R.id.selected)
  CheckBox mCheckBox;

  @BindView(R.id.text)
  TextView mText;

  @BindView(R.id.text1)
  TextView mText1;

  @BindView(R.id.rightArrow)
  View mRightArrow;

  public MasterTag(int layoutRes, Context context) {
    super(layoutRes, context, null);

    // The base is given no root, so the width is set here to fill the parent and the height to
    // wrap the content.
    ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public boolean isChecked() {
    return mCheckBox.isChecked();
  }

  public final MemberGroupsRequest.Membership getMembership() {
    return mMembership;
  }

  public void toggleChecked() {
    mCheckBox.setChecked(!mCheckBox.isChecked());
  }

  @org.greenrobot.eventbus.Subscribe
  public void onReceive(Events.AnsEvent ansEvent) {
    final Option option = ansEvent.getOption();
    final Option value = getOption();
    // An event is ignored when the option or owner is missing on either side.
    if (option == null || value == null || option.getOwner() == null || value.getOwner() == null) {
      return;
    }

    if (option.getOwner().equals(value.getOwner())) {
      // The event's option is bound rather than the stored one, so the cell shows the new data at
      // its current adapter position.
      updateView(getBindingAdapterPosition(), option);
    }
  }

  @Override
  public void updateView(int position, Object obj) {

    if (!(obj instanceof Option)) {
      return;
    }

    Option op = (Option) obj;

    mMembership = op.getOwnerMembership();

    // Without a membership the views keep whatever they showed before.
    if (mMembership == null) {
      return;
    }

    if (TextUtils.isEmpty(mMembership.imageUrl())) {
      mIcon.setImageResource(R.drawable.ic_avatar_default);
    } else {
      final String imageUrl = mMembership.imageUrl();
      final TalrariaImageView icon = mIcon;
      if (icon != null) {
        mLink = imageUrl;
        icon.setImage(String.valueOf(imageUrl));
      }
    }

    final String names = Util.joinNames(mMembership.firstName(), mMembership.lastName());

    mName.setText(names);

    mEmail.setText(mMembership.email());

    final boolean isOwner = mMembership.isOwner();

    // Group and invite entry points show only an owner label with no checkbox or second text.
    // Collections and myTrip show an owner label, a pending label or no label, plus read or edit
    // rights. Any other entry point leaves visibility as it was.
    switch (SharedTripMgr.getInstance().getEntryPoint()) {
      case "collectionsGroup":
      case "myTripGroup":
      case "invite":
        mText1.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.GONE);
        mText.setTextSize(14F);
        mText.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        mRightArrow.setVisibility(View.INVISIBLE);
        break;

      case "collections":
      case "myTrip":

        @StringRes int textId = R.string.owner;
        if (!isOwner) {
          textId = mMembership.isAccept() ? -1 : R.string.pending;
        }

        // For example, an accepted non-owner gets textId -1, so the text is null and mText is
        // hidden.
        final boolean hide = textId == -1;

        final String text = hide ? null : getContext().getString(textId);

        mText.setText(text);
        mText.setVisibility(hide ? View.GONE : View.VISIBLE);

        final boolean isReadOnly = mMembership.readOnly();

        textId = isReadOnly ? R.string.can_read : R.string.can_edit;

        mText1.setText(textId);

        // The checkbox shows only for non-owners in edit mode, where it starts unchecked; outside
        // edit mode it is hidden but checked.
        mCheckBox.setVisibility(isOwner || !isEditMode() ? View.GONE : View.VISIBLE);
        mCheckBox.setChecked(!isEditMode());

        break;

      default:
        break;
    }
  }
}
