/*
 * Drives the sectioned product detail screen. attach inflates the layout and binds the views;
 * setup then configures the toolbar, the cover height and the controls that start disabled.
 * onResult fills the header from a successful product result and builds two parallel lists, one of
 * view-type codes and one of data items, which it hands to a new ProductDetailAdapter. onClick
 * routes booking, like, comment, share and merchant taps using the product and common kept from
 * the last result. onRefresh empties the lists and asks the activity to load again, and
 * mIsRequesting keeps refreshes from overlapping.
 */
package com.talraria.app.shop.product;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.request.Member;
import com.talraria.app.shop.BookingFlowActivity;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.adapter.BookingFAQAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.product.adapter.ProductDetailAdapter;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.util.AFR;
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

public class ProductFlowSections implements ProductFlow, View.OnClickListener, OnRefreshListener
{
    /**
     * These views are assigned by the generated view binding when attach calls ButterKnife.bind,
     * so they stay null until then and again after unbind.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cover)
    TalrariaImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.icon)
    TalrariaImageView mIcon;
    @BindView(R.id.follow)
    FollowBtn mFollow;

    @BindView(R.id.toolGroup)
    ViewGroup mToolGroup;

    /**
     * Options given to setup; at booking they are copied into the goods only when they are
     * SimWiFiOptions.
     */
    private ProductDataProducer mOpts;
    private ProductDetailAdapter mProductDetailAdapter;
    /**
     * mTypes and mData are parallel lists: entry i of mTypes is the view-type code for item i of
     * mData. addItem appends to both at once so their lengths stay equal, and the adapter is built
     * over these two lists.
     */
    private List<Integer> mTypes = new ArrayList();
    private List<Object> mData = new ArrayList();
    /**
     * The common from the last successful result; the click handlers and the post-login like in
     * handleActivityResult read it.
     */
    private Common mSocialEvent;
    private ProductActivity mContext;
    private Product mProduct;
    /**
     * True while a load started by onRefresh is pending; onResult clears it for any result,
     * successful or not.
     */
    private boolean mIsRequesting;

    @Override
    public final ViewGroup getToolGroup() {
        return mToolGroup;
    }

    @Override
    public final void setup(ProductActivity productActivity, final ProductDataProducer opts) {
        // setup reads mContext and the bound views, so attach must run before it or these calls
        // fail on null.
        mOpts = opts;
        OffLineActivity.initActionBar(mContext, (Toolbar) mContext.findViewById(R.id.toolBar));
        mCover.getLayoutParams().height = ProductUtils.getCoverHeight();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Refresh and follow start disabled, with follow fully transparent, until onResult binds
        // the event and fades the follow button in.
        mSwipeRefreshLayout.setEnabled(false);
        mFollow.setEnabled(false);
        mFollow.setAlpha(0F);
    }

    @Override
    public final void attach(ProductActivity activity) {
        mContext = activity;
        // The layout is inflated before binding, because ButterKnife looks the views up in the
        // activity's content.
        mContext.setContentView(R.layout.activity_product_sections);
        ButterKnife.bind(this, mContext);
    }

