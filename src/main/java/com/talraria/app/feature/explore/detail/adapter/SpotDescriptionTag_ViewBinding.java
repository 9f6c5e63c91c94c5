/*
 * Connects a SpotDescriptionTag to the views of its inflated layout and reads its constants from
 * resources. Every view lookup allows a missing view. The five clickable views get a debounced
 * listener only when found, and each of those views is remembered so that unbind can detach its
 * listener. After views, the dimension, drawables and strings are loaded from the source view's
 * context into the tag. unbind clears the fields, and it may run once: a second call throws.
 */
package com.talraria.app.feature.explore.detail.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.chip.Chip;

public class SpotDescriptionTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind. Its null state is how unbind detects that the
   * bindings were already cleared.
   */
  private SpotDescriptionTag target;

  /**
   * These five fields hold the views that got a click listener, so unbind can remove it. A field
   * stays null when the layout lacks that view.
   */
  private View viewPoiImage;

  private View viewPhotoEmptyHint;

  private View viewBookingNow;

  private View viewAddToTrip;

  private View viewAddToCollections;

  public SpotDescriptionTag_ViewBinding(final SpotDescriptionTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    view = source.findViewById(R.id.poiImage);
    // castView lets a null view through, which is why the listener is attached only under the null
    // check that follows. A found view of the wrong class raises an error naming the field.
    target.mPoiImage = Utils.castView(view, R.id.poiImage, "field 'mPoiImage'", TalrariaImageView.class);
    if (view != null) {
      viewPoiImage = view;
      // The debounced listener ignores a tap that arrives while an earlier one is still being
      // handled. All five views forward to target.click, which must tell them apart by the view it
      // receives.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    view = source.findViewById(R.id.photoEmptyHint);
    target.mPhotoEmptyHint = view;
    if (view != null) {
      viewPhotoEmptyHint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    // Optional lookups return null when the id is absent. Code that uses these fields, such as
    // SpotFeedbackIconUpdater, has to check for null.
    target.mPoiName = Utils.findOptionalViewAsType(source, R.id.poiName, "field 'mPoiName'", TextView.class);
    target.mPoiSubName = Utils.findOptionalViewAsType(source, R.id.poiSubName, "field 'mPoiSubName'", TextView.class);
    target.mStoreClosed = source.findViewById(R.id.storeClosed);
    target.mCategory = Utils.findOptionalViewAsType(source, R.id.category, "field 'mCategory'", AppCompatImageView.class);
    view = source.findViewById(R.id.bookingNow);
    target.mBookingNow = Utils.castView(view, R.id.bookingNow, "field 'mBookingNow'", Chip.class);
    if (view != null) {
      viewBookingNow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    view = source.findViewById(R.id.addToTrip);
    target.mAddToTrip = Utils.castView(view, R.id.addToTrip, "field 'mAddToTrip'", Chip.class);
    if (view != null) {
      viewAddToTrip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    view = source.findViewById(R.id.addToCollections);
    target.mAddToCollections = Utils.castView(view, R.id.addToCollections, "field 'mAddToCollections'", Chip.class);
    if (view != null) {
      viewAddToCollections = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
    target.mSpotFeedback = source.findViewById(R.id.spotFeedback);
    target.mSpotFeedbackText = Utils.findOptionalViewAsType(source, R.id.spotFeedbackText, "field 'mSpotFeedbackText'", TextView.class);
    target.mSpotFeedbackIcon = Utils.findOptionalViewAsType(source, R.id.spotFeedbackIcon, "field 'mSpotFeedbackIcon'", ImageView.class);
    target.mDuration = Utils.findOptionalViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mRatingBar = Utils.findOptionalViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);

    // Constants come from the source view's context, so they follow that context's density and
    // locale. They are read once per binding, not once per bind of data.
    Context context = source.getContext();
    Resources res = context.getResources();
    target._T12 = res.getDimensionPixelSize(R.dimen.t12);
    target.IC_TIME = ContextCompat.getDrawable(context, R.drawable.ic_time);
    target.IC_FACEBOOK = ContextCompat.getDrawable(context, R.drawable.ic_facebook_16);
    target.IC_WEBSITE = ContextCompat.getDrawable(context, R.drawable.ic_website);
    target.IC_WIKI = ContextCompat.getDrawable(context, R.drawable.ic_wikipedia);
    target.IC_TEL = ContextCompat.getDrawable(context, R.drawable.ic_tel);
    target.IC_ADDRESS = ContextCompat.getDrawable(context, R.drawable.ic_address);
    target.FORMAT_DURATION = res.getString(R.string.format_duration);
    target.HOTEL_STAR = res.getString(R.string._hotel_stars);
  }

  @Override
  public void unbind() {
    SpotDescriptionTag target = this.target;
    // Guards against unbinding twice. target is cleared before the fields so that a repeated call
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the tag's references to the layout's views.
    target.mPoiImage = null;
    target.mPhotoEmptyHint = null;
    target.mPoiName = null;
    target.mPoiSubName = null;
    target.mStoreClosed = null;
    target.mCategory = null;
    target.mBookingNow = null;
    target.mAddToTrip = null;
    target.mAddToCollections = null;
    target.mSpotFeedback = null;
    target.mSpotFeedbackText = null;
    target.mSpotFeedbackIcon = null;
    target.mDuration = null;
    target.mRatingBar = null;

    // Listeners are removed only from views that were actually found. This ends the references the
    // anonymous listeners hold back to target.
    if (viewPoiImage != null) {
      viewPoiImage.setOnClickListener(null);
      viewPoiImage = null;
    }
    if (viewPhotoEmptyHint != null) {
      viewPhotoEmptyHint.setOnClickListener(null);
      viewPhotoEmptyHint = null;
    }
    if (viewBookingNow != null) {
      viewBookingNow.setOnClickListener(null);
      viewBookingNow = null;
    }
    if (viewAddToTrip != null) {
      viewAddToTrip.setOnClickListener(null);
      viewAddToTrip = null;
    }
    if (viewAddToCollections != null) {
      viewAddToCollections.setOnClickListener(null);
      viewAddToCollections = null;
    }
  }
}
