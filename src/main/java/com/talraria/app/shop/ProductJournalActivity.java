/*
 * Shows a shop product in the journal editor screen and lays a booking panel over it. onCreate
 * reads the product id, hides the panel's existing children and adds a booking tag that stays
 * invisible. loadProductDetails later fills that tag with price and status, writes the journal
 * publish elements, fades the tag in and may request related products near the product's location.
 * Booking and add-to-trip clicks need a login. Without one, the login screen opens with request
 * code 183 or 184, and onActivityResult repeats the action once the user is logged in.
 */
package com.talraria.app.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.analytics.GAViewItem;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.commerce.ProductMapOption;
import com.talraria.app.shop.request.CartsRequest;
import com.talraria.app.core.Common;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.journals.JournalDictionary;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.JournalBanner;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.ProductionBanner;
import com.talraria.core.bank.result.Trip;

import androidx.recyclerview.widget.SortedList;

public class ProductJournalActivity extends JournalEditorActivity {

    @BindView(R.id.journalPanel)
    public FrameLayout mJournalPanel;

    /**
     * Set from the loaded common title and copied into the booking goods and the analytics item.
     */
    public String productTitle;
    public String productId;
    /**
     * Stays null until details load, and the booking click does nothing while it is null.
     */
    public Product productBanner;
    /**
     * Created in onCreate, so the social callbacks below assume onCreate has already run.
     */
    public GoodsBookingTag bookingTag;
    /**
     * Assigned only when the loaded banner has a location, otherwise it stays null.
     */
    public ProductListExperiences locationHelper;

    @Override
    public String getApiPath(String hash) {
        return String.format("api/products/%1$s/%2$s", category, productId);
    }

    @Override
    public void removeSocialCounts() {
        bookingTag.refreshCommentCount();
    }

    @Override
    public void onSocialEventChanged(SocialEvent e) {
        bookingTag.updateView(0, journalCommon);
    }

    @Override
    public void loadProductDetails(Trip trip) {
        // A null trip leaves every field unchanged, but productBanner and journalCommon are stored
        // before the second null check, so a missing common still overwrites them.
        if (trip == null) return;

        ga.logEvent(R.id.Product_D_Load_D_ProductDetailsLoad, null);

        productBanner = trip.productionBanner();
        Common common = journalCommon = trip.common();
        trip.setSocialEvent(common);

        if (productBanner == null || common == null) return;
        final JournalBanner banner = trip.journalBanner();

        // The button flag comes from the launching intent's HAS_APTT extra and defaults to false.
        productBanner.setApttBtn(getIntent().getBooleanExtra("HAS_APTT", false));

        productTitle = common.title();

        // Publish elements are looked up by the common id as a string, so title, cover,
        // description and cities go into the entry kept for that id.
        JournalDictionary.PublishElements dicElements =
                JournalDictionary.getInstance()
                        .obtainJournalWrapper(String.valueOf(common.id()))
                        .maybeCreatePublishElements();

        Photo tempPhoto = common.cover();
        // The flag is true when there is no cover photo, and then coverUrl and cover both stay
        // null and a null cover is stored.
        final boolean hasPhoto = tempPhoto == null;
        final String coverUrl = hasPhoto ? null : tempPhoto.photoLink(false);
        final ImageExt cover = hasPhoto ? null : new ImageExt(tempPhoto.id(), tempPhoto.name(), coverUrl);

        // A null or empty photo link leaves the cover's Uri null instead of being parsed.
        if (cover != null)
            cover.setUri(TextUtils.isEmpty(coverUrl) ? null : Uri.parse(coverUrl));

        dicElements.setTitle(common.title());
        dicElements.setCover(cover);
        dicElements.setDescription(common.description());
        dicElements.setCities(banner.areas());

        ItineraryPrice price = productBanner.itineraryPrice();

        GoodsBookingTag tag = bookingTag;

        // The text is the currency, a space and the value, for example "EUR 30", and it is null
        // when there is no price.
        tag.setPriceText(price == null ? null : price.currency() + " " + price.value());

        int validStatus;

        // Status 1 stays 1, while 3, 4 and 5 become 202, 204 and 205; any other value, such as 2,
        // falls to 201.
        switch (productBanner.status()) {
            case 1:
                validStatus = 1;
                break;
            case 3:
                validStatus = 202;
                break;
            case 4:
                validStatus = 204;
                break;
            case 5:
                validStatus = 205;
                break;
            default:
                validStatus = 201;
        }

        tag.setBookingStatus(validStatus);

        // The analytics view item is sent only when a price exists, because it carries the
        // currency and value.
        if (price != null) {
            new GAViewItem(
                    productId,
                    productTitle,
                    productBanner.itemType(),
                    category,
                    price.currency(),
                    price.value()
            ).send();
        }

        // Fades in the booking panel that onCreate left invisible.
        setBookingVisible(bookingTag, true);

        Location location = banner.location();

        // Related products are requested from the product's coordinates only when a location
        // exists, and the results go to a ProductMapOption built on this activity.
        if (location != null) {
            ProductListExperiences helper = new ProductListExperiences();
            helper.setFrom(8);
            helper.setGaType("ProductListProduct");
            helper.setCallback(new ProductMapOption(this));
            this.locationHelper = helper;
            helper.requestRelated(this, location.lat(), location.lng());
        }
    }

