/*
 * Routes an incoming app link to the matching in-app screen, then closes itself. onCreate shows a
 * spinner and calls handleIntentLink right away when a member or a valid web token exists;
 * otherwise it asks ServicesSetting to refresh first. handleIntentLink sends dynamic-link-domain
 * links to Firebase, whose result comes back through onDynamicLinkResult, passes other web links
 * to handleDeepLink, and opens journals directly for the app's own scheme. handleDeepLink picks a
 * route key from the link text and either launches a screen at once or splits the link into a
 * member id and a value for a second switch. Links that need a signed-in user go through the login
 * screen and resume in onActivityResult.
 */
package com.talraria.app.feature.journals;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.firebase.FirebaseApp;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.ArticlePass;
import com.talraria.app.feature.discover.ArticlePassCallback;
import com.talraria.app.feature.discover.DiscoverSearchResultActivity;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.marketing.MarketingInviteFriendsActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalActivity;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.CarRentalPickUpResultsActivity;
import com.talraria.app.rental.car.CarRentalResultsActivity;
import com.talraria.app.rental.network.SimWiFiActivity;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.rental.network.SimWiFiResultsActivity;
import com.talraria.app.request.CheckTripInvitationLinkRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.bank.request.SocialUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.net.URI;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.comparisons.ComparisonsKt;

public class DeepLinkHandleActivity extends OffLineActivity implements Const
{
    public static final int DEFAULT_FLAG = 0;

    private static final String TAG = "DeepLink";

    /**
     * The dynamic link kept across the login round trip. onActivityResult reads it back for
     * AFR.ACTION_DYNAMIC_LINK_AFTER_LOGIN, so it is set before that login screen is started.
     */
    private String mDynamicLink;

    /**
     * Filled by ButterKnife.bind in onCreate and compiled as a regular expression in
     * handleIntentLink, so regex metacharacters in the resource value act as patterns, not literal
     * text.
     */
    @BindString(R.string.dynamic_link_domain)
    String DYNAMIC_LINK;

    @BindString(R.string.notification_the_invitation_expired)
    String TXT_EXPIRED;

    @Override
    public final void notifyNetworkStatus(int what, int status) {

    }

    /**
     * Callback for the Firebase dynamic-link task. A null result finishes the activity, and a
     * result whose link is null leaves it open. Otherwise the link text is stored in mDynamicLink.
     * It is handled now, or, when no member is signed in, only after login, through
     * onActivityResult.
     */
    public static void onDynamicLinkResult(DeepLinkHandleActivity activity, PendingDynamicLinkData dynamicLinkResult)
    {
        if(dynamicLinkResult == null)
        {
            activity.finish();
            return;
        }

        Uri deepLink = dynamicLinkResult.getLink();

        if(deepLink != null)
        {
            activity.mDynamicLink = String.valueOf(deepLink);

            if(activity.member() == null)
            {
                Intent logInIntent = LogInActivity.newBackwardIntent(activity, new Intent());
                activity.startActivityForResult(logInIntent, AFR.ACTION_DYNAMIC_LINK_AFTER_LOGIN);
            }
            else
            {
                activity.handleDeepLink(activity.mDynamicLink);
            }
        }
    }

