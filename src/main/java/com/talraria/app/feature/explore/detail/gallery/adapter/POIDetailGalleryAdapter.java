/*
 * A ViewPager adapter that shows ImageExt photos either one per page (Full) or as a strip of five
 * thumbnails per screen (Item). instantiateItem builds a new ThumbTag for each page and sets its
 * profile sheet visibility from setShowProfile. For Full pages it also calls updateView, which
 * loads the photo through Fresco with a blur-hash placeholder and fills the profile sheet from the
 * photo's attribution. Each page is identified by the ThumbTag's item view: instantiateItem
 * returns it, isViewFromObject compares it and destroyItem removes it.
 */
package com.talraria.app.feature.explore.detail.gallery.adapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.controller.BaseControllerListener;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.gallery.UserAttrs;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.BlurHashController;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.fresco.ZoomController;
import com.talraria.core.bank.result.Attribution;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Date;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class POIDetailGalleryAdapter extends PagerAdapter
{
	/**
	 * Number of thumbnails per screen in Item mode; it is both the page-width divisor and the
	 * minimum page count.
	 */
	public final static float THUMB_SIZE = 5f;

	public enum Type { Full, Item };

	public class ThumbTag extends Tag implements View.OnTouchListener
	{
		public static final float SCALE_MAX = 4.0f;

		static final String THUMB = "thumb:";

		@BindView(R.id.profile)
		View mProfile;
		@BindView(R.id.thumb)
		public PhotoDraweeView mThumb;
		@BindView(R.id.icon)
		TalrariaImageView mIcon;
		@BindView(R.id.name)
		AppCompatTextView name;
		@BindView(R.id.date)
		AppCompatTextView date;
		@BindView(R.id.progress)
		RouteLoadingView mProgress;

		public int position;

		private Rect outRect = new Rect();
		private int tx, ty;
		private String transitionName;
		private final BottomSheetBehavior<View> mBottomSheetController;

		/**
		 * Relies on mThumb and mProfile being bound by the time super returns, since both are used
		 * right away. Zoom is limited to 1x to 2x, and the profile sheet starts hidden.
		 */
		public ThumbTag(Context context, int layoutId)
		{
			super(layoutId, context, null);

			mThumb.setMaximumScale(2f);
			mThumb.setMediumScale(1.5f);
			mThumb.setMinimumScale(1f);

			mBottomSheetController = BottomSheetBehavior.from(mProfile);
			mBottomSheetController.setState(BottomSheetBehavior.STATE_HIDDEN);
		}

		@OnClick(R.id.thumb)
		public void click(View view)
		{
			// Any state other than hidden, collapsed included, is treated as shown, so a tap hides
			// the sheet; a tap on a hidden sheet expands it.
			if (view.getId() == R.id.thumb)
			{
				int state = mBottomSheetController.getState() == BottomSheetBehavior.STATE_HIDDEN ?
						BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;
				mBottomSheetController.setState(state);
			}
		}

		/**
		 * Records the parent's hit rectangle and the touch point, and returns false so the event
		 * is not consumed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			((View) v.getParent()).getHitRect(outRect);

			tx = (int) event.getX();
			ty = (int) event.getY();

			return false;
		}

		@Override
		public void updateView(int position, Object wrapper)
		{
			// Anything that is not an ImageExt, null included, leaves the page untouched, and no
			// spinner is shown.
			if (wrapper == null || !(wrapper instanceof ImageExt))
			{
				return;
			}

			if (!(wrapper instanceof ImageExt))
			{
				return;
			}

			mProgress.setLoading(true);

			// Thumb.

			Uri uri = null;
			ImageExt photoWrapper = ((ImageExt)wrapper);
			PhotoDraweeView view = mThumb;

			// Hides the progress once the final image has been set on this thumb.
			final BaseControllerListener listener = new BaseControllerListener()
			{
				@Override
				public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
				{
					final PhotoDraweeView view = mThumb;
					final PhotoDraweeView thumb = mThumb;

					if (thumb != null && thumb.equals(view))
					{
						mProgress.setLoading(false);
					}
				}
			};

			final int DEFAULT = TalrariaImageView.DEFAULT_VALUE;

			uri = photoWrapper.getUri();

			// With no thumb view or no uri, no request is made and the spinner set above stays on.
			if (view != null && uri != null)
			{
				final String uriString = String.valueOf(uri);
				final int defaultIndex = BlurHashController.DEFAULT_INDEX;
				int blurHeight = 20;
				int blurWidth = blurHeight;

				// BlurHash, sized to the photo's aspect ratio.

				final boolean isEmpty = TextUtils.isEmpty(uriString);

				// Only uris with a hash= parameter get a blur size matched to the photo; all
				// others stay 20 by 20. The longer side stays 20 and the other is scaled by the
				// width/height ratio. For example, 400x200 gives ratio 2, so width 20 and height
				// floor(20/2)=10, while 200x400 gives width 10 and height 20. Sides below 1 count
				// as 1, so the ratio never divides by zero.
				if (isEmpty == false && uriString.contains("hash="))
				{
					final float ratio = Math.max(1, photoWrapper.getWidth()) / ((float) Math.max(1, photoWrapper.getHeight()));

					blurHeight =
					blurWidth = 20;

					blurWidth = ratio > 1 ? blurWidth : (int) Math.floor(blurWidth * ratio);
					blurHeight = ratio > 1 ? (int) Math.floor(blurHeight / ratio) : blurHeight;
				}

				// The blur controller receives the spinner listener, and the zoom controller built
				// around it becomes the listener Fresco calls.
				BlurHashController _Controller = new BlurHashController(listener);
				_Controller.setImageView(view);
				_Controller.setBlurWidth(blurWidth);
				_Controller.resetPlaceHolderScaleType();
				_Controller.setBlurHeight(blurHeight);

				final String blur = _Controller.stripBlurHash(uriString);

				ZoomController _Zoom = new ZoomController<>(_Controller);
				_Zoom.setView(view);

				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

				if (blur != null && !blur.isEmpty())
				{
					builder.setUri(Uri.parse(blur));
				}

				else
				{
					ImageRequest request = null;

					if (blur != null && blur.length() != 0)
					{
						Uri blurUri = Uri.parse(blur);

						if (blurUri != null)
						{
							request = ImageRequestBuilder.newBuilderWithSource(blurUri).build();
						}
					}

					builder.setImageRequest(request);
				}

				builder.setOldController(view.getController());
				builder.setControllerListener(_Zoom);

				view.setController(builder.build());
			}

			// Profile.

			final int attributed;

			Attribution attribute = photoWrapper.getAttribution();

			attributed = attribute != null ? 1 : 0;

			// The app name and default icon are shown first; when the photo has an attribution,
			// ThumbAttributionCallback later replaces them with the member's nickname and image.
			name.setText(POIDetailGalleryAdapter.getContext(POIDetailGalleryAdapter.this).getString(R.string.app_name));
			mIcon.setImageResource(R.drawable.ic_shock);

			if (attributed == 1)
			{
				final UserAttrs.GetAttributionCallback callback = new ThumbAttributionCallback(this);

				UserAttrs.getInstance().loadAttributes(POIDetailGalleryAdapter.getContext(POIDetailGalleryAdapter.this), attribute.talrariaMemberid(), callback);
			}

			// The date comes from the attribution's creation time, or from the current time when
			// there is no attribution.
			date.setText(Util.getSlashDateFormat().format(attributed == 1 ? new Date(attribute.createdAt()) : new Date()));

			mBottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	private Context context;
	private View.OnClickListener onClickListener;
	private boolean mIsShowProfile;
	private List<ImageExt> photoWrappers;
	private Type type;

	private int layoutId;

	public POIDetailGalleryAdapter(AppCompatActivity context, List wrappers, Type type)
	{
		this.context = context;
		photoWrappers = wrappers;
		onClickListener = null;
		this.type = type;

		layoutId = R.layout.thumb;
	}

	public final void setShowProfile(boolean isShowProfile)
	{
		mIsShowProfile = isShowProfile;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public final int getCount()
	{
		// Full mode shows exactly the list size, and Item mode pads it to at least five. For
		// example, three photos give a count of 5, with the last two pages blank. A null list
		// counts as empty.
		int total = photoWrappers == null ? 0 : photoWrappers.size() ;

		switch (type)
		{
			case Full:
				break;
			case Item:

				total = (int) Math.max(total, THUMB_SIZE);

				break;
		}

		return total;
	}

	@Override
	public final float getPageWidth(int position)
	{
		float size = 1f;

		switch (type)
		{
			case Item:
				size = THUMB_SIZE;
				break;
		}

		return 1f / size;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		ThumbTag holder = new ThumbTag(context, layoutId);
		holder.mProfile.setVisibility(mIsShowProfile ? View.VISIBLE : View.GONE);

		final int total = photoWrappers == null ? 0 : photoWrappers.size();

		// Padded positions still add an invisible view, so the pager keeps their slots.
		boolean isNull = position >= total;

		if (isNull)
		{
			holder.itemView.setVisibility(View.INVISIBLE);
		}

		else
		{
			Object wrapper = photoWrappers.get(position);

			// Only Full pages load their photo here; Item pages are added without content.
			switch (type)
			{
				case Full:
					holder.updateView(position, wrapper);
					break;
				default:
					break;
			}
		}

		container.addView(holder.itemView);

		return holder.itemView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Static accessor that ThumbTag uses to reach the adapter's context.
	 */
	public static Context getContext(POIDetailGalleryAdapter adapter)
	{
		return adapter.context;
	}
}
