/*
 * Acts as one request result callback shared by many screens: the kind fixed at construction picks
 * the handler, and target is cast to that handler's type when a result arrives. Handlers take
 * different arguments: most get only the result, some also get the context and request code, and
 * cases 6, 7, 9 and 10 get nothing but the target. No state is kept between calls.
 */
package com.talraria.app.feature.collection;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.gallery.style.ProfileStyle;
import com.talraria.app.feature.onboarding.OnBoardingActivity;
import com.talraria.app.feature.onboarding.OnBoardingCalendarActivity;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.edit.filter.FilterPutPoiIntoTrip;
import com.talraria.app.feature.troubleshooting.test.CaseNetwork;
import com.talraria.app.feature.troubleshooting.test.CaseUploadFile;
import com.talraria.app.feature.troubleshooting.test.routing.CaseRoutingService;
import com.talraria.app.personal.PersonalGalleryTag;
import com.talraria.app.personal.PersonalGoodsTag;
import com.talraria.app.personal.PersonalJournalTag;
import com.talraria.app.personal.PersonalLikedTag;
import com.talraria.app.personal.PersonalNearbyTag;
import com.talraria.app.personal.PersonalTripTag;
import com.talraria.app.personal.attributes.PersonalUserIdBehavior;
import com.talraria.app.personal.follow.PersonalFollowActivity;
import com.talraria.app.personal.overview.OverviewGoodsTag;
import com.talraria.app.personal.overview.OverviewJournalTag;
import com.talraria.app.personal.overview.OverviewLikedTag;
import com.talraria.app.personal.overview.OverviewTripTag;
import com.talraria.app.shop.product.ProductFlowLegacyExt;
import com.talraria.core.Result;

/** Routes a request result to the handler of the target selected by kind. */
public final class CollectionResultRouter implements RequestApi.Callback {

    /**
     * Selects the switch branch: values 0 to 22 each name a handler, and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Held as Object so that one class can serve unrelated screens. Its runtime type must match
     * what the chosen kind casts it to, or the callback throws ClassCastException instead of
     * routing.
     */
    public final Object target;

    public CollectionResultRouter(Object host, int kind) {
        this.kind = kind;
        target = host;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // Cases 0 and 1 call instance methods; every other case calls a static method that takes
        // the target as its first argument.
        switch (kind) {
            case 0: ((CollectionEditorActivity) target).handleCollectionsResult(context, reqCode, result); break;
            case 1: ((CollectionsFolderActivity) target).resetRequestingState(context, reqCode, result); break;
            case 2: CollectionsOnMapActivity.onLoadMoreResult((CollectionsOnMapActivity) target, context, reqCode, result); break;
            case 3: ProfileStyle.onPhotosResult((ProfileStyle) target, result); break;
            case 4: OnBoardingActivity.handleTemplatesResult((OnBoardingActivity) target, result); break;
            case 5: OnBoardingCalendarActivity.handleCopyResult((OnBoardingCalendarActivity) target, context, result); break;
            // This branch and cases 7, 9 and 10 discard the context, request code and result, so
            // their handlers run the same way whatever the request returned.
            case 6: FilterMyTripRequest.clearEditToken((FilterMyTripRequest) target); break;
            case 7: FilterPutPoiIntoTrip.clearEditToken((FilterPutPoiIntoTrip) target); break;
            case 8: CaseNetwork.onNetworkResult((CaseNetwork) target, result); break;
            case 9: CaseUploadFile.onUploadDone((CaseUploadFile) target); break;
            case 10: CaseRoutingService.notifyCallback((CaseRoutingService) target); break;
            case 11: PersonalGalleryTag.handleResult((PersonalGalleryTag) target, result); break;
            case 12: PersonalGoodsTag.handleResult((PersonalGoodsTag) target, result); break;
            case 13: PersonalJournalTag.handleResult((PersonalJournalTag) target, result); break;
            case 14: PersonalLikedTag.handleResult((PersonalLikedTag) target, result); break;
            case 15: PersonalNearbyTag.handleNearbyResult((PersonalNearbyTag) target, result); break;
            case 16: PersonalTripTag.handleTripResult((PersonalTripTag) target, result); break;
            case 17: PersonalUserIdBehavior.handleCheckResult((PersonalUserIdBehavior) target, result); break;
            case 18: PersonalFollowActivity.onRecommendMembersLoaded((PersonalFollowActivity) target, result); break;
            case 19: OverviewGoodsTag.updateGoods((OverviewGoodsTag) target, result); break;
            case 20: OverviewJournalTag.handleResult((OverviewJournalTag) target, result); break;
            case 21: OverviewLikedTag.handleResult((OverviewLikedTag) target, result); break;
            case 22: OverviewTripTag.handleTripResult((OverviewTripTag) target, result); break;
            // Default catches kind 23 and any unlisted value, negatives included. A mistyped kind
            // therefore ends here and fails on the ProductFlowLegacyExt cast unless target happens
            // to be that type.
            default: ProductFlowLegacyExt.handleAddPoiResult((ProductFlowLegacyExt) target, result); break;
        }
    }
}