    /**
     * Picks a route key by testing the link against a fixed order of patterns, and the first match
     * wins. Site-level product pages are checked first, then path segments, with "/journals/"
     * before "/trips/", so a link containing both counts as a journal. Cases that deal with the
     * link fully set handled to true. The rest leave linkToSplit and separator for the split step
     * at the end, which needs exactly two pieces to pick a screen and otherwise opens linkToSplit
     * in a custom tab.
     */
    public final void handleDeepLink(String deepLink)
    {
        // An empty or null link is ignored, and the activity is not finished.
        if(TextUtils.isEmpty(deepLink))
        {
            return;
        }

        final String WORD = "https://www.travel-planner.example/";

        String splitKey;

        // Links that only point at the site itself are treated as the home page.
        if(WORD.equals(deepLink)
                || (WORD + "en").equals(deepLink)
                || (WORD + "hk").equals(deepLink)
                || (WORD + "tw").equals(deepLink)
                || (WORD + "kr").equals(deepLink)
                || (WORD + "jp").equals(deepLink)
                || (WORD + "cn").equals(deepLink)
                || (WORD.substring(0, WORD.length() - 1)).equals(deepLink))
        {
            splitKey = WORD + "en";
        }
        else if(deepLink.contains(WORD + "airport-transfer"))
        {
            splitKey = WORD + "airport-transfer";
        }
        else if(deepLink.contains(WORD + "car-rental"))
        {
            splitKey = WORD + "car-rental";
        }
        else if(deepLink.contains(WORD + "wifi-sim-card"))
        {
            splitKey = WORD + "wifi-sim-card";
        }
        else if(deepLink.contains(WORD + "experiences"))
        {
            splitKey = WORD + "experiences";
        }
        else if(deepLink.contains("/journals/"))
        {
            splitKey = "/journals/";
        }
        else if(deepLink.contains("/trips/"))
        {
            splitKey = "/trips/";
        }
        else if(deepLink.contains("/articles/"))
        {
            splitKey = "/articles/";
        }
        else if(deepLink.contains("/collections/"))
        {
            splitKey = "/collections/";
        }
        else if(deepLink.contains("/discover"))
        {
            splitKey = "/discover";
        }
        else if(deepLink.contains("/products/"))
        {
            splitKey = "/products/";
        }
        else if(deepLink.contains("/events/"))
        {
            splitKey = "/events/";
        }
        else if(deepLink.contains("/referrals/"))
        {
            splitKey = "/referrals/";
        }
        else if(deepLink.contains("/agency2"))
        {
            splitKey = "/agency2";
        }
        else if(deepLink.contains("/affiliate2"))
        {
            splitKey = "/affiliate2";
        }
        else if(deepLink.contains("/download"))
        {
            splitKey = "/download";
        }
        else
        {
            // Catch-all key for links that match none of the patterns. The "_SINGLE_ORDER" case
            // below treats the text after the site root as a profile path.
            splitKey = "_SINGLE_ORDER";
        }

        // These defaults feed the split step. The "/discover" and default cases replace them, and
        // each other unhandled case splits the whole link by its route key.
        String linkToSplit = deepLink;
        String separator = splitKey;
        boolean handled;

        // Labels such as WORD + "en" are allowed as switch cases because WORD is a final local set
        // from a literal, which makes each concatenation a compile-time constant.
        switch (splitKey)
        {
            case "/download":
                {
                    boolean isLogin = AccountUtil.getInstance().isLogin();
                    // The "faction" query value is decoded into a suggestion Extra. With no value,
                    // no decodable Extra, or no params in its url info, the plain login screen is
                    // shown instead.
                    String faction = Uri.parse(deepLink).getQueryParameter("faction");
                    DiscoverSuggestionsResult.Extra extra = TextUtils.isEmpty(faction)
                            ? null : DiscoverSuggestionsResult.Extra.decode(faction);
                    DiscoverSuggestionsResult.Info info = extra == null ? null : extra.url();

                    if(info == null || info.params() == null)
                    {
                        startActivity(new Intent(this, LogInActivity.class));
                        finish();
                    }
                    else if(isLogin)
                    {
                        Intent clickIntent = extra.click(this);
                        if(clickIntent != null)
                        {
                            startActivity(clickIntent);
                        }
                        finish();
                    }
                    else
                    {
                        // Request code 206 makes onActivityResult rerun handleIntentLink on the
                        // original intent after a successful login, so this routing starts again
                        // from the top.
                        startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 206);
                    }
                    handled = true;
                }
                break;
            // Home-page links open the login entry screen and close this activity.
            case WORD + "en":
                startActivity(LogInActivity.newLogInIntent(this, new Intent()));
                finish();
                handled = true;
                break;
            case "/referrals/":
                {
                    // Signed-out users go to login with a sign-in order and the referral code,
                    // taken as the text after "/referrals/", so a link ending in "/referrals/ABC"
                    // gives "ABC". Signed-in users go straight to the invite-friends screen.
                    boolean isNoLogIn = member() == null;

                    Intent intent = new Intent().setPackage("com.talraria.app");
                    if(isNoLogIn)
                    {
                        intent.setComponent(new ComponentName(this, LogInActivity.class))
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra(FBLogInActivity.SignOrder.class.getName(), FBLogInActivity.SignOrder.Signin)
                                .putExtra("referral_code", deepLink.split(splitKey)[1]);
                    }
                    else
                    {
                        intent.setComponent(new ComponentName(this, MarketingInviteFriendsActivity.class))
                                .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);
                    }

                    startActivity(intent);

                    finish();
                    // Because handled stays false, the split step still runs after finish, on the
                    // whole link with "/referrals/" as the separator. No case in the second switch
                    // matches that key, and a link that does not split into exactly two pieces is
                    // opened in a custom tab.
                    handled = false;
                }
                break;
            case WORD + "car-rental":
            case WORD + "airport-transfer":
            case WORD + "wifi-sim-card":
            case WORD + "experiences":
                {
                    // The link is URL-decoded before parsing, so encoded query text becomes real
                    // parameters. A link with no query opens the product's entry screen, and a
                    // link with a query opens its results screen, prefilled from the parameters.
                    Uri fullUri = Uri.parse((Uri.decode(deepLink)));
                    boolean urlNotContainsQuery = fullUri.getQueryParameterNames().isEmpty();

                    Intent destIntent = new Intent().putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);
                    Class<?> destinationClass = null;
                    Parcelable data = null;
                    String dataKey = "_DATA";

