/*
 * Drives one booking row of a goods page. It shows the price, which can carry a points-redemption
 * line and icon, along with the booking button's text, enabled state and colour, a loading
 * indicator, share and like controls, and a comment count. Callers feed it through the setters,
 * and setPriceUnit must be called before setPriceText or showPriceTag for the redemption layout to
 * apply. Taps arrive through click, which drops booking taps while loading and hands the rest to
 * the superclass. updateView ties a SocialEvent to the shared like and comment-count registries,
 * and refreshCommentCount later removes the count view under the same key. A lock countdown runs
 * on the main looper through LockPaymentRunnable and ticks once a second.
 */
package com.talraria.app.shop.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import androidx.core.content.ContextCompat;
import app.ui.UiUtils;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.personal.SocialCountCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;

public class GoodsBookingTag extends GoodsTag implements EstimatingUtil.EstimatingResultListener {

    /**
     * These are filled in by the matching view binding. The primary colour marks an enabled
     * booking card and the gray one a disabled card.
     */
    @BindColor(R.color.primary) int COLOR_PRIMARY;
    @BindColor(R.color.c666666) int COLOR_GRAY;
    @BindDimen(R.dimen.t16) int _T16;

    @BindString(R.string.seconds) String SECONDS;
    @BindString(R.string._make_a_payment) String PAYMENT;
    @BindString(R.string._points_discounted) String DISCOUNTED;

    @BindView(R.id.price)TextView mPrice;
    @BindView(R.id.bookingEntryText)TextView mBookingEntryText;
    @BindView(R.id.smtShareTrip)View mShareBtn;
    @BindView(R.id.bookingEntry) public CardView mBookingEntry;
    /**
     * Views marked Nullable are missing from some layouts and stay null there, so getContent can
     * return null.
     */
    @Nullable @BindView(R.id.content)LinearLayout mContent;
    @Nullable @BindView(R.id.loading)RouteLoadingView mLoading;
    @Nullable @BindView(R.id.smtStatusBtnLike)SocialEventsBtn mSmtStatusBtnLike;
    @Nullable @BindView(R.id.discoverItemLike)View mSmtLike;

    @Nullable @BindView(R.id.productCommentCount)public TextView mProductCommentCount;

    /**
     * Holds the last SocialEvent bound by updateView. refreshCommentCount needs its id to find the
     * registered count view.
     */
    private SocialEvent mSocialEvent;
    /**
     * Set by setPriceUnit. When it carries a redeemable Redeem, setPriceText ignores the text it
     * is given and builds the discounted layout from this instead.
     */
    private Goods.Price mPriceUnit;

    /**
     * multiSelect picks the alternate layout. Hiding share here also gives the price its start
     * margin. The like button is cut down to a bare like control only when the layout has both
     * optional like views.
     */
    public GoodsBookingTag(OffLineActivity activity, boolean multiSelect, ViewGroup parent, View.OnClickListener listener) {
        super(multiSelect ? R.layout.adapter_item_goods_booking_entry_1 : R.layout.adapter_item_goods_booking_entry, activity, listener, parent);

        showShare(false);

        if(mSmtLike != null && mSmtStatusBtnLike != null) {
            mSmtLike.setBackground(null);
            mSmtStatusBtnLike.hidePageViewPanel();
            mSmtStatusBtnLike.setLikeBtnOnly();
        }
    }

    @Override
    public final GoodsBookingTag showPriceTag(String currency, float price) {
        // The cast drops the fraction, so 12.9 becomes 12. setPriceText may still replace this
        // text with the redeemed price.
        String priceText = formatPriceWithCurrency((int) price, currency);
        setPriceText(priceText);
        return this;
    }

    public final LinearLayout getContent() {
        return mContent;
    }

    /** A disabled booking entry takes no taps. */
    public final void setBookingEnabled(boolean enabled) {
        mBookingEntry.setEnabled(enabled);
    }

