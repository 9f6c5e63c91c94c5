/*
 * Runs a share-to-unlock screen. A successful Facebook share asks the server to register a
 * promotion code for the signed-in member, and a 200 reply flips the view to show the code.
 * Replies arrive in onRequestApiResult, keyed by request code. When no code can be registered, it
 * chains a lock request and then a fresh register request. A failed lock or status 602 ends in a
 * snackbar that offers exit. The code is kept across recreation through saved state, a code never
 * shown is released on destroy, and back presses use a two-press exit.
 */
package com.talraria.app.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.talraria.app.R;
import com.talraria.app.request.LockedPromotionCodeRequest;
import com.talraria.app.request.Member;
import com.talraria.core.Result;
import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;

import com.talraria.app.util.Util;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.analytics.Analytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

/**
 * The activity serves as its own click listener, share callback, request callback and delayed
 * runnable, so all these events act on the same fields; only onBackPressed posts run.
 */
@Deprecated
public class AirPopoPromotionActivity extends CommonActivity
        implements View.OnClickListener, FacebookCallback<Sharer.Result>, RequestApi.Callback, Runnable {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout  mSwipeRefreshLayout;

    @BindView(R.id.view_flipper)
    public ViewFlipper         mViewFlipper;

    @BindView(R.id.promotion_code)
    public TextView            mResultPromotionCode;

    /**
     * Carries share results from onActivityResult to the callback registered in onCreate. It is
     * null until onCreate runs.
     */
    public CallbackManager     callbackManager;
    /**
     * Its results reach onSuccess, onError and onCancel of this activity.
     */
    public ShareDialog         shareDialog;

    /**
     * Restored from saved state or the launching intent, and replaced by a successful lock reply;
     * it is null or empty when no code is held.
     */
    public String             promotionCode;
    /**
     * Set only by a 200 register reply. While it is false, onDestroy sends the unlock request for
     * a held code.
     */
    public boolean            codeUnlocked      = false;
    /**
     * The first back press sets this for two seconds. A 200 register reply also sets it, with no
     * reset of its own.
     */
    public boolean            exitConfirmed     = false;

    @Override
    public void onError(FacebookException error) {
       Snackbar.make(mSwipeRefreshLayout, R.string.air_popo_share_fail, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the share result never reaches onSuccess, and no registration
        // starts.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Example: a first press with an empty back stack shows the hint and arms exit. A second
        // press within 2000 ms leaves the screen; after that, run clears the flag and the hint
        // shows again.
        if (exitConfirmed) {
            super.onBackPressed();
        } else if (getFragmentManager().getBackStackEntryCount() == 0) {
            Snackbar.make(mSwipeRefreshLayout, getString(R.string.hint_app_exit), Snackbar.LENGTH_SHORT).show();
            mSwipeRefreshLayout.postDelayed(this, 2000);
            exitConfirmed = true;
        } else {
            // When fragments are on the back stack, a press pops one and records an analytics
            // event instead of arming exit.
            Analytics.getInstance().trackResourceEvent(R.id.valid_date, null);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotion_link: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

                Bundle startAnimationBundle = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.slide_out_right).toBundle();
                intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                        androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.fade_out).toBundle());
                intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", BitmapFactory.decodeResource(getResources(), R.drawable.ic_cross_close));

                Integer color = getResources().getColor(R.color.primary) | 0xff000000;

                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }

                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

                Bundle bundle = new Bundle();
                if (color != null) {
                    bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                }
                intent.putExtras(bundle);

                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

                // Opens the page through the app's custom-tab helper, then records the click under
                // the link's view id.
                Util.openCustomTab(this, "https://www.partnerco.example");

                Analytics.getInstance().trackResourceEvent(R.id.promotion_link, null);
                break;
            }
            case R.id.shareToFacebook:
                // The share carries only a content URL. AUTOMATIC lets the Facebook SDK pick a
                // native or web dialog, and the outcome comes back through callbackManager.
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                getString(R.string.air_popo_fb_share_title);
                getString(R.string.air_popo_fb_share_description);
                Uri.parse(getString(R.string.air_popo_fb_share_image_link));
                builder.setContentUrl(Uri.parse("http://www.tripplanner.example"));
                ShareLinkContent content = builder.build();

                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                Analytics.getInstance().trackResourceEvent(R.id.shareToFacebook, null);

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_air_popo);
        // Reading this first keeps the saved value as the fallback when the intent extra is
        // missing or empty.
        if (savedInstanceState != null) {
            promotionCode = savedInstanceState.getString("air_popo_promotion_code");
        }

        // The SDK must be initialized before the CallbackManager and ShareDialog below are
        // created.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, this);

        // Pull-to-refresh is disabled; the indicator only shows running requests.
        mSwipeRefreshLayout.setEnabled(false);

        // A promotion code passed in the launching intent wins over the saved one.
        String promotionCodeString = getIntent().getStringExtra("air_popo_promotion_code");
        promotionCode = TextUtils.isEmpty(promotionCodeString) ? promotionCode : promotionCodeString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If the unlock reply arrives while the views are still bound, it only stops the
        // indicator, because no case below handles UNLOCKED_PROMOTION_CODE.
        if (!codeUnlocked && !TextUtils.isEmpty(promotionCode)) {
            // if user hasn't unlocked promotion code, make it unlockable again.
            LockedPromotionCodeRequest request = new LockedPromotionCodeRequest(promotionCode, false);
            RequestApi apiRequest = new RequestApi<>(this,
                    "https://www.tripplanners.example/api/unlockPromoCode", LockedPromotionCodeRequest.class, this);
            apiRequest.assignRequestForm(request);
            apiRequest.loadForReqCode(ReqCode.UNLOCKED_PROMOTION_CODE);
        }

        finish();
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode id, Result result) {
       // A null layout means the views are unbound, and then every reply is ignored. The indicator
       // goes off first and comes back on only when another request is sent.
       if (mSwipeRefreshLayout != null) {
           mSwipeRefreshLayout.setRefreshing(false);
           switch (id) {
               // Any status but 200 ends in the exit snackbar. On 200 the returned code replaces
               // promotionCode and is registered at once, which leads back into the register case.
               case LOCKED_PROMOTION_CODE: {
                   if (result instanceof LockedPromotionCodeRequest) {
                       if (result.status() != HttpURLConnection.HTTP_OK) {
                           showOutOfTimeSnackbar();
                       } else {
                           // The locked code is registered to the member next.
                           promotionCode = ((LockedPromotionCodeRequest) result).results();
                           mSwipeRefreshLayout.setRefreshing(registerPromoCode());
                       }
                   }
                   break;
               }
               // Example: a 200 reply shows the code on the flipper's next page, sets codeUnlocked
               // so onDestroy does not release it, and lets one back press exit.
               case REGISTER_PROMOTION_CODE: {
                   if (result instanceof LockedPromotionCodeRequest) {
                       boolean updated;
                       switch (result.status()) {
                           case HttpURLConnection.HTTP_OK: {
                               LockedPromotionCodeRequest request = (LockedPromotionCodeRequest) result;
                               final String code = request.results();
                               mResultPromotionCode.setText(code);
                               mViewFlipper.showNext();
                               codeUnlocked = true;
                               exitConfirmed = true;
                               Analytics.getInstance().sendEvent(getClass().getSimpleName(), "Get PartnerCo promotion code", null);
                               return;
                           }
                           case HttpURLConnection.HTTP_NO_CONTENT:
                               // fall-through.
                           case 601: {
                               // trying to lock new promotion code.
                               Member member = member();
                               // instanceof is false for null, so this also rejects a missing
                               // member. An empty object id also sends nothing and stops the
                               // indicator.
                               if ((member instanceof Member) && !TextUtils.isEmpty(member.getObjectId())) {
                                   LockedPromotionCodeRequest request =
                                           new LockedPromotionCodeRequest(member.getObjectId(), true);
                                   RequestApi apiRequest = new RequestApi<>(this,
                                           "https://www.tripplanners.example/api/lockPromoCode",
                                           LockedPromotionCodeRequest.class, this);
                                   apiRequest.assignRequestForm(request);
                                   apiRequest.loadForReqCode(ReqCode.LOCKED_PROMOTION_CODE);
                                   updated = true;
                               } else {
                                   updated = false;
                               }
                               mSwipeRefreshLayout.setRefreshing(updated);
                               return;
                           }
                           // Status 602 shows the exit snackbar. Any other status leaves the
                           // indicator off and changes nothing else.
                           case 602: {
                               showOutOfTimeSnackbar();
                           }
                       }
                   }
               }
           }
       }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one onCreate reads, so a recreated activity keeps its code.
        outState.putString("air_popo_promotion_code", promotionCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void run() {
        // for double pressed
        exitConfirmed = false;
    }

    /**
     * The snackbar stays until its exit action is tapped, which dismisses it and finishes the
     * activity.
     */
    public void showOutOfTimeSnackbar() {
        Snackbar snackbar = Snackbar.make(mSwipeRefreshLayout,
                R.string.air_popo_fb_share_out_of_time, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.exit, view -> {
            snackbar.dismiss();
            finish();
        });
        snackbar.show();
    }

    /**
     * If the share result arrives after the views were unbound, the activity finishes instead of
     * registering.
     */
    public void updateRegistrationState() {
        // check to see if promotion code needed to be registered
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(registerPromoCode());
        } else {
            finish();
        }
    }

    /**
     * Returns whether the request was sent, so callers can drive the indicator with the result.
     * Example: a member with an empty code gives false and sends nothing.
     */
    public boolean registerPromoCode() {
        Member member = member();
        boolean updated = (member instanceof Member) && !TextUtils.isEmpty(promotionCode);
        if (updated) {
            LockedPromotionCodeRequest request = new LockedPromotionCodeRequest(member.getObjectId(),
                    promotionCode, member.getEmail());
            RequestApi apiRequest = new RequestApi<>(this,
                    "https://www.tripplanners.example/api/registerPromoCode",
                    LockedPromotionCodeRequest.class, this);
            apiRequest.assignRequestForm(request);
            apiRequest.loadForReqCode(ReqCode.REGISTER_PROMOTION_CODE);
        }
        return updated;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        updateRegistrationState();
    }

    @Override
    public void onCancel() {
    }
}