                    switch (splitKey)
                    {
                        case WORD + "wifi-sim-card":
                            {
                                SimWiFiOptions simWiFiOptions = null;
                                destinationClass = urlNotContainsQuery ? SimWiFiActivity.class : SimWiFiResultsActivity.class;

                                if(!urlNotContainsQuery)
                                {
                                    simWiFiOptions = new SimWiFiOptions();

                                    int rentDays = 0;

                                    try
                                    {
                                        // A missing or non-numeric "days" makes parseInt throw
                                        // NumberFormatException, which leaves rentDays at 0.
                                        // Otherwise one is taken off and the result clamped at
                                        // zero, so days=5 gives 4 and days=0 gives 0.
                                        rentDays = Math.max(0, Integer.parseInt(fullUri.getQueryParameter("days"))-1);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    simWiFiOptions.setRentalDays(rentDays);
                                    simWiFiOptions.setDateFromString(fullUri.getQueryParameter("date_pickup"));
                                    simWiFiOptions.setRentCountriesFromDeep(fullUri.getQueryParameter("country"));
                                    simWiFiOptions.setRentTypeFromDeep(fullUri.getQueryParameter("type"));
                                }

                                data = simWiFiOptions;
                            }
                            break;
                        case WORD + "car-rental":
                            {
                                CarRentalOptions carRentalOptions = null;
                                destinationClass = urlNotContainsQuery ? CarRentalActivity.class : CarRentalResultsActivity.class;

                                if(!urlNotContainsQuery)
                                {
                                    carRentalOptions = new CarRentalOptions();
                                    // These defaults hold when a parameter is missing or
                                    // non-numeric, because parseIntOrDefault returns the fallback.
                                    // Luggage and seats default to 1, and the poi id defaults to
                                    // 0.
                                    int luggage = 1;
                                    int seat = 1;
                                    int day = 0;
                                    int poiId = 0;
                                    String date = null;

                                    try
                                    {
                                        luggage = parseIntOrDefault(fullUri.getQueryParameter("luggage"), luggage);
                                        poiId = Math.max(0, parseIntOrDefault(fullUri.getQueryParameter("poi_id"), poiId));
                                        seat = parseIntOrDefault(fullUri.getQueryParameter("seat"), seat);
                                        // The fallback for "days" is day + 1, which is 1, so a
                                        // missing value gives 1 - 1 = 0. days=3 gives 2, and the
                                        // drop-off below is then 3 days after pick-up.
                                        day = Math.max(0, parseIntOrDefault(fullUri.getQueryParameter("days"), day + 1)-1);
                                        date = fullUri.getQueryParameter("date");
                                    } catch (NumberFormatException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    carRentalOptions.setLuggage(luggage);
                                    carRentalOptions.setSeats(seat);

                                    Calendar c = Calendar.getInstance();
                                    // The date is read as yyyyMMdd from its first eight
                                    // characters. The month is made zero-based for Calendar, so
                                    // "03" becomes index 2, and the pick-up time is set to 11:00.
                                    // An empty or shorter value leaves the from and to dates
                                    // unset.
                                    if(!TextUtils.isEmpty(date) && date.length() >= 8)
                                    {
                                        String yearString = date.substring(0, 4);
                                        String monthString = date.substring(4, 6);
                                        String dayString = date.substring(6, 8);

                                        int year = Integer.parseInt(yearString);
                                        int month = Math.max(0, Integer.parseInt(monthString)-1);
                                        int dayOfMonth = Integer.parseInt(dayString);

                                        c.set(Calendar.YEAR, year);
                                        c.set(Calendar.MONTH, month);
                                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        c.set(Calendar.HOUR_OF_DAY, 11);
                                        c.set(Calendar.MINUTE, 0);
                                        c.set(Calendar.MILLISECOND, 0);

                                        carRentalOptions.setFromDate(c);
                                        // The to-date is the from-date plus day + 1 days, so with
                                        // day = 0 the rental spans one day.
                                        c.add(Calendar.DAY_OF_MONTH, day+1);
                                        carRentalOptions.setToDate(c);

                                    }

                                    carRentalOptions.setFromDeepLinkPoiId(poiId);
                                }
                                data = carRentalOptions;
                            }
                            break;
                        case WORD + "airport-transfer":
                            {
                                destinationClass = urlNotContainsQuery ? CarRentalActivity.class : CarRentalPickUpResultsActivity.class;

                                CarRentalPickUpOptions carRentalPickUpOptions = null;

                                if(!urlNotContainsQuery)
                                {
                                    carRentalPickUpOptions = parseCarRentalPickUpOptions(fullUri);
                                }

                                // The results screen is opened with CLEAR_TOP. The entry screen,
                                // CarRentalActivity, which car-rental links also use, opens on tab
                                // position 1 instead.
                                if(destinationClass == CarRentalPickUpResultsActivity.class)
                                {
                                    destIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                else
                                {
                                    destIntent.putExtra("_TAB_POSITION", 1);
                                }

                                data = carRentalPickUpOptions;
                            }
                            break;
                        case WORD + "experiences":
                            {
                                // Experiences links carry no data, so data and dataKey are cleared
                                // and only the push-notification flag goes with the intent.
                                destinationClass = ExperiencesActivity.class;

                                data = null;
                                dataKey = null;
                            }
                            break;
                    }

                    // destinationClass is set by this point, because the inner switch covers each
                    // of the four keys that reach this block.
                    destIntent.setClass(this, destinationClass);

                    if(data != null)
                    {
                        destIntent.putExtra(dataKey, data);
                    }
                    startActivity(destIntent);

                    finish();
                    handled = true;
                }
                break;
            case "/events/":
                {
                    // Without "faction" the link opens in a custom tab. With one, the decoded
                    // Extra's click intent is started when decoding and click both give an intent.
                    // The activity closes in every case.
                    String faction = Uri.parse(deepLink).getQueryParameter("faction");
                    if(TextUtils.isEmpty(faction))
                    {
                        Util.openCustomTab(this, deepLink);
                    }
                    else
                    {
                        DiscoverSuggestionsResult.Extra extra = DiscoverSuggestionsResult.Extra.decode(faction);
                        Intent clickIntent = extra == null ? null : extra.click(this);
                        if(clickIntent != null)
                        {
                            startActivity(clickIntent.putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true));
                        }
                    }
                    finish();
                    handled = true;
                }
                break;
            case "_SINGLE_ORDER":
                {
                    // WORD is compiled as a regular expression, and the text after the first match
                    // becomes the path, so the site root followed by "u1" gives the path "u1".
                    Matcher matcher = Pattern.compile(WORD).matcher(deepLink);
                    if(matcher.find())
                    {
                        String path = deepLink.substring(matcher.end());
                        if(TextUtils.isEmpty(path))
                        {
                            Util.openCustomTab(this, deepLink);
                            supportFinishAfterTransition();

                            handled = true;
                        }
                        else if(path.contains("?"))
                        {
                            // Paths with a query are left to the split step, which uses
                            // "_SINGLE_ORDER" as its separator. Unless the link contains that
                            // text, the split gives one piece and the link opens in a custom tab.
                            handled = false;
                        }
                        else
                        {
                            UserInfoDeepLinkCallback userInfoDeepLinkCallback = new UserInfoDeepLinkCallback(this, deepLink);
                            // A bare path is looked up as a personal profile, and
                            // UserInfoDeepLinkCallback receives the original link. handled takes
                            // the boolean returned by requestPersonalProfile, and when that is
                            // false the split step runs on the whole link.
                            handled = new GetUserInfo(this, userInfoDeepLinkCallback).requestPersonalProfile(path);
                        }
                    }
                    else
                    {
                        handled = false;
                    }
                }
                break;
            case "/affiliate2":
            case "/agency2":
                // Agency and affiliate links are handed to the intent built by
                // DiscoverSuggestionsResult.Extra.nativeBrowser, and the activity closes.
                startActivity(DiscoverSuggestionsResult.Extra.nativeBrowser(deepLink));

                finish();
                handled = true;
                break;
            case "/discover":
                {
                    // java.net.URI gives the raw query. The first parameter starting with "q="
                    // replaces linkToSplit, so "a=1&q=paris" gives "q=paris", which the split step
                    // cuts into "q" and "paris".
                    URI oURI = URI.create(deepLink);
                    String query = oURI.getQuery();
                    if(!TextUtils.isEmpty(query))
                    {
                        String[] params = query.split("&");
                        for (int i = 0, size = params.length ; i < size ; i++)
                        {
                            String param = params[i];
                            if(param.indexOf("q=") == 0)
                            {
                                linkToSplit = param;
                                break;
                            }
                        }
                    }

                    // The "q=" parameter is split into its name and value below.
                    separator = "=";
                    handled = false;
                }
                break;
            default:
                {
                    // Other keys split the link without its query. A link ending in
                    // "/u1/trips/t9?x=1" first loses "?x=1" and then the site-root prefix, leaving
                    // "u1/trips/t9", which splits into "u1" and "t9".
                    int endIndex = deepLink.indexOf("?");
                    if(endIndex > -1)
                    {
                        linkToSplit = deepLink.substring(0, endIndex);
                    }

                    Matcher matcher = Pattern.compile(WORD).matcher(linkToSplit);
                    if(matcher.find())
                    {
                        linkToSplit = linkToSplit.substring(matcher.end());
                    }

                    handled = false;
                }
                break;
        }