    public final void setBookingEntryVisible(boolean visible) {
        // It only animates when the current visibility differs from the target, so repeated calls
        // with the same value do nothing. INVISIBLE differs from both targets and always animates.
        if(mBookingEntry != null && mBookingEntry.getVisibility() != (visible ? View.VISIBLE : View.GONE)) {
            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBookingEntry, "alpha", visible ? 0 : 1, !visible ? 0 : 1)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The entry is made visible at the start in both directions, so a fade-out is
                    // actually seen.
                    if (mBookingEntry != null) {
                        mBookingEntry.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A hide becomes GONE only at the end. The null checks cover the view being
                    // cleared by unbind while the animation runs.
                    if (mBookingEntry != null) {
                        mBookingEntry.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
            animator.start();
        }
    }

    public final void showShare(boolean visible) {
        // With share hidden the price takes the t16 start margin, and with share shown the margin
        // is 0.
        mShareBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((ViewGroup.MarginLayoutParams) mPrice.getLayoutParams()).setMarginStart(!visible ? _T16 : 0);
    }

    public final boolean isLoading() {
        // This is false when the layout has no loading view.
        return mLoading != null && mLoading.isLoading();
    }

    /**
     * Optional lets the binding skip ids a layout lacks; smtComments and smtStatusBtn exist only
     * in some layouts.
     */
    @Optional
    @OnClick({R.id.bookingEntry, R.id.smtShareTrip, R.id.smtComments, R.id.smtStatusBtn})
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.bookingEntry:
                // Booking taps are dropped while the loading view is busy. Without a loading view
                // they always pass.
                if(mLoading == null || !mLoading.isLoading()) {
                    super.click(v);
                }
                break;
            case R.id.smtStatusBtn:
                // The status button reports as the like view, which is null when the layout has no
                // discoverItemLike.
                super.click(mSmtLike);
                break;
            default:
                // Share and comment taps go to the superclass unchanged.
                super.click(v);
                break;
        }
    }

    public interface LockedCallback {
        /**
         * Default seconds for LockPaymentRunnable when setCountDown is not called.
         * startLockCountdown always sets its own value.
         */
        int DURATION = 30;
        void onLockExpired();
    }

    public interface LockedInnerCallback {
        /**
         * The runnable itself is passed so the callee can stop it.
         */
        void onCountDown(LockPaymentRunnable runnable, int countDown);
    }

    public final void startLockCountdown(LockedCallback callback, int countDown) {
        // The runnable is not kept here. The only handle to it is the one passed to each
        // onCountDown call, through which stop can end the ticks.
        BookingCountdownCallback bookingCountdownCallback = new BookingCountdownCallback(this, callback);
        LockPaymentRunnable runnable = new LockPaymentRunnable(bookingCountdownCallback);
        runnable.setCountDown(countDown);
        runnable.start();
    }

    public final void refreshCommentCount() {
        // Does nothing until updateView has bound a SocialEvent. It uses the same key and slot 0
        // as updateView, so it removes the very view registered there.
        if (mSocialEvent != null) {
            String key = mSocialEvent.idAsString();
            SocialCountCollections
                    .getInstance()
                    .removeView(key, 0, mProductCommentCount);
        }
    }

    public final void setBookingEntryText(String text) {
        mBookingEntryText.setText(text);
    }

    public final void setBookingStatus(int statusCode) {
        int bookingEntry = R.string._book_now;
        boolean enable = true;

        // Any status code not listed here keeps the entry bookable.
        switch (statusCode) {
            case 204:
                bookingEntry = R.string.prod_timeout_sale;
                enable = false;
                break;
            case 205:
                bookingEntry = R.string.prod_coming_soon_sale;
                enable = false;
                break;
            case 202:
                bookingEntry = R.string._sold_out;
                enable = false;
                break;
            case 203:
                bookingEntry = R.string._inventory_shortage;
                enable = false;
                break;
            case 201:
                bookingEntry = R.string.prod_discontinue_sale;
                enable = false;
                break;
            case 207:
                bookingEntry = R.string._the_product_can_not_be_repurchased;
                enable = false;
                break;
            case 299:
                bookingEntry = R.string.prod_err_access_fail_cancel_trade;
                enable = false;
                break;
        }

        // Only the enabled state changes here; the card colour is set by setBookingEntryEnable.
        mBookingEntry.setEnabled(enable);
        mBookingEntryText.setText(bookingEntry);
    }

    public final void setPriceText(String priceUnit) {
        // text stays the caller's string unless the price model is redeemable.
        CharSequence text = priceUnit;
        Goods.Redeem redeem = mPriceUnit == null ? null : mPriceUnit.redeem();
        if(redeem != null && redeem.isRedeemable()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // The redeemed case shows the applied price and otherwise the subtotal. The passed-in
            // text is discarded.
            priceUnit = formatPriceWithCurrency(
                    (redeem.isRedeemed() ? mPriceUnit.priceApplied() : mPriceUnit.priceSubtotal()),
                    mPriceUnit.currency());

            // With nothing redeemed the code shown is 0.
            String code = String.valueOf(redeem.isRedeemed() ? redeem.redeemCode() : 0);
            String content = String.format(DISCOUNTED, code);

            // The layout is the discount line, two spaces, a newline, then the price. The second
            // space is the slot for the points icon.
            builder.append(content).append("  ").append('\n').append(priceUnit);

            int front = content.length();
            // rear treats the last code.length characters of the line as the code. Example: a
            // 15-character line with code "120" gives front 15 and rear 12. So 0–15 is 14sp, 0–12
            // is gray and 12–15 is bold. The icon covers index 16, the second space, the newline
            // sits at 17 and the price starts at 18.
            int rear = front - code.length();

            AbsoluteSizeSpan span = new AbsoluteSizeSpan(((int) Util.spToPx(14.0F)));
            builder.setSpan(span, 0, front, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c666666));
            builder.setSpan(colorSpan, 0, rear, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(styleSpan, rear, front, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Drawable drawable = UiUtils.getAppCompatDrawable(getContext(), R.drawable.bg_talraria_points_14);

            if(drawable != null) {
                int minimumWidth = drawable.getMinimumWidth();
                // Bounds are a square of the drawable's minimum width, because ImageSpan draws the
                // drawable at its bounds.
                drawable.setBounds(0, 0, minimumWidth, minimumWidth);
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(imageSpan, front + 1, front + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            text = builder;
        }

        mPrice.setText(text);
    }

    public final void setPriceUnit(ItineraryPrice priceUnit) {
        // The model is only stored here and takes effect on the next setPriceText call.
        mPriceUnit = priceUnit;
    }

    public final GoodsBookingTag setBookingEntryEnable(boolean progress, boolean enable) {
        // The effective state is enabled only when no progress is running. Progress true with
        // enable true still gives false.
        mBookingEntry.setEnabled(enable = (!progress && enable));

        if(mBookingEntry != null) {
            // The card turns gray whenever the effective state is disabled.
            mBookingEntry.setCardBackgroundColor(enable ? COLOR_PRIMARY : COLOR_GRAY);
        }

        return this;
    }

    @Override
    public final GoodsBookingTag setLoading(boolean loading) {
        if(loading) {
            // Clearing the price hides stale text while loading. Nothing restores it when loading
            // ends, so the caller must set the price again.
            mPrice.setText(null);
        }

        if(mLoading != null) {
            mLoading.setLoading(loading);
        }

        return this;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Other objects, and layouts without the like button, are ignored, and mSocialEvent then
        // keeps its previous value.
        if ((object instanceof SocialEvent) && mSmtStatusBtnLike != null) {
            mSocialEvent = (SocialEvent) object;

            // Registers the like button so the shared registry can update it for this event.
            SocialEventsCollections.getInstance().registerWatchView(mSmtStatusBtnLike, mSocialEvent);
            mSmtStatusBtnLike.setLikeSelected(mSocialEvent.isLike());

            SocialCountCollections collections = SocialCountCollections.getInstance();
            // Registers the comment-count view under the event id in slot 0, then pushes the
            // current count for it.
            collections.addView(mSocialEvent.idAsString(), 0, mProductCommentCount);
            collections.setCount(0, mSocialEvent.commentCount(), mSocialEvent.idAsString());
        }
    }

    /**
     * run reports the current count, reposts itself after a second only while the count is above
     * 0, then decrements. A start of 2 reports 2, 1 and 0, then stops with mCountDown at -1. A
     * start of 0 or less reports once. As an inner class it holds the enclosing tag.
     */
    public class LockPaymentRunnable implements Runnable {
        private Handler mHandler;
        private LockedInnerCallback mCallback;
        private int mCountDown = LockedCallback.DURATION;

        public LockPaymentRunnable(BookingCountdownCallback callback) {
            mCallback = callback;
            // The main-looper handler makes onCountDown run on the UI thread whichever thread
            // calls start.
            mHandler = new Handler(Looper.getMainLooper());
        }

        public final void setCountDown(int countDown) {
            mCountDown = countDown;
        }

        public final void start() {
            // Without a callback nothing is posted.
            if(mCallback != null) {
                mHandler.post(this);
            }
        }

        public final void stop() {
            // Removes any pending tick of this runnable.
            mHandler.removeCallbacks(this);
        }

        @Override
        public final void run() {
            if(mCallback != null) {
                mCallback.onCountDown(LockPaymentRunnable.this, mCountDown);
            }

            if(mCountDown > 0) {
                // The next tick comes 1000 ms later.
                mHandler.postDelayed(LockPaymentRunnable.this, 1000);
            }

            mCountDown -= 1;
        }
    }
}
