/*
 * A list row for one notification message. updateView takes a NotificationResult.Msg and picks a
 * format string by pushType. It builds an HTML title from the sender's nickname, the escaped
 * message title (or an order value for some codes) and the createdAt text. It then sets the read
 * indicator, the sender avatar and an optional cover image. NotificationTag_ViewBinding fills the
 * views and format strings and routes taps to onClick. onClick tags the view with this holder
 * before calling the listener given at construction, so the listener can reach getData.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.comments.CommentsTag;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

class NotificationTag extends Tag {

    /**
     * Each format string below is assigned by NotificationTag_ViewBinding from the same resource
     * named in its annotation. Each may use the positional slots %1$s, %2$s and %3$s that the two
     * String.format passes in updateView fill.
     */
    @BindString(R.string._name_likes_your_journal_journal)
    String FORMAT_NOTIFICATION_LIKE;

    @BindString(R.string.notification_like_your_collections)
    String FORMAT_NOTIFICATION_LIKE_COLLECTIONS;

    @BindString(R.string.notification_like_your_article)
    String FORMAT_NOTIFICATION_LIKE_ARTICLE;

    @BindString(R.string.notification_like_your_trip)
    String FORMAT_NOTIFICATION_LIKE_TRIP;

    @BindString(R.string._someone_has_updated_trip)
    String FORMAT_NOTIFICATION_TRIP_BE_CHANGED;

    @BindString(R.string._name_invited_you_to_join_the_group)
    String FORMAT_NOTIFICATION_INVITED_TO_JOIN;

    @BindString(R.string._name_has_joined_the_group_trip)
    String FORMAT_NOTIFICATION_HAS_JOIN_THE_TRIP;

    @BindString(R.string.notification_has_join_to_you_collections)
    String FORMAT_NOTIFICATION_HAS_JOIN_THE_COLLECTIONS;

    @BindString(R.string._name_sent_you_a_itinerary_itinerary)
    String FORMAT_NOTIFICATION_SEND_YOU_ITINERARY;

    @BindString(R.string._1_has_posted_a_journal_2_name)
    String FORMAT_NOTIFICATION_POST_JOURNAL;

    @BindString(R.string.notification_invited_you_join_collections_group)
    String FORMAT_NOTIFICATION_INVITED_JOIN_COLLECTIONS_GROUP;

    @BindString(R.string.notification_commented_on_jounal)
    String FORMAT_NOTIFICATION_COMMENTED_ON_JOURNAL;

    @BindString(R.string.notification_reply_you_on_journal)
    String FORMAT_NOTIFICATION_REPLY_ON_JOURNAL;

    @BindString(R.string.notification_tag_you_on_journal)
    String FORMAT_NOTIFICATION_TAG_ON_JOURNAL;

    @BindString(R.string.notification_like_your_product)
    String FORMAT_NOTIFICATION_PRODUCT_LIKE;

    @BindString(R.string.notification_there_is_message_about_something)
    String FORMAT_NOTIFICATION_MESSAGE_ABOUT;

    @BindString(R.string.notification_no_support)
    String FORMAT_NOTIFICATION_NO_SUPPORTED;

    @BindString(R.string.notification_trip_comment)
    String FORMAT_NOTIFICATION_TRIP_COMMENTED;
    @BindString(R.string.notification_trip_comment_reply)
    String FORMAT_NOTIFICATION_TRIP_COMMENTED_REPLY;

    @BindString(R.string._your_booking_information_has_been_updatedbooking_no_1s)
    String FORMAT_NOTIFICATION_ORDER_MODIFIED;

    @BindString(R.string.prod_order_status_voucher)
    String FORMAT_NOTIFICATION_ORDER_VOUCHER;

    @BindString(R.string._for_booking_confirmation_please_provide_passenger_information_booking_no_1s)
    String FORMAT_NOTIFICATION_INSURED_RECALL;

    @BindString(R.string.__is_following_you)
    String FORMAT_SOME_FOLLOWED_YOU;

    @BindView(R.id.icon)
    public TalrariaImageView mIcon;

    @BindView(R.id.cover)
    public TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.coverPanel)
    View mCoverPanel;

    @BindView(R.id.readStatus)
    View mReadStatus;

    /**
     * Hold the avatar and cover links from the last successful bind.
     */
    private String mLink;
    private String mCoverLink;

    private View.OnClickListener mOnClickListener;
    private NotificationResult.Msg mData;

    /**
     * Unlike the state tags, the layout is fixed here. The click listener must be non-null,
     * because onClick calls it without a check.
     */
    public NotificationTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_notification_item, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object result)
    {
        // Cleared first so that a result that is not a Msg leaves getData returning null. In that
        // case the views keep their earlier content, because nothing else runs.
        mData = null;

        if (result instanceof NotificationResult.Msg)
        {
            mData = (NotificationResult.Msg) result;

            Author fromMember = mData.fromMember();
            // The text CommentsTag.before returns for createdAt fills the grey third slot.
            String createAt = CommentsTag.before(getContext(), mData.createdAt());

            String rawString = mData.title();
            // A null or empty title becomes "" so the format never prints "null". Otherwise the
            // title is escaped, so markup in it appears as text after Html.fromHtml.
            if (TextUtils.isEmpty(rawString)) rawString = "";
            else rawString = Html.escapeHtml(rawString);

            // Alpha rather than visibility, so the indicator keeps its space in the layout when it
            // is hidden for read messages.
            mReadStatus.setAlpha(mData.isRead() ? 0f: 1f);

            String format;
            // Several codes share one format, for example 41, 49 and 60. Any code not listed gets
            // FORMAT_NOTIFICATION_MESSAGE_ABOUT.
            switch (mData.pushType())
            {
                case 41:
                case 49:
                case 60:
                    format = FORMAT_NOTIFICATION_PRODUCT_LIKE;
                    break;
                case 1:
                    format = FORMAT_NOTIFICATION_LIKE;
                    break;
                case 29:
                    format = FORMAT_NOTIFICATION_LIKE_COLLECTIONS;
                    break;
                case 30:
                    format = FORMAT_NOTIFICATION_LIKE_ARTICLE;
                    break;
                case 27:
                    format = FORMAT_NOTIFICATION_LIKE_TRIP;
                    break;
                case 54:
                    format = FORMAT_NOTIFICATION_TRIP_BE_CHANGED;
                    break;
                case 2:
                    format = FORMAT_NOTIFICATION_INVITED_TO_JOIN;
                    break;
                case 3:
                    format = FORMAT_NOTIFICATION_HAS_JOIN_THE_TRIP;
                    break;
                case 5:
                    format = FORMAT_NOTIFICATION_HAS_JOIN_THE_COLLECTIONS;
                    break;
                case 6:
                    format = FORMAT_NOTIFICATION_SEND_YOU_ITINERARY;
                    break;
                case 8:
                case 35:
                    format = FORMAT_NOTIFICATION_POST_JOURNAL;
                    break;
                case 4:
                    format = FORMAT_NOTIFICATION_INVITED_JOIN_COLLECTIONS_GROUP;
                    break;
                case 13:
                    format = FORMAT_NOTIFICATION_NO_SUPPORTED;
                    break;
                case 15:
                    format = FORMAT_NOTIFICATION_COMMENTED_ON_JOURNAL;
                    break;
                case 17:
                    format = FORMAT_NOTIFICATION_REPLY_ON_JOURNAL;
                    break;
                case 16:
                    format = FORMAT_NOTIFICATION_TAG_ON_JOURNAL;
                    break;
                case 20:
                case 24:
                case 31:
                case 42:
                    format = FORMAT_NOTIFICATION_TRIP_COMMENTED;
                    break;
                case 22:
                case 26:
                case 33:
                case 44:
                case 50:
                case 51:
                case 52:
                case 61:
                case 62:
                case 63:
                    format = FORMAT_NOTIFICATION_TRIP_COMMENTED_REPLY;
                    break;
                case 39:
                    format = FORMAT_NOTIFICATION_ORDER_MODIFIED;
                    // For codes 39, 47 and 45, the bold slot shows the value
                    // NotificationResult.Msg.oid returns for data() instead of the message title.
                    rawString = NotificationResult.Msg.oid(mData.data());
                    break;
                case 47:
                    format = FORMAT_NOTIFICATION_ORDER_VOUCHER;
                    rawString = NotificationResult.Msg.oid(mData.data());
                    break;
                case 45:
                    format = FORMAT_NOTIFICATION_INSURED_RECALL;
                    rawString = NotificationResult.Msg.oid(mData.data());
                    break;
                case 28:
                    format = FORMAT_SOME_FOLLOWED_YOU;
                    break;
                default:
                    format = FORMAT_NOTIFICATION_MESSAGE_ABOUT;
                    break;
            }

            // The first pass rewrites the resource's slots into HTML: %1$s becomes bold %2$s, %2$s
            // becomes black bold %1$s, and %3$s becomes grey %3$s. The second pass fills 1 with
            // the nickname, 2 with rawString and 3 with createAt. For example, "%2$s likes %1$s"
            // with Ann, Paris and 2h yields black bold Ann, then "likes", then bold Paris. Unused
            // arguments are ignored.
            format = String.format(format, "<strong>%2$s</strong>", "<font color=\"black\"><strong>%1$s</strong></font>", "<font color=\"#9b9b9b\">%3$s</font>");
            format = String.format(format, null != fromMember ? fromMember.nickname() : "", rawString, createAt);

            // An empty result sets null text instead of parsing empty HTML.
            mTitle.setText(TextUtils.isEmpty(format) ? null : Html.fromHtml(format));

            mLink = null == fromMember ? null : fromMember.avatar();
            // The placeholder is set first, so a reused row does not keep the previous sender's
            // avatar when this message has no link.
            mIcon.setImageResource(R.drawable.ic_option_empty_msg);
            if (!TextUtils.isEmpty(mLink)) mIcon.setImageWithListener(mLink, null, R.drawable.ic_shock);

            Photo image = mData.image();
            mCoverLink = null == image ? null : image.photoLink();
            // The panel is hidden when there is no cover link. The following visibility check
            // therefore equals "the link is non-empty".
            mCoverPanel.setVisibility(TextUtils.isEmpty(mCoverLink) ? View.GONE : View.VISIBLE);
            if (mCoverPanel.getVisibility() == View.VISIBLE)
            {
                mCover.setResizeDp(64);
                mCover.setImage(mCoverLink);
            }
        }
    }

    /**
     * Returns the Msg from the last bind, or null if that bind got another type.
     */
    public final NotificationResult.Msg getData() { return mData; }

    @OnClick(R.id.notificationCell)
    public void onClick(View v)
    {
        // Storing this holder as the view's tag lets the shared listener find the row and its
        // message.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