        if(!handled)
        {
            String[] ids = linkToSplit.split(separator);
            Member member = member();

            // Exactly two pieces are needed: the first is taken as a member id and the second as
            // the target value. isSelf is true only when a member is signed in and isSelf accepts
            // that id.
            if(ids.length == 2)
            {
                String memberId = ids[0];
                String value = ids[1];
                boolean isSelf = member != null && member.isSelf(memberId);

                switch (splitKey)
                {
                    // After the split, invitation links look like "t9/invitations/i4", which gives
                    // trip "t9" and invitation "i4". For signed-in users the invitation is checked
                    // through CheckTripInvitationLinkRequest, with InvitationLinkCallback
                    // receiving the reply. Signed-out users go to login with code 206. A link with
                    // nothing after "/invitations/" just closes.
                    case "/trips/":
                        if(ids[1].contains("/invitations/"))
                        {
                            ids = ids[1].split("/invitations/");
                            if(ids.length > 1)
                            {
                                if(AccountUtil.getInstance().isLogin())
                                {
                                    String tripId = ids[0];
                                    String tripInvitationId = ids[1];
                                    Member m = member();

                                    if(m != null && !TextUtils.isEmpty(tripInvitationId))
                                    {
                                        InvitationLinkCallback invitationLinkCallback = new InvitationLinkCallback(this, tripId, tripInvitationId);

                                        CheckTripInvitationLinkRequest request = new CheckTripInvitationLinkRequest()
                                                .setParseMemberObjectId(m.getObjectId())
                                                .setToken(m.getToken())
                                                .setInvitationId(tripInvitationId)
                                                .setTripId(tripId);

                                        new RequestApi<>(this, CheckTripInvitationLinkRequest.API, request,
                                                CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult.class, invitationLinkCallback)
                                                .loadForReqCode(ReqCode.CHECK_TRIP_FROM_INVITATION_LINK);
                                    }
                                }
                                else
                                {
                                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 206);
                                }
                            }
                            else
                            {
                                finish();
                            }

                        }
                        else
                        {
                            // A plain trip link may carry more segments, and only the part before
                            // the next slash is the trip id, so "t9/plans" gives "t9". The trip id
                            // goes into the shared TripRequestMgr, not the intent. The trip is
                            // read-only unless the viewer is its owner.
                            int idx = ids[1].indexOf("/");
                            String tripId = idx < 0 ? value : ids[1].substring(0, idx);

                            TripRequestMgr tripMgr = TripRequestMgr.getInstance();
                            TripRequest tripRequest = new TripRequest()
                                                                .setObjectId(tripId)
                                                                .setCoverNumber(String.valueOf(-1));

                            tripMgr.setCurrentTripRequest(tripRequest);
                            tripMgr.setReadOnly(!isSelf);
                            tripMgr.setSelf(isSelf);

                            Intent tripIntent = new Intent(this, TripPlansEditActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(tripIntent);
                            finish();
                        }

                        break;
                    case "/products/":
                        // When this activity is the task's root, the login entry screen is started
                        // before the product screen, so it stays below it after this activity
                        // finishes.
                        if(isTaskRoot())
                        {
                            startActivity(LogInActivity.newLogInIntent(this, new Intent()));
                        }

                        // The value is passed before the member id in productOfSections'
                        // arguments.
                        SocialUtil.productOfSections(this, value, memberId, null);
                        finish();
                        break;
                    case "/articles/":
                        {
                            // The article detail is requested through ArticlePass, and
                            // JournalCallbackDispatcher handles the reply. When
                            // requestArticleDetail returns false, a "does not exist" toast is
                            // shown and the activity closes at once.
                            ArticlePass pass = new ArticlePass(this, memberId, value);
                            boolean requested = pass.requestArticleDetail(
                                            new ArticlePassCallback(1
                                            , pass
                                            , new JournalCallbackDispatcher(DeepLinkHandleActivity.this, 1))
                                    );
                            if(!requested)
                            {
                                Toast.makeText(this, R.string.journal_does_not_exist, Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        }
                        break;
                    case "/collections/":
                        startActivity(NotificationResult.Msg.collections(this, value, null, isSelf));
                        finish();
                        break;
                    case "/journals/":
                        {
                            // A fresh, empty TripRequest replaces the shared current one. The
                            // journal editor then opens in read-from-discover mode with the
                            // journal id and author id.
                            TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest());

                            Intent editorIntent = new Intent(this, JournalEditorActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    .putExtra("entry", "readJournalFromDiscover")
                                    .putExtra("journalId", value)
                                    .putExtra("authId", memberId);
                            startActivity(editorIntent);
                            finish();
                        }
                        break;
                    case "/discover":
                        {
                            // The search value is URL-decoded for display, so "new%20york" shows
                            // as "new york".
                            Intent discoverResultIntent = new Intent(this, DiscoverSearchResultActivity.class)
                                    .putExtra("_IS_REQUEST_DISCOVER_SEARCH_RESULT", true)
                                    .putExtra("_DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY", Uri.decode(value));

                            startActivity(discoverResultIntent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // Links that do not split into two pieces open in a custom tab as linkToSplit
                // holds them. For the default case that is the link with its query and site root
                // removed.
                Util.openCustomTab(this, linkToSplit);
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Returns the fallback for null or non-numeric text, because Integer.parseInt throws
     * NumberFormatException for both. "7" gives 7, and "x" or null gives the fallback.
     */
    private static int parseIntOrDefault(String value, int fallback)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return fallback;
        }
    }

    /**
     * Builds airport-transfer options from query parameters. "transfer_type" defaults to 1, and
     * the "arrival" and "departure" ids default to 0. Type 1 marks the departure point as the
     * airport and the arrival point as the city, and any other type swaps them. The pick-up time
     * comes from the "date" and "time" texts through DatePickerRange, and the options are marked
     * as coming from a deep link.
     */
    public static CarRentalPickUpOptions parseCarRentalPickUpOptions(Uri fullUri)
    {
        int type = 1;
        int airportId = 0;
        int poiId = 0;
        String date = null;
        String time = null;

        try
        {
            type = parseIntOrDefault(fullUri.getQueryParameter("transfer_type"), type);
            airportId = parseIntOrDefault(fullUri.getQueryParameter("arrival"), airportId);
            poiId = parseIntOrDefault(fullUri.getQueryParameter("departure"), poiId);
            date = fullUri.getQueryParameter("date");
            time = fullUri.getQueryParameter("time");
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        CarRental.ProductCarRentalPoi departure = new CarRental.ProductCarRentalPoi(poiId);
        CarRental.ProductCarRentalPoi arrival = new CarRental.ProductCarRentalPoi(airportId);
        boolean isTypeToPoint = type == 1;

        CarRental.ProductCarRentalPoi airport = isTypeToPoint ? departure : arrival;
        CarRental.ProductCarRentalPoi city = isTypeToPoint ? arrival : departure;

        CarRentalPickUpOptions carRentalPickUpOptions = new CarRentalPickUpOptions();
        carRentalPickUpOptions.setType(type);
        carRentalPickUpOptions.setDeparture(departure);
        carRentalPickUpOptions.setArrival(arrival);
        carRentalPickUpOptions.setPickUpTime(new DatePickerRange(date, time).toCalendar().getTimeInMillis());
        carRentalPickUpOptions.markFromDeepLink();
        carRentalPickUpOptions.setAirport(airport);
        carRentalPickUpOptions.setCity(city);

        return carRentalPickUpOptions;
    }

    /**
     * For request 206, handleIntentLink reruns only when the user is logged in and login returned
     * RESULT_OK, and the activity closes otherwise. For the dynamic-link request, the stored
     * mDynamicLink is resumed on RESULT_OK, and the activity closes when the link is empty or
     * login did not return RESULT_OK. Other codes are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 206:
                if(AccountUtil.getInstance().isLogin() && resultCode == RESULT_OK)
                {
                    handleIntentLink();
                }
                else
                {
                    finish();
                }
                break;
            case AFR.ACTION_DYNAMIC_LINK_AFTER_LOGIN:
                if(TextUtils.isEmpty(mDynamicLink) || resultCode != RESULT_OK)
                {
                    finish();
                }
                else
                {
                    handleDeepLink(mDynamicLink);
                }
                break;
        }
    }

    /**
     * Shows only a centered progress bar while the link is resolved. ButterKnife.bind runs first
     * so that DYNAMIC_LINK is filled before handleIntentLink reads it. Without a signed-in member
     * or a valid web token, services settings are refreshed first, and RequestResultHandler
     * receives the reply.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        FrameLayout layoutPane = new FrameLayout(this);
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayoutParams.gravity = Gravity.CENTER;

        ProgressBar progressBar = new ProgressBar(this);
        layoutPane.addView(progressBar, childLayoutParams);
        setContentView(layoutPane);
        boolean noNeedRefreshServicesSettings = member() != null || !TextUtils.isEmpty(AppParams.getInstance().getValidWebToken());
        if(noNeedRefreshServicesSettings)
        {
            handleIntentLink();
        }
        else
        {
            ServicesSetting.getInstance().refreshSettings
                    (this, new RequestResultHandler(this, 0));
        }
    }

    /**
     * Reads the link from the launching intent. A missing data Uri closes the activity. An empty
     * scheme, or any scheme other than http, https or "talraria", returns without closing it.
     */
    public final void handleIntentLink()
    {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri == null)
        {
            finish();
            return;
        }
        String scheme = intent.getScheme();
        if(TextUtils.isEmpty(scheme))
        {
            return;
        }
        String deepLink = uri.toString();
        switch (scheme)
        {
            case ("http"):
            case ("https"):
                // Links matching the dynamic-link domain pattern are resolved by Firebase Dynamic
                // Links. Success goes to onDynamicLinkResult and failure to
                // DeepLinkFailureListener, and both listeners are scoped to this activity. Other
                // web links go straight to handleDeepLink.
                boolean json = Pattern.compile(DYNAMIC_LINK).matcher(deepLink).find();
                if (json)
                {
                    Task<PendingDynamicLinkData> linkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());

                    Task successTask = linkTask.addOnSuccessListener(this, (OnSuccessListener<PendingDynamicLinkData>) result -> onDynamicLinkResult(this, result));
                    DeepLinkFailureListener failureListener = new DeepLinkFailureListener(this);
                    successTask.addOnFailureListener(this, failureListener);

                } else {
                    handleDeepLink(deepLink);
                }
                break;
            case ("talraria"):
                if (!TextUtils.isEmpty(deepLink))
                {
                    // App-scheme links drop their journals prefix and must then split on "/" into
                    // exactly an author id and a journal id, so "a1/j7" opens journal "j7" by
                    // author "a1". Any other shape just closes the activity.
                    Matcher matcher = Pattern.compile("talraria://journals/").matcher(deepLink);
                    if (matcher.find())
                    {
                        deepLink = deepLink.substring(matcher.end());
                    }

                    String[] split = deepLink.split("/");
                    if (split.length == 2)
                    {
                        // As in handleDeepLink's journal case, the shared current trip request is
                        // reset to an empty one before the editor opens with NEW_TASK and
                        // CLEAR_TOP.
                        TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();
                        TripRequest tripRequest = new TripRequest();
                        tripRequestMgr.setCurrentTripRequest(tripRequest);

                        String authorId = split[0];
                        String journalId = split[1];

                        Intent editorIntent = new Intent(this, JournalEditorActivity.class);

                        editorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("entry", "readJournalFromDiscover")
                                .putExtra("journalId", journalId)
                                .putExtra("authId", authorId);
                        startActivity(editorIntent);
                    }
                }
                finish();
                break;
        }
    }
}
