/*
 * Connects a JournalCoverActivity to its layout. The constructor finds each required view by id,
 * stores it on the activity, and hooks up a checked-change listener, two text watchers and several
 * debounced click listeners. These forward to the activity's onShareOnFacebook, onTitle,
 * onDescription and onClick. Labels are then copied from string resources. unbind nulls the
 * activity's view fields and removes each listener from the exact view it was added to, and it
 * succeeds only once.
 */
package com.talraria.app.feature.journals;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class JournalCoverActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the live flag for unbind: null means the bindings were already cleared.
   */
  private JournalCoverActivity target;

  /**
   * Views carrying a listener, kept so unbind can detach from the same instances after the
   * activity's fields are cleared.
   */
  private View mSwitchMaterialView;
  private View checkInView;
  private View shareView;
  /**
   * The watchers are stored because removeTextChangedListener needs the very instance that was
   * added; a new watcher object would not match, and the old one would keep firing.
   */
  private TextWatcher journalTitleTextWatcher;
  private View journalTitleView;
  private TextWatcher journalDescriptionTextWatcher;
  private View journalDescriptionView;
  private View changeCoverView;
  private View tagFriendsView;
  private View privacyView;

  public JournalCoverActivity_ViewBinding(final JournalCoverActivity target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The view is fetched untyped to attach its listener, then cast for the field; castView throws
    // if the type differs, naming the field in its message.
    View mSwitchMaterialViewSource = Utils.findRequiredView(source, R.id.shareOnFacebook, "field 'mSwitchMaterial' and method 'onShareOnFacebook'");
    target.mSwitchMaterial = Utils.castView(mSwitchMaterialViewSource, R.id.shareOnFacebook, "field 'mSwitchMaterial'", SwitchMaterial.class);
    // The switch reports each state change through onShareOnFacebook, including changes made by
    // setChecked in code, not only user taps.
    mSwitchMaterialView = mSwitchMaterialViewSource;
    ((CompoundButton) mSwitchMaterialViewSource).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onShareOnFacebook(button, isChecked);
      }});
    target.mBG = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mBG'", TalrariaImageView.class);
    // Check-in and share each serve as a field and as a click source, and both forward to the
    // single onClick with the clicked view as argument.
    View checkInViewSource = Utils.findRequiredView(source, R.id.checkInToACity, "field 'mCheckIntoACity' and method 'onClick'");
    target.mCheckIntoACity = Utils.castView(checkInViewSource, R.id.checkInToACity, "field 'mCheckIntoACity'", TextView.class);
    checkInView = checkInViewSource;
    checkInViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    View shareViewSource = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(shareViewSource, R.id.share, "field 'mShare'", TextView.class);
    shareView = shareViewSource;
    shareViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View journalTitleViewSource = Utils.findRequiredView(source, R.id.journalTitle, "field 'mJournalTitle' and method 'onTitle'");
    target.mJournalTitle = Utils.castView(journalTitleViewSource, R.id.journalTitle, "field 'mJournalTitle'", AppCompatEditText.class);
    journalTitleView = journalTitleViewSource;
    // Only afterTextChanged forwards, passing the live Editable. onTitle therefore runs on every
    // edit, including text replaced through setText.
    journalTitleTextWatcher = new TextWatcher() {
      @Override
      public final void afterTextChanged(Editable editable) {
        target.onTitle(editable);
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    };
    ((TextView) journalTitleViewSource).addTextChangedListener(journalTitleTextWatcher);
    // The description field is typed as plain TextView while the title is AppCompatEditText; both
    // can carry a watcher because addTextChangedListener is defined on TextView.
    View journalDescriptionViewSource = Utils.findRequiredView(source, R.id.journalDescription, "field 'mJournalDescription' and method 'onDescription'");
    target.mJournalDescription = Utils.castView(journalDescriptionViewSource, R.id.journalDescription, "field 'mJournalDescription'", TextView.class);
    journalDescriptionView = journalDescriptionViewSource;
    journalDescriptionTextWatcher = new TextWatcher() {
      @Override
      public final void afterTextChanged(Editable editable) {
        target.onDescription(editable);
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    };
    ((TextView) journalDescriptionViewSource).addTextChangedListener(journalDescriptionTextWatcher);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    View changeCoverViewSource = Utils.findRequiredView(source, R.id.changeCover, "field 'mChangePhotoBtn' and method 'onClick'");
    target.mChangePhotoBtn = Utils.castView(changeCoverViewSource, R.id.changeCover, "field 'mChangePhotoBtn'", CardView.class);
    changeCoverView = changeCoverViewSource;
    changeCoverViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
    target.mPrivacyTxt = Utils.findRequiredViewAsType(source, R.id.privacyTxt, "field 'mPrivacyTxt'", TextView.class);
    // tagFriends and privacy are bound only for clicks and have no activity field, so this binding
    // holds its only references to them.
    View tagFriendsViewSource = Utils.findRequiredView(source, R.id.tagFriends, "method 'onClick'");
    tagFriendsView = tagFriendsViewSource;
    tagFriendsViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});
    View privacyViewSource = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = privacyViewSource;
    privacyViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
          target.onClick(view);
      }});

    // Strings are resolved once here, so the activity keeps the text for the locale active at bind
    // time.
    Resources res = source.getContext().getResources();

    target.TXT_CHECK_INTO_A_CITY = res.getString(R.string.journal_cover_check_in_to_a_city);
    target.TXT_CHOOSE_JOURNAL_COVER = res.getString(R.string._please_select_an_image_for_cover_of_the_travel_journal);
    target.TXT_UPDATE = res.getString(R.string.update);
    target.TXT_ADD_JOURNAL_TITLE = res.getString(R.string._please_fill_in_title_of_the_travel_journal);
    target.TXT_ADD_JOURNAL_DESCRIPTION = res.getString(R.string._please_fill_in_description_of_the_travel_journal);
    target.TXT_SUBTITLE_JOURNAL_SHARE_CONTENT = res.getString(R.string.subtitle_journal_share_content);

    target._PUBLIC = res.getString(R.string._public);
    target._SHARE_BY_LINK = res.getString(R.string._share_by_link);
    target._PRIVATE = res.getString(R.string._private);
  }

  @Override
  public final void unbind() {
    // Reading and nulling target first makes a repeated unbind throw before any view is touched.
    JournalCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the layout be released even if the activity object stays
    // reachable.
    target.mAppBarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mSwitchMaterial = null;
    target.mBG = null;
    target.mCheckIntoACity = null;
    target.mShare = null;
    target.mTitle = null;
    target.mJournalTitle = null;
    target.mJournalDescription = null;
    target.mProgress = null;
    target.mChangePhotoBtn = null;
    target.mMask = null;
    target.mLoading = null;
    target.mPrivacyTxt = null;

    ((CompoundButton) mSwitchMaterialView).setOnCheckedChangeListener(null);
    // Every listener captures the activity, so each is detached before its view reference is
    // dropped; a listener left on a view would keep the activity reachable.
    mSwitchMaterialView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    ((TextView) journalTitleView).removeTextChangedListener(journalTitleTextWatcher);
    // The stored watcher instance is removed and then dropped, so neither the view nor this
    // binding keeps the activity-bound callback.
    journalTitleTextWatcher = null;
    journalTitleView = null;
    ((TextView) journalDescriptionView).removeTextChangedListener(journalDescriptionTextWatcher);
    journalDescriptionTextWatcher = null;
    journalDescriptionView = null;
    changeCoverView.setOnClickListener(null);
    changeCoverView = null;
    tagFriendsView.setOnClickListener(null);
    tagFriendsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
