/*
 * Wires a NotificationTag to its inflated view. The constructor assigns the required views by id,
 * routes debounced taps on R.id.notificationCell to target.onClick, and copies every format string
 * from resources into the holder. unbind releases the views and the click listener, and it throws
 * if called a second time. It does not clear the format strings.
 */
package com.talraria.app.feature.notifications;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class NotificationTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Set to null by unbind, which then serves as the already-unbound check.
   */
  private NotificationTag target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View notificationCell;

  public NotificationTag_ViewBinding(NotificationTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup fails if the id is missing or has the wrong type. The quoted text names the
    // field in that error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCoverPanel = Utils.findRequiredView(source, R.id.coverPanel, "field 'mCoverPanel'");
    target.mReadStatus = Utils.findRequiredView(source, R.id.readStatus, "field 'mReadStatus'");

    View view;
    view = Utils.findRequiredView(source, R.id.notificationCell, "method 'onClick'");
    notificationCell = view;
    // The anonymous listener captures the holder, and the debouncer collapses rapid repeat taps
    // into one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) { target.onClick(v); }
    });

    // Strings come from the source view's context, so they match the configuration at bind time.
    Resources res = source.getContext().getResources();

    // Each assignment must use the same resource as the matching @BindString in NotificationTag,
    // or the row text drifts from what the annotations declare.
    target.FORMAT_NOTIFICATION_PRODUCT_LIKE = res.getString(R.string.notification_like_your_product);
    target.FORMAT_NOTIFICATION_LIKE = res.getString(R.string._name_likes_your_journal_journal);
    target.FORMAT_NOTIFICATION_LIKE_COLLECTIONS = res.getString(R.string.notification_like_your_collections);
    target.FORMAT_NOTIFICATION_LIKE_ARTICLE = res.getString(R.string.notification_like_your_article);
    target.FORMAT_NOTIFICATION_LIKE_TRIP = res.getString(R.string.notification_like_your_trip);
    target.FORMAT_NOTIFICATION_TRIP_BE_CHANGED = res.getString(R.string._someone_has_updated_trip);
    target.FORMAT_NOTIFICATION_INVITED_TO_JOIN = res.getString(R.string._name_invited_you_to_join_the_group);
    target.FORMAT_NOTIFICATION_HAS_JOIN_THE_TRIP = res.getString(R.string._name_has_joined_the_group_trip);
    target.FORMAT_NOTIFICATION_HAS_JOIN_THE_COLLECTIONS = res.getString(R.string.notification_has_join_to_you_collections);
    target.FORMAT_NOTIFICATION_SEND_YOU_ITINERARY = res.getString(R.string._name_sent_you_a_itinerary_itinerary);
    target.FORMAT_NOTIFICATION_POST_JOURNAL = res.getString(R.string._1_has_posted_a_journal_2_name);
    target.FORMAT_NOTIFICATION_INVITED_JOIN_COLLECTIONS_GROUP = res.getString(R.string.notification_invited_you_join_collections_group);
    target.FORMAT_NOTIFICATION_COMMENTED_ON_JOURNAL = res.getString(R.string.notification_commented_on_jounal);
    target.FORMAT_NOTIFICATION_REPLY_ON_JOURNAL = res.getString(R.string.notification_reply_you_on_journal);
    target.FORMAT_NOTIFICATION_TAG_ON_JOURNAL = res.getString(R.string.notification_tag_you_on_journal);
    target.FORMAT_NOTIFICATION_MESSAGE_ABOUT = res.getString(R.string.notification_there_is_message_about_something);
    target.FORMAT_NOTIFICATION_NO_SUPPORTED = res.getString(R.string.notification_no_support);
    target.FORMAT_NOTIFICATION_TRIP_COMMENTED = res.getString(R.string.notification_trip_comment);
    target.FORMAT_NOTIFICATION_TRIP_COMMENTED_REPLY = res.getString(R.string.notification_trip_comment_reply);
    target.FORMAT_NOTIFICATION_ORDER_MODIFIED = res.getString(R.string._your_booking_information_has_been_updatedbooking_no_1s);
    target.FORMAT_NOTIFICATION_ORDER_VOUCHER = res.getString(R.string.prod_order_status_voucher);
    target.FORMAT_NOTIFICATION_INSURED_RECALL = res.getString(R.string._for_booking_confirmation_please_provide_passenger_information_booking_no_1s);
    target.FORMAT_SOME_FOLLOWED_YOU = res.getString(R.string.__is_following_you);
  }

  @Override
  public final void unbind() {
    NotificationTag target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mCover = null;
    target.mTitle = null;
    target.mCoverPanel = null;
    target.mReadStatus = null;

    // Removing the listener drops the view's reference to the holder captured by the anonymous
    // class.
    notificationCell.setOnClickListener(null);
    notificationCell = null;
  }
}