    @Override
    public boolean isSocialEnabled() {
        // Social features are turned off for product pages.
        return false;
    }

    @Override
    public SortedList<PoiInTripWrapper> filterPois(JournalBanner banner, SortedList<PoiInTripWrapper> wrappers, SparseArray<Integer> countryCountsHashArray) {
        // Points of interest come back unfiltered, and the banner and count array are ignored.
        return wrappers;
    }

    @Override
    public String getBaseUrl() {
        return "https://shop.example/";
    }

    /**
     * Showing fades the content's alpha from 0 to 1 over 650 ms and sets it VISIBLE when the fade
     * starts. Hiding sets INVISIBLE at once, so the layout keeps its space.
     */
    public final void setBookingVisible(final GoodsBookingTag goodsBookingTag, boolean visible) {
        final LinearLayout content = goodsBookingTag.getContent();
        if (visible) {
            ObjectAnimator go = ObjectAnimator.ofFloat(content, "alpha", 0f, 1f).setDuration(650);
            go.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (content != null) {
                        content.setVisibility(View.VISIBLE);
                    }
                }
            });
            go.start();
        } else content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login state is read again after the login screen returns and resultCode is not checked,
        // so if the user is still logged out nothing happens.
        final boolean isLogin = AccountUtil.getInstance().isLogin();
        switch (requestCode) {
            // 183 comes from the booking click; clicking the entry again reruns the whole booking
            // path now that the user is logged in.
            case 183:
                if (isLogin) findViewById(R.id.bookingEntry).performClick();
                break;
            // 184 comes from the add-to-trip click and opens the itinerary chooser directly.
            case 184:
                if (isLogin) GoodsAddedToTripTag.openChooseItinerary(this, 2, productId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = AccountUtil.getInstance().isLogin();

        // Ids not handled here are passed to the superclass handler.
        switch (v.getId()) {
            case R.id.addToTrip:
                if (isLogin) {
                    GoodsAddedToTripTag.openChooseItinerary(this, 2, productId);
                } else {
                    startActivityForResult(
                            LogInActivity.newBackwardIntent(this, new Intent()),
                            184);
                }
                break;

            case R.id.discoverItemPoi:
                ProductListExperiences.onCellClick(this, v);
                break;

            case R.id.bookingEntry:
                if (isLogin) {
                    // The click is ignored until loadProductDetails has set productBanner.
                    if (productBanner != null) {
                        ga.logEvent(R.id.Product_D_Book_D_ProductDetailsBook, null);

                        // The goods carry the product's limits, texts and price unit into the
                        // booking flow; category fills both category fields and productId fills
                        // both id fields.
                        ItineraryAmount amount = productBanner.amount();
                        ItineraryGoods goods = new ItineraryGoods();
                        goods.setType(productBanner.type());
                        goods.setItemType(productBanner.itemType());
                        goods.category = category;
                        goods.setProductionId(productId);
                        goods.setMinimum(amount.min());
                        goods.setBuyMax(amount.buyMax());
                        goods.setStocks(amount.stock());
                        goods.setTitle(productTitle);
                        goods.setCautions(productBanner.cautions());
                        goods.setContractContent(productBanner.contractContent());
                        goods.setCancel(productBanner.cancellation());
                        goods.setCustomerService(productBanner.customerService());
                        goods.setPriceUnit(productBanner.itineraryPrice());
                        goods.journalCategory = category;
                        goods.setTargetId(productId);

                        // The booking screen starts before the cart request is sent, and the
                        // request has no callback, so its outcome does not affect the booking
                        // flow.
                        startActivity(new Intent(this, BookingFlowActivity.class).putExtra("_DATA", goods));
                        
                        PoiBank.instance()
                                .request(new PoiBank.Builder()
                                                .setContext(this)
                                                .askJournalHeaders()
                                                .setMethod(HttpRequest.Method.POST)
                                                .setDomain("https://shop.example/")
                                                .setUrl("api/carts")
                                                .setRequest(new CartsRequest(1, productId)),
                                        ReqCode.PUT_INTO_CARTS,
                                        null
                                );
                    }
                } else {
                    startActivityForResult(
                            LogInActivity.newBackwardIntent(
                                    this,
                                    new Intent()
                            ),
                            183);
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        // productId is read before super.onCreate, so it is already set when the base setup runs.
        Intent intent = getIntent();
        productId = intent.getStringExtra("journalId");

        super.onCreate(savedBundle);

        // The panel field is used only after super.onCreate returns; its existing children are
        // hidden, not removed.
        for (int i = 0; i < mJournalPanel.getChildCount(); i++) {
            // hide old views inside panel
            mJournalPanel.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        // The tag starts enabled with a zero count and no common, and stays hidden until
        // loadProductDetails fades it in.
        GoodsBookingTag goodsBookingTag = new GoodsBookingTag(this, true, mJournalPanel, this);
        bookingTag = goodsBookingTag;
        goodsBookingTag.setBookingEnabled(true);
        goodsBookingTag.updateView(0, null);

        setBookingVisible(bookingTag, false);

        mJournalPanel.addView(bookingTag.itemView);
    }

    @Override
    public int getPoiLimit() {
        // Returns a fixed limit of 8 to the base class.
        return 8;
    }
}