    @Override
    public final GoodsBookingTag createTag(ProductActivity activity, ViewGroup group) {
        return new GoodsBookingTag(activity, true, group, this);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public final ProductListExperiences.ExperienceProductListener getListener() {
        // Each call returns a new callback that wraps this flow.
        return new MultiCallback(this, 14);
    }

    @Override
    public final void bindCells(List list) {
        ShopHelper.loadBlockImages(this, list);
    }

    @Override
    public final void addSection(int section, Parcelable parcelable) {
        // Only appends to the lists and sends no adapter notification, so it affects only an
        // adapter built afterwards.
        addItem(section, parcelable);
    }

    public static void addExperienceCell(ProductFlowSections sections, Data data) {
        // Adds the experiences block only when the data has an experiences cell with at least one
        // child cell; otherwise it returns without changes.
        final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = data.experiences();
        final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = null == cell ? null : cell.cells();
        if (null == cells || cells.isEmpty()) { return; }

        sections.addItem(7, cell);
        // The new item is the last one, so its position is size minus one; for example, 9 existing
        // items put it at position 9. This needs the adapter that onResult created.
        sections.mProductDetailAdapter.notifyItemInserted(sections.mTypes.size()-1);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The like is finished only if the login succeeded, so a member now exists, and an event
        // from an earlier result is still held.
        final Member member = AccountUtil.getInstance().getMember();
        // ACTION_SECTION_PRODUCT_DO_LIKE_WITHOUT_LOGIN is the request code used when the login screen is opened for a like
        if (AFR.ACTION_SECTION_PRODUCT_DO_LIKE_WITHOUT_LOGIN == requestCode && null != member && null != mSocialEvent) {
            SocialUtil.doLike(mContext, mSocialEvent);
        }
    }

    @Override
    public final void onResult(ProductActivity activity, final PoiBankResult r) {
        // A null view field means the views were unbound, so the result is ignored completely.
        if (null != mSwipeRefreshLayout) {
            // The request flag and the spinner are cleared before the success check, so even a
            // failed result stops the spinner and allows another refresh.
            mIsRequesting = false;

            mSwipeRefreshLayout.setRefreshing(mIsRequesting);

            // Only a successful ProductResult builds content; any other result leaves the lists
            // and adapter unchanged.
            if (r instanceof ProductRequest.ProductResult && r.isOK()) {
                final ProductRequest.ProductResult R = (ProductRequest.ProductResult) r;
                final Common common = R.common();
                final Product product = R.extras().product();
                // The product is used without a null check, while common, cover, merchant and
                // author are each checked before use.
                final ItineraryMerchant merchant = product.merchant();

                mProduct = product;
                mSocialEvent = common;

                final boolean isNullCommon = null == common;

                final Photo cover  = isNullCommon ? null : common.cover();
                mCover.setImage(null == cover ? null : cover.photoLink(false));
                mFollow.bindEvent(common);
                mFollow.setEnabled(true);
                mFollow.fadeIn();

                final Author author = isNullCommon ? null : common.author();

                mTitle.setText(null == merchant ? null : merchant.merchantName());
                mIcon.setImage(null == author ? null : author.avatar());

                // Adapter positions follow the order of insertion, not the type codes: header 0,
                // merchant 2, type 3, the product's sections, then the optional 15, 16 and 14
                // items and the FAQ 17. So customer service (14) comes after cancellation (16).
                addItem(0, common);
                addItem(2, merchant);
                addItem(3, common);

                ShopHelper.applySections(this, mProduct, R.sections());

                if (product.hasCaution()) {
                    addItem(15, product);
                }

                if (product.hasCancellation()) {
                    addItem(16, product);
                }

                if (product.hasCustomerService()) {
                    addItem(14, product);
                }

                final List<ProductRequest.FAQ> faq = R.faq();

                if (null != faq && !faq.isEmpty()) {
                    // The FAQ list is added only when it is non-empty, wrapped with a title item
                    // by BookingFAQAdapter.
                    addItem(17, BookingFAQAdapter.withTitleItem(faq));
                }

                // A new adapter is created on every successful result over the same two lists;
                // onRefresh empties them first, so a reload does not add items twice.
                mRecyclerView.setAdapter(mProductDetailAdapter = new ProductDetailAdapter(activity, mTypes, mData, this));
            }
        }
    }

    public final void addItem(int type, Object parcel) {
        // Appends to both lists together and sends no adapter notification.
        mTypes.add(type);
        mData.add(parcel);
    }

    @Override
    @OnClick(R.id.merchant)
    public void onClick(View v) {
        // The merchant view is wired to this method by the @OnClick binding. Other ids arrive when
        // this flow is passed as a listener to the booking tag and the adapter, and unknown ids
        // fall through to the activity.
        final Member member = AccountUtil.getInstance().getMember();
        final boolean hasProduct = null != mProduct;
        final boolean hasSocialEvent = null != mSocialEvent;

        switch (v.getId()) {
            case R.id.bookingEntry:
                // Booking needs both a product and a common; the author and the amount are then
                // used without null checks.
                if (hasSocialEvent && hasProduct) {
                    final ItineraryAmount amount = mProduct.amount();
                    final Author author = mSocialEvent.author();

                    // The event's id is used as both the target id and the production id of the
                    // goods.
                    final ItineraryGoods goods = new ItineraryGoods()
                            .setAuthId(author.id())
                            .setUserId(author.userId())
                            .setTitle(mSocialEvent.title())
                            .setTargetId(mSocialEvent.idAsString())
                            .setProductionId(mSocialEvent.idAsString())
                            .setMinimum(amount.min())
                            .setStocks(amount.stock())
                            .setBuyMax(amount.buyMax())
                            .setType(mProduct.type())
                            .setItemType(mProduct.itemType())
                            .setCautions(mProduct.cautions())
                            .setDelivery(mProduct.delivery())
                            .setCancel(mProduct.cancellation())
                            .setPrice(mProduct.price())
                            .setPriceUnit(mProduct.itineraryPrice())
                            .setContractContent(mProduct.contractContent())
                            .setCustomerService(mProduct.customerService())
                            .setSectionIds(mProduct.sectionIds())
                            .setMobileDataPlan(mProduct.sim());

                    if (mOpts instanceof SimWiFiOptions) {
                        goods.setSimWiFiOptions((SimWiFiOptions) mOpts);
                    }

                    // The booking screen receives the goods under the "_DATA" extra.
                    final Intent bookingIntent = new Intent(mContext, BookingFlowActivity.class)
                            .putExtra("_DATA", goods);

                    ShopHelper.startActivityWithTracking(mContext, bookingIntent);
                }
                break;
            case R.id.discoverItemLike:
                if (hasSocialEvent) {

                    if (null == member) {
                        // An unknown member is sent to login with request code ACTION_SECTION_PRODUCT_DO_LIKE_WITHOUT_LOGIN.
                        // handleActivityResult then completes the like.
                        Intent intent = LogInActivity.newBackwardIntent(mContext, new Intent());
                        mContext.startActivityForResult(intent, AFR.ACTION_SECTION_PRODUCT_DO_LIKE_WITHOUT_LOGIN);
                    } else {
                        SocialUtil.doLike(mContext, mSocialEvent);
                    }
                }
                break;
            case R.id.smtComments:
                if (hasSocialEvent) {
                    mContext.startActivity(SocialUtil.commentsIntent(mContext, mSocialEvent));
                }
                break;
            case R.id.smtShareTrip:
                if (hasSocialEvent) {
                    SocialUtil.doShare(mContext, mSocialEvent);
                }
                break;
            case R.id.merchant:
                if (hasSocialEvent) {
                    mContext.startActivity(SocialUtil.profileIntent(mContext, mSocialEvent.author()));
                }
                break;
            default:
                // Ids not handled here go to the activity once it is attached.
                if (null != mContext) {
                    mContext.onClick(v);
                }
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // A pull is ignored while a load is pending or before attach has supplied the activity.
        if (!mIsRequesting && null != mContext) {
            if (null != mProductDetailAdapter) {
                // The removal is reported before the lists are cleared, because getItemCount must
                // still return the old size; read after clearing it would give zero.
                mProductDetailAdapter.notifyItemRangeRemoved(0, mProductDetailAdapter.getItemCount());
            }

            mData.clear();
            mTypes.clear();

            // loadProduct's return value decides whether the spinner shows and further refreshes
            // are blocked; false leaves the lists empty and lets the user pull again.
            mIsRequesting = mContext.loadProduct();

            mSwipeRefreshLayout.setRefreshing(mIsRequesting);
        }
    }
}
