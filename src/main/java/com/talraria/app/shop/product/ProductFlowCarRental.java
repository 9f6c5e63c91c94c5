/*
 * Shows a car rental product as a swipe-refreshable list of typed rows. attach sets the car rental
 * layout, binds its views and reads the rental options from the intent. setup prepares the cover
 * and the hidden follow button. onResult fills two parallel lists of row types and row data in a
 * fixed order, then builds a new CarRentDetailAdapter over them. A pull to refresh clears both
 * lists and asks the activity to load again; mIsRequesting blocks a second refresh until onResult
 * clears it. Clicks for booking, likes, comments, sharing, the merchant and photos start screens
 * here, and other clicks go to the activity.
 */
package com.talraria.app.shop.product;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.journals.JournalCoverTag;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalBookingActivity;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.adapter.CarRentDetailAdapter;
import com.talraria.app.rental.car.adapter.tag.detail.adapter.RentCarPlaceTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.adapter.BookingFAQAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

public class ProductFlowCarRental implements ProductFlow, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    public static final String _DATA = "_DATA";
    public static final String _DATA_OPTIONS = "_DATA_OPTIONS";

    @BindView(R.id.toolGroup)         ViewGroup                 mToolGroup;

    @BindView(R.id.cover)             TalrariaImageView         mCover;
    @BindView(R.id.title)             TextView                  mTitle;
    @BindView(R.id.follow)            FollowBtn                 mFollow;
    @BindView(R.id.icon)              TalrariaImageView         mIcon;

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout       mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)      RecyclerView              mRecyclerView;

    private ProductActivity mContext;
    private BookingAdapter mBookAdapter;

    /**
     * mTypes and mData are parallel: the entry at index i in mTypes is the row type for the data
     * at index i in mData, so they must only change together.
     */
    private List<Integer> mTypes = new ArrayList<>();
    private List<Object> mData = new ArrayList<>();
    private Common mSocialEvent;
    private Product mProduct;
    private ProductCarRental mOpts;
    /**
     * True while a refresh started by onRefresh is awaiting its result.
     */
    private boolean mIsRequesting;
    private GoodsBookingTag mTag;

    // Appends the experiences cell when it carries any cells.
    public static void addExperiences(ProductFlowCarRental rental, Data data)
    {
        // Needs mBookAdapter to exist, so this only works after onResult built it. The new row is
        // at the last index, for example index 9 when nine rows exist.
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = data.experiences();
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = null == cell ? null : cell.cells();

        if (null != cells && !cells.isEmpty())
        {
            rental.mTypes.add(62);
            rental.mData.add(cell);
            rental.mBookAdapter.notifyItemInserted(rental.mTypes.size() - 1);
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        Member member = AccountUtil.getInstance().getMember();

        // 194 is the code used when the like click opens the login screen; if the user is now
        // signed in, that pending like is done.
        if (194 == requestCode && null != member)
        {
            if (null != mSocialEvent)
            {
                SocialUtil.doLike(mContext, mSocialEvent);
            }
        }
    }

    @Override
    public final ViewGroup getToolGroup()
    {
        return mToolGroup;
    }

    @Override
    public final void setup(ProductActivity activity, ProductDataProducer producer)
    {
        mCover.getLayoutParams().height = ProductUtils.getCoverHeight();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The follow button stays hidden and disabled until a result binds it and fades it in.
        mFollow.setEnabled(false);
        mFollow.setAlpha(0);
    }

    @Override
    public final ProductListExperiences.ExperienceProductListener getListener()
    {
        return new MultiCallback(this, 13);
    }

    @Override
    public final void bindCells(List cells)
    {
        ShopHelper.loadBlockImages(this, cells);
    }

    @Override
    public final void onResult(ProductActivity activity, PoiBankResult result)
    {
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        // A null layout means views were never bound, so the result is ignored; otherwise the
        // spinner stops and a new refresh is allowed even for failed results.
        if (swipeRefreshLayout != null)
        {
            mIsRequesting = false;

            swipeRefreshLayout.setRefreshing(false);

            // Rows are built only for a successful ProductResult while the activity is still
            // alive.
            if (!activity.isFinishing() && result instanceof ProductRequest.ProductResult && result.isOK())
            {
                ProductRequest.ProductResult productResult = (ProductRequest.ProductResult) result;
                mProduct = productResult.extras().product();

                productResult.makeUpCarRentalData();

                mSocialEvent = productResult.common();

                if (null != mProduct)
                {
                    ItineraryMerchant merchant = mProduct.merchant();
                    mTitle.setText(null == merchant ? null : merchant.merchantName());

                    // Only the CarRentalOptions kind of options can carry the product price on to
                    // booking.
                    if (mOpts instanceof CarRentalOptions)
                    {
                        ((CarRentalOptions) mOpts).setPrice(mProduct.price());
                    }

                    // Row order: common, two product rows, pick-up places when any exist, server
                    // sections, then caution, cancellation, customer service and FAQ rows only
                    // when present.
                    addItem(0, mSocialEvent);
                    addItem(34, mProduct);
                    addItem(35, mProduct);

                    List<CarRental.ProductCarRentalPoi> pois = mProduct.pois();

                    if (null != pois && !pois.isEmpty())
                    {
                        addItem(36, mProduct);
                    }

                    ShopHelper.applySections(this, mProduct, productResult.sections());

                    if (mProduct.hasCaution())
                    {
                        addItem(5, mProduct);
                    }

                    if (mProduct.hasCancellation())
                    {
                        addItem(6, mProduct);
                    }

                    if (mProduct.hasCustomerService())
                    {
                        addItem(7, mProduct);
                    }

                    List<ProductRequest.FAQ> faqs = productResult.faq();

                    if (null != faqs && !faqs.isEmpty())
                    {
                        addItem(63, BookingFAQAdapter.withTitleItem(faqs));
                    }

                    RecyclerView recyclerView = mRecyclerView;

                    // A new adapter is built for each result, so after a refresh it shows only the
                    // rows rebuilt into the cleared lists.
                    BookingAdapter adapter = new CarRentDetailAdapter(activity, mTypes, this);
                    adapter.setData(mData);
                    mBookAdapter = adapter;
                    recyclerView.setAdapter(adapter);
                }

                // Cover, follow button and avatar are set for every successful result, even one
                // without a product; missing parts pass null.
                Photo photo = null == mSocialEvent ? null : mSocialEvent.cover();
                mCover.setImage(null == photo ? null : photo.photoLink(false));
                mFollow.bindEvent(mSocialEvent);
                mFollow.setEnabled(true);
                mFollow.fadeIn();
                Author author = null == mSocialEvent ? null : mSocialEvent.author();
                mIcon.setImage(null == author ? null : author.avatar());
            }
        }
    }

    @Override
    public final void attach(ProductActivity activity)
    {
        mContext = activity;

        // setContentView must come before ButterKnife.bind, because the bound views live in this
        // layout.
        activity.setContentView(R.layout.activity_car_rental_detail);

        ButterKnife.bind(this, mContext);

        ProductCarRental dat = mContext.getIntent().getParcelableExtra(_DATA_OPTIONS);
        // Falls back to a new CarRentalOptions when the intent has no options, so mOpts is
        // non-null after attach.
        dat = null == dat ? mOpts = new CarRentalOptions() : dat;
        mOpts = dat;
    }

    @Override
    public final GoodsBookingTag createTag(ProductActivity activity, ViewGroup group)
    {
        return new GoodsBookingTag(activity, true, group, this);
    }

    @Override
    public final RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    @Override
    public final void addSection(int type, Parcelable data)
    {
        // Section type 1 becomes row 65 and type 4 becomes row 66; any other type, for example 7,
        // is used unchanged.
        switch (type)
        {
            default:
                break;

            case 1:
                type = 65;
                break;

            case 4:
                type = 66;
                break;
        }

        addItem(type, data);
    }

    public final void addItem(int type, Object data)
    {
        mTypes.add(type);
        mData.add(data);
    }

    @Override
    @OnClick(R.id.merchant)
    public void onClick(View v)
    {
        Member member = AccountUtil.getInstance().getMember();
        final boolean isProductOK = null != mProduct;

        switch (v.getId())
        {
            // Unhandled ids, such as retry or experience cells, go to the activity.
            default:
            {
                if (null != mContext)
                {
                    mContext.onClick(v);
                }
                break;
            }

            case R.id.bookingEntry:
            {
                if (null != mProduct && null != mOpts)
                {
                    // The booking screen gets the product, the common data and the rental options.
                    Intent intent = new Intent(mContext, CarRentalBookingActivity.class)
                            .putExtra(_DATA, mProduct)
                            .putExtra("_COMMON", mSocialEvent)
                            .putExtra("_OPTIONS", mOpts);

                    ShopHelper.startActivityWithTracking(mContext, intent);
                }
                break;
            }

            case R.id.carRentalPoiAddress:
            {
                Rent.RentPlace place = ((RentCarPlaceTag) v.getTag()).getData();

                if (null != place)
                {
                    mContext.startActivity(POIInTripRequest.compoundSingleCarRentalSpotDetailIntent(mContext, place));
                }
                break;
            }

            case R.id.discoverItemLike:
            {
                if (isProductOK)
                {
                    // Without a signed-in member, login opens with code 194 and
                    // handleActivityResult finishes the like afterwards.
                    if (null == member)
                    {
                        mContext.startActivityForResult(LogInActivity.newBackwardIntent(mContext, new Intent()), 194);
                    }
                    else
                    {
                        SocialUtil.doLike(mContext, mSocialEvent);
                    }
                }
                break;
            }

            case R.id.smtComments:
            {
                if (isProductOK)
                {
                    mContext.startActivity(SocialUtil.commentsIntent(mContext, mSocialEvent));
                }
                break;
            }

            case R.id.smtShareTrip:
            {
                if (isProductOK)
                {
                    SocialUtil.doShare(mContext, mSocialEvent);
                }
                break;
            }

            case R.id.merchant:
            {
                if (isProductOK && null != mSocialEvent)
                {
                    mContext.startActivity(SocialUtil.profileIntent(mContext, mSocialEvent.author()));
                }
                break;
            }

            case R.id.photoPanel:
            {
                JournalCoverTag tag = (JournalCoverTag) v.getTag();
                List<String> photoUris = tag.getUris();

                if (null != photoUris)
                {
                    // indexOf gives -1 when the tapped photo is not in the list; max clamps that
                    // to 0, so the gallery opens at the first photo.
                    final int startPosition = Math.max(0, photoUris.indexOf(tag.getDat()));

                    ShopHelper.openPoiGallery(v, photoUris, startPosition);
                }
                break;
            }
        }
    }

    @Override
    public final void onRefresh()
    {
        if (!mIsRequesting)
        {
            // The adapter is told all rows are gone before both lists are emptied.
            if (null != mBookAdapter)
            {
                mBookAdapter.notifyItemRangeRemoved(0, mBookAdapter.getItemCount());
            }

            mData.clear();
            mTypes.clear();

            // If loadProduct sends nothing, for example when an id is missing, the spinner stops
            // and mIsRequesting stays false, so another pull can retry.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = mContext.loadProduct());
        }
    }
}
