/*
 * Renders the header item of a spot's detail screen from the Data inside a SpotDetailWrapper. This
 * covers the name and original name, hotel stars, category icon, visit duration, main image,
 * action chips, feedback line and closed banner. It also exposes two static builders,
 * addDescription and addDetailCell, that append description and icon-plus-text rows to any
 * container; the subclass builds its list with them. Clicks on the bound chips and image are
 * tagged with this holder and forwarded to the single listener given at construction. The photos
 * kept from the last bind can be read back through getCurrentPhotos.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.activities.ActivityValue;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.helper.URLSpanNoUnderline;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.chip.Chip;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.util.ArrayList;
import java.util.List;

public class SpotDescriptionTag extends Tag {

    /**
     * Number of lines the collapsed description shows before the localized more label is appended.
     */
    public static final int MIN_LINES = 3;

    @BindView(R.id.poiImage)
    TalrariaImageView mPoiImage;

    @BindView(R.id.poiName)
    TextView mPoiName;

    @BindView(R.id.poiSubName)
    TextView mPoiSubName;

    @BindView(R.id.duration)
    TextView mDuration;

    @BindView(R.id.category)
    AppCompatImageView mCategory;

    @BindView(R.id.addToCollections)
    Chip mAddToCollections;

    @BindView(R.id.addToTrip)
    Chip mAddToTrip;

    @BindView(R.id.bookingNow)
    Chip mBookingNow;

    @BindView(R.id.photoEmptyHint)
    View mPhotoEmptyHint;

    @BindView(R.id.storeClosed)
    View mStoreClosed;

    @BindView(R.id.rating)
    RatingBar mRatingBar;

    @BindView(R.id.spotFeedback)
    View mSpotFeedback;

    @BindView(R.id.spotFeedbackText)
    TextView mSpotFeedbackText;

    @BindView(R.id.spotFeedbackIcon)
    ImageView mSpotFeedbackIcon;

    @BindString(R.string.format_duration)
    String FORMAT_DURATION;

    @BindString(R.string._hotel_stars)
    String HOTEL_STAR;

    @BindDimen(R.dimen.t12)
    int _T12;

    @BindDrawable(R.drawable.ic_time)
    Drawable IC_TIME;

    @BindDrawable(R.drawable.ic_facebook_16)
    Drawable IC_FACEBOOK;

    @BindDrawable(R.drawable.ic_website)
    Drawable IC_WEBSITE;

    @BindDrawable(R.drawable.ic_wikipedia)
    Drawable IC_WIKI;

    @BindDrawable(R.drawable.ic_tel)
    Drawable IC_TEL;

    @BindDrawable(R.drawable.ic_address)
    Drawable IC_ADDRESS;

    /**
     * Photos with a usable link from the last bind. This is null when the data has no photos, and
     * it may be an empty list when no photo has a link.
     */
    @Nullable
    private List<ImageExt> mCurrentPhotos;

    private Data mData;
    private View.OnClickListener mOnClickListener;

    /**
     * Public constructor for the header layout; it is the constructor that stores the listener
     * used by click.
     */
    public SpotDescriptionTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_spot_detail_description, context, parent);

        mOnClickListener = onClickListener;
    }

    /**
     * Returns null and adds nothing when content is empty and required is false. Otherwise it
     * inflates a cell with no root, attaches it with the given params, puts the icon left of the
     * name and returns the content TextView.
     */
    public static TextView addDetailCell(LayoutInflater layoutInflater, ViewGroup parent, ViewGroup.LayoutParams layoutParams, String content, boolean required, Drawable drawable) {
        TextView contentTextView = null;

        if (!TextUtils.isEmpty(content) || required) {
            View view = layoutInflater.inflate(R.layout.pattern_new_spot_detail_cell, null);

            parent.addView(view, layoutParams);

            ((TextView) view.findViewById(R.id.name))
                    .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            contentTextView = view.findViewById(R.id.content);
            contentTextView.setText(content);

            CharSequence text = contentTextView.getText();

            // Swap URL spans for ones drawn without an underline
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) text;

                // Each URLSpan is replaced by an underline-free span over the same start and end,
                // so the link target is kept.
                if (spannable.toString().length() > 0) {
                    for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        spannable.removeSpan(span);
                        spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
                    }
                }
            }
        }

        return contentTextView;
    }

    /**
     * Adds a black 14sp description view only when description is non-empty, and returns null
     * otherwise. The full text is stored under the description1 tag key and false under the
     * description key for the click listener. Util.setEllipsizedText receives expand, MIN_LINES
     * and the more label.
     */
    public static TextView addDescription(Context context, View.OnClickListener onClickListener, ViewGroup parent, ViewGroup.LayoutParams layoutParams, String description, boolean expand) {
        TextView descriptionTextView;

        if (!TextUtils.isEmpty(description)) {
            descriptionTextView = new TextView(context);
            descriptionTextView.setId(R.id.description);
            descriptionTextView.setTextSize(14);
            descriptionTextView.setTextColor(Color.BLACK);
            descriptionTextView.setText(description);
            descriptionTextView.setOnClickListener(onClickListener);
            descriptionTextView.setTag(R.id.description, false);
            descriptionTextView.setTag(R.id.description1, description);

            Util.setEllipsizedText(descriptionTextView, description, expand, MIN_LINES, context.getString(R.string._more));

            // Copies the caller's params so the 16dp top margin doesn't end up in the shared
            // object that is reused for other rows.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(layoutParams);

            lp.topMargin = (int) Util.dpToPx(16);

            parent.addView(descriptionTextView, lp);
        } else {
            descriptionTextView = null;
        }

        return descriptionTextView;
    }

    public final List getCurrentPhotos() {
        return mCurrentPhotos;
    }

    /**
     * Optional lets binding skip ids that the inflated layout lacks. The clicked view is tagged
     * with this holder so the listener can reach data() and getCurrentPhotos().
     */
    @Optional
    @OnClick({R.id.addToCollections, R.id.poiImage, R.id.addToTrip, R.id.bookingNow, R.id.photoEmptyHint})
    public void click(View view) {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    public Data data() {
        return mData;
    }

    @Override
    public void updateView(int position, Object object) {
        // mData is assigned inside the condition, so a wrapper with null data sets it to null and
        // changes no views.
        if (object instanceof SpotDetailWrapper && (mData = ((SpotDetailWrapper) object).getData()) != null) {

            SpotDetailWrapper wrapper = (SpotDetailWrapper) object;

            List<ActivityValue> activities = mData.activities();

            // Only the first activity's feedback is shown. If there are no activities or the first
            // one has no feedback, the feedback row is hidden.
            ActivityValue currentActivity = activities == null || activities.isEmpty() ? null : activities.get(0);
            ActivityValue.Feedback feedback = currentActivity == null ? null : currentActivity.getFeedback();

            boolean noFeedback = feedback == null;

            mSpotFeedback.setVisibility(noFeedback ? View.GONE : View.VISIBLE);

            if (!noFeedback) {
                mSpotFeedbackText.setText(feedback.getText());

                final String pin = currentActivity.getPin();

                if (!TextUtils.isEmpty(pin)) {
                    // On a null or recycled bitmap, the same load is repeated once with this
                    // callback.
                    TalrariaImageView.loadBlurHash(pin, 24, new FBIconDataFetcher.GetBlurHashCallback() {
                        private boolean mRetried;

                        @Override
                        public void onBlurHashReady(String url, Bitmap blurHashBitmap) {
                            if (blurHashBitmap != null && !blurHashBitmap.isRecycled()) {
                                UiThreadImmediateExecutorService.getInstance().execute(() -> mSpotFeedbackIcon.setImageBitmap(blurHashBitmap));
                            } else if (!mRetried) {
                                mRetried = true;
                                TalrariaImageView.loadBlurHash(pin, 24, this);
                            }
                        }
                    });
                }
            }

            NetworkMgr networkMgr = NetworkMgr.getInstance();
            // Chips are marked selected when the network isn't usable, so selected here stands for
            // offline.
            boolean canBeSelected = networkMgr.isNetworkUsable();

            boolean collectionsEnabled = wrapper.isCollectionsEnabled();
            mAddToCollections.setEnabled(collectionsEnabled);
            // The collections chip is hidden when disabled, while the trip chip below stays
            // visible and is dimmed to 0.55 alpha.
            mAddToCollections.setVisibility(collectionsEnabled ? View.VISIBLE : View.GONE);
            mAddToCollections.setSelected(!canBeSelected);

            boolean tripEnabled = wrapper.isTripEnabled();
            mAddToTrip.setEnabled(tripEnabled);
            mAddToTrip.setSelected(!canBeSelected);
            mAddToTrip.setAlpha(tripEnabled ? 1.0f : 0.55f);

            mBookingNow.setVisibility(mData.canBooking() ? View.VISIBLE : View.GONE);

            mAddToCollections.setChipIconResource(R.drawable.ic_add_to_collection_16);
            mAddToTrip.setChipIconResource(R.drawable.ic_add_to_itinerary_16);
            mBookingNow.setChipIconResource(R.drawable.ic_note_16);

            String name = mData.name();
            mPoiName.setText(name);

            // The original name is shown only when the name is non-empty and differs from it;
            // otherwise the sub-name starts empty.
            String originalName = !TextUtils.isEmpty(name) && !name.equals(mData.originalName()) ? mData.originalName() : "";

            float stars = 0;

            DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell = DataRelation.hasRelation(mData.relations());
            // Stars come only from a relation cell of type 12 that carries a product. They are
            // cast to int for the format, so 4.5 prints as 4, and are appended after " | ". An
            // empty original name therefore gives a sub-name starting with " | ".
            if (discoverLayoutCell != null
                    && discoverLayoutCell.type() == 12) {

                DiscoverSuggestionsResult.Extra extras = discoverLayoutCell.extras();
                Product product = extras == null ? null : extras.product();
                stars = product == null ? 0 : product.hotel().star();

                if (stars != 0) {
                    originalName = new StringBuilder(originalName)
                            .append(" | ")
                            .append(String.format(HOTEL_STAR, (int) stars))
                            .toString();
                }
            }

            // The rating bar receives the star value but is always hidden.
            mRatingBar.setRating(stars);
            mRatingBar.setVisibility(View.GONE);

            mPoiSubName.setText(originalName);
            mPoiSubName.setVisibility(TextUtils.isEmpty(originalName) ? View.GONE : View.VISIBLE);

            int categoryResId = POIInTripRequest.categoryIcon(mData.categories());

            mCategory.setImageResource(categoryResId);
            // A resource id of 0 means there is no category icon, so the view is hidden.
            mCategory.setVisibility(categoryResId == 0 ? View.GONE : View.VISIBLE);

            List<Photo> currentPhotos = mData.photos();
            List<ImageExt> currentImg;

            if (null == currentPhotos || currentPhotos.isEmpty()) {
                currentImg = null;
            } else {
                currentImg = new ArrayList<>();
                // Skips null photos and photos with an empty link. Each kept photo's id, name,
                // file, source, attribution and parsed URI are copied into an ImageExt.
                for (int i = 0, size = currentPhotos.size(); i < size; ++i) {
                    Photo photo = currentPhotos.get(i);

                    String link = photo == null ? null : photo.photoLink(false);

                    if (!TextUtils.isEmpty(link)) {
                        ImageExt imageExt = new ImageExt(photo.id(), photo.name(), link);
                        imageExt.setFile(photo.file());
                        imageExt.setDataSource(photo.dataSource());
                        imageExt.setAttribution(photo.attribution());
                        imageExt.setUri(Uri.parse(link));
                        currentImg.add(imageExt);
                    }
                }
            }

            mCurrentPhotos = currentImg;

            int duration = 0;

            // A missing or malformed duration leaves 0, and a parse failure is only logged.
            // Visibility follows the text from Util.formatDuration, not the raw number.
            try {
                String durationString = mData.duration();

                if (!TextUtils.isEmpty(durationString)) {
                    duration = Integer.parseInt(durationString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String formatDuration = Util.formatDuration(duration, getContext());

            mDuration.setText(String.format(FORMAT_DURATION, formatDuration));
            mDuration.setVisibility(TextUtils.isEmpty(formatDuration) ? View.GONE : View.VISIBLE);

            Photo photo = mData.photo();
            // The dedicated photo takes priority over the list. With neither present, setImage
            // isn't called on this bind.
            if (null != photo) {
                String photoUrl = photo.photoLink();
                ImageExt imageExt = new ImageExt(photo.id(), photo.name(), photoUrl);
                imageExt.setUri(Uri.parse(photoUrl));
                mPoiImage.setImage(String.valueOf(imageExt.getUri()));
            } else if (null != mCurrentPhotos && !mCurrentPhotos.isEmpty()) {
                ImageExt imageExt = mCurrentPhotos.get(0);
                mPoiImage.setImage(String.valueOf(imageExt.getUri()));
            }

            // The add-photo hint appears only when suggestions are allowed and there is neither a
            // main photo nor a usable listed photo. The placeholder background is applied only
            // when the hint is hidden.
            mPhotoEmptyHint.setVisibility(mData.canSuggest() && photo == null && (mCurrentPhotos == null || mCurrentPhotos.isEmpty()) ? View.VISIBLE :View.GONE);

            if (mPhotoEmptyHint.getVisibility() == View.GONE) {
                mPoiImage.setBackgroundColor(Photo.bgColor());
            }

            mStoreClosed.setVisibility(mData.isClosed() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Constructor for subclasses that supply their own layout; it stores no click listener.
     */
    public SpotDescriptionTag(int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }
}
