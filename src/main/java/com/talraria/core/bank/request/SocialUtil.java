/*
 * Static helpers behind the social actions on feed items: they build intents for comments, like
 * lists, profiles, products, sharing, privacy and trip copying, and they send like, follow, copy
 * and recent-like requests through RequestApi. Results come back through the notify* entry points,
 * which update the shared SocialEvent or FollowEvent, show a toast or adjust fan counts, and then
 * forward to the caller's callback. Login gating is a round trip: sigIn starts the login screen
 * with request code 174 or 175 for a given view, and onActivityResult maps that code back to the
 * view and re-clicks it once the user is signed in. A like is bracketed by two calls to the shared
 * SocialEventsCollections: doLike calls updateEvent with true before the request is sent, and
 * likeResult calls it with false when the reply is handled.
 */
package com.talraria.core.bank.request;

import builders.ActionCodes;

import androidx.core.content.ContextCompat;

import tasks.IndexedRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.RequestResultRouter;
import com.talraria.app.feature.comments.CommentsActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.detail.MoreExperienceV2SpotsActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.invite.members.ShareOptsActivity;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.journals.like.LikeListActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.SocialCopyRequest;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.personal.follow.PersonalFollowActivity;
import com.talraria.app.request.FollowRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.FollowController;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SocialUtil
{
    /**
     * Endpoint URLs are built once, when the class loads, by appending each Path name to
     * RequestApi.DOMAIN.
     */
    public static final String API_LIKE                         = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_LIKE.NAME).toString();
    /**
     * Built by plain string concatenation rather than ActionCodes, and from the same SOCIAL_LIKE
     * path as API_LIKE, so follow and like requests go to one endpoint and differ only in body and
     * result handling.
     */
    public static final String API_FOLLOW                       = RequestApi.DOMAIN + Path.SOCIAL_LIKE.NAME;

    public static final String API_COMMENTS_LIST                = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_GET_COMMENT_LIST.NAME).toString();
    public static final String API_SOCIAL_GET_COMMENT_DETAIL    = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_GET_COMMENT_DETAIL.NAME).toString();
    public static final String API_SOCIAL_LEAVE_COMMENT         = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_LEAVE_COMMENT.NAME).toString();
    public static final String API_SOCIAL_LEAVE_REPLY           = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_LEAVE_REPLY.NAME).toString();
    public static final String API_SOCIAL_DELETE_COMMENT        = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_DELETE_COMMENT.NAME).toString();
    public static final String API_SOCIAL_GET_LIKE_LIST         = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_GET_LIKE_LIST.NAME).toString();
    public static final String API_SOCIAL_COPY                  = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_COPY.NAME).toString();
    public static final String API_SOCIAL_GET_RECENT_LIKES      = ActionCodes.builderOf(RequestApi.DOMAIN).append(Path.SOCIAL_GET_RECENT_LIKES.NAME).toString();

    /**
     * Integer codes for the kinds of social target, used as the type field of requests and
     * intents. The values are not contiguous: 6 and 7 are absent, and CAR_RENT_PICK_UP (17) is
     * listed out of numeric order.
     */
    public @interface SocialType
    {
        int JOURNAL         = 1;
        int TRIP            = 2;
        int MEMBER          = 3;
        int COLLECTIONS     = 4;
        int ARTICLE         = 5;
        int PRODUCT         = 8;
        int CAR_RENT        = 9;
        int CAR_RENT_PICK_UP= 17;
        int APP             = 10;
        int POI             = 11;
        int HOTEL           = 12;
        int CITY            = 13;
        int WEBPAGE         = 14;
        int SIM_WIFI        = 15;
        int PURCHASING_AGENT= 16;
    }

    /**
     * Public entry point for copy responses; it delegates to copyResult, which chooses the toast
     * and forwards the result.
     */
    public static void notifyCopyResult(final int R_string_id, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        copyResult(R_string_id, callback, context, reqCode, result);
    }

    /**
     * Public entry point for follow responses; it delegates to followResult, which syncs the
     * button state and the fan count.
     */
    public static void notifyFollowResult(FollowBtn.FollowEvent followEvent, String userId, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        followResult(followEvent, userId, callback, context, reqCode, result);
    }

    /**
     * The view must exist in the activity's current layout, because clickView calls performClick
     * on the lookup result without a null check.
     */
    public static void clickViewById(Activity activity, @IdRes int resId)
    {
        clickView(activity, resId);
    }

    /**
     * Opens the comments screen for the event with no comment or reply preselected and no
     * push-notification flag.
     */
    public static Intent commentsIntent(Context context, SocialEvent socialEvent)
    {
        return commentsIntent(context, socialEvent,null, null, false);
    }

    /**
     * Builds the promotion line for a product and returns the same TextView. A null msg skips all
     * work and returns null. A null extra or product sets empty text.
     */
    public static TextView compoundPromotionMsg(final Context context, final TextView msg, DiscoverSuggestionsResult.Extra extra)
    {
        if (msg != null)
        {
            SpannableStringBuilder spn = new SpannableStringBuilder();
            Product product = extra == null ? null : extra.product();

            if (product != null)
            {
                // Only non-hotel products get the flag icon. The icon is drawn over a single
                // placeholder space, so the span covers exactly one character.
                if (product.hotel() == null)
                {
                    int spaceBegin = spn.length();
                    spn.append(" ");
                    int spaceEnd =  spn.length();

                    Drawable imageFlag = ContextCompat.getDrawable(context, R.drawable.ic_flag_primary);

                    if(imageFlag != null)
                    {
                        // Both bounds use the drawable's minimum width, so the icon is drawn as a
                        // square at its minimum width.
                        int imgSize = imageFlag.getMinimumWidth();
                        imageFlag.setBounds(0, 0, imgSize, imgSize);

                        TimeZone timeZone = Util.UTC;

                        // Center alignment is only used on Android 10 (API 29) and later; older
                        // versions fall back to bottom alignment.
                        spn.setSpan(new ImageSpan(imageFlag, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ImageSpan.ALIGN_CENTER : ImageSpan.ALIGN_BOTTOM), spaceBegin, spaceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // hasPrice repeats the null checks on extra and product, so productRentPrice is
                // null whenever there is no price to show.
                ProductRentPrice productRentPrice = hasPrice(extra) ? product.price() : null;

                if (productRentPrice != null)
                {
                    ArrayList<String> strings = new ArrayList<>();

                    String msgDescription = productRentPrice.description();
                    String type = productRentPrice.getDescriptionType();

                    // Empty parts are skipped, so the separator only appears when both the type
                    // and the description are present.
                    if (!TextUtils.isEmpty(type))
                    {
                        strings.add(type);
                    }
                    if (!TextUtils.isEmpty(msgDescription))
                    {
                        strings.add(msgDescription);
                    }

                    // The regex "\\\\n" matches a literal backslash followed by n, not a newline
                    // character. For example, type "Daily" and description "Pick up\\nat airport"
                    // become "Daily | Pick up at airport".
                    spn.append(TextUtils.join(" | ", strings.toArray()).replaceAll("\\\\n"," "));
                }
            }

            msg.setText(spn);
        }

        return msg;
    }

    /**
     * Copies with the default success toast and no callback.
     */
    public static boolean copy(Context context, SocialCopyRequest body)
    {
        return copy(context, body, null);
    }

    /**
     * Chooses how an article's content is copied. The article's own relation is preferred over the
     * event's relation, and without either relation nothing happens and the method returns false.
     * When a relation exists, socialEvent is non-null and its author is dereferenced, so the
     * author must be set.
     */
    public static boolean copyFromArticle(Context context, SocialEvent socialEvent, RequestApi.Callback<Result> callback)
    {
        DiscoverSuggestionsResult.Extra extra = socialEvent == null ? null : socialEvent.extras();
        DiscoverLayoutCellRequest.Article article = extra == null ? null : extra.article();
        DiscoverLayoutCellRequest.Relation articleRelation = article != null ? article.relation() : null;
        DiscoverLayoutCellRequest.Relation eventRelation = socialEvent != null ? socialEvent.relation() : null;
        DiscoverLayoutCellRequest.Relation relation = articleRelation != null ? articleRelation : eventRelation;

        if (relation != null)
        {
            // When the relation comes from the event itself, days is fixed at 1. Otherwise it is
            // read from the article's relation.
            int days = articleRelation == null ? 1 : articleRelation.days();
            // The copy type sent on comes from the event, not from the relation; the relation's
            // type only decides which copy path is taken.
            int type = socialEvent.type();

            // Any relation type other than 4 opens the trip-creation screen and still returns
            // false. Only type 4 sends a copy request directly and returns that call's result.
            if(relation.type() != 4)
            {
                context.startActivity(copyTripIntent(context, type, socialEvent.idAsString(), String.valueOf(days), socialEvent.title(), socialEvent.author().userId()));
            }
            else
            {
                return copy(context, new SocialCopyRequest().setId(socialEvent.idAsString()).setName(socialEvent.title()).setType(type).setUserId(socialEvent.author().userId()), callback);
            }
        }

        return false;
    }

    /**
     * copyParams are positional: trip id, days, name, user id, in that order. Fewer than four
     * values throws ArrayIndexOutOfBoundsException. For example, copyTripIntent(ctx, 2, "id9",
     * "1", "Tokyo", "u3") puts "1" under COPY_DAYS.
     */
    public static Intent copyTripIntent(Context context, int copyType, String... copyParams)
    {
        int index = 0;

        return new Intent(context, CreateAnNewTripActivity.class)
                .putExtra("CREATE_AN_NEW_TRIP_COPY_TYPE", copyType)
                .putExtra("CREATE_AN_NEW_TRIP_COPY_TRIP_ID", copyParams[index++])
                .putExtra("CREATE_AN_NEW_TRIP_COPY_DAYS", copyParams[index++])
                .putExtra("CREATE_AN_NEW_TRIP_COPY_NAME", copyParams[index++])
                .putExtra("CREATE_AN_NEW_TRIP_COPY_USER_ID", copyParams[index++])
                .putExtra("CREATE_AN_NEW_TRIP_COPY", true)
                ;
    }

    /**
     * Public entry point for like responses; it delegates to likeResult.
     */
    public static void notifyLikeResult(SocialEvent socialEvent, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        likeResult(socialEvent, callback, context, reqCode, result);
    }

    /**
     * Returns true only when a follow or unfollow request was actually sent. Without a login, or
     * with a null event, the login screen opens instead, even if the user is already signed in.
     */
    public static boolean doFollow(Context context, FollowBtn.FollowEvent socialEvent, RequestApi.Callback<JournalCreateRequest.JournalLikeResult> callback)
    {
        boolean isSign = AccountUtil.getInstance().isLogin();
        boolean canFollow = isSign && socialEvent != null;
        Author author = socialEvent == null ? null : socialEvent.author();
        final String destAuthorUserId = author == null ? null : author.userId();
        final String destAuthorId = author == null ? null : author.id();

        if (canFollow)
        {
            // The requested status is the opposite of the current one, so each call toggles the
            // follow state.
            final boolean ACTION = !socialEvent.isFollowed();

            FollowRequest body = new FollowRequest()
                    .setId(destAuthorId)
                    .setUserId(destAuthorUserId)
                    .setStatus(ACTION)
            ;

            final String AUTHOR_ID = destAuthorId;

            // The ApiResultCallback receives the event and author id, so the response can be
            // applied back to that event; 13 is passed through as that class expects.
            RequestApi requestApi = new RequestApi(context, API_FOLLOW, body, JournalCreateRequest.JournalLikeResult.class, new ApiResultCallback(socialEvent, AUTHOR_ID, callback, 13));
            requestApi.loadForReqCode(ReqCode.FOLLOW);
        }
        else
        {
            // Only an Activity can receive the login result; other contexts just start the login
            // screen and get no follow-up.
            if(context instanceof Activity)
            {
                ((Activity) context).startActivityForResult(LogInActivity.newBackwardIntent(context, new Intent()), AFR.ACTION_REQUEST_LOGIN_FROM_FOLLOW);
            }
            else
            {
                context.startActivity(LogInActivity.newBackwardIntent(context, new Intent()));
            }
        }

        return canFollow;
    }

    /**
     * Likes with no callback; see the three-argument overload.
     */
    public static boolean doLike(Context context, SocialEvent socialEvent)
    {
        return doLike(context, socialEvent,null);
    }

    /**
     * A null event shares nothing. Otherwise the event's title becomes the subject and its url the
     * link.
     */
    public static void doShare(Context context, SocialEvent socialEvent)
    {
        if(socialEvent != null)
        {
            doShare(context, socialEvent, socialEvent.title(), socialEvent.url());
        }
    }

    /**
     * Returns null when shareUrl is empty. Otherwise socialEvent must be non-null, because its
     * type is read. The member's name and the subject fill the subject template, the subject fills
     * the message template, and the URL is appended after a blank line. A logged-out user gives an
     * empty name.
     */
    public static Intent doShareIntent(Context context, SocialEvent socialEvent, String subject, String shareUrl)
    {
        Intent intent = null;

        if (!TextUtils.isEmpty(shareUrl))
        {
            String shareMsg = context.getString(R.string.subtitle_journal_share_content);
            String shareSbj = context.getString(R.string.subtitle_journal_share);
            Member member = AccountUtil.getInstance().getMember();

            String name = member == null ? "" : Util.getMemberName(member);
            String sbj = String.format(shareSbj, name, subject);
            String msg = String.format(shareMsg, subject);

            switch (socialEvent.type())
            {
                default:
                {break;}
            }

            msg = msg + "\n\n" + shareUrl;

            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, sbj).putExtra(Intent.EXTRA_TEXT, msg);
        }
        return intent;
    }

    /**
     * follow and following build the same intent and differ only in the resource id placed in the
     * "_id" extra.
     */
    public static Intent follow(Context context, String id, String userId, String nickName)
    {
        return followIntent(context, R.id.follow, id, userId, nickName);
    }

    public static Intent followIntent(Context context, @IdRes int resId, String id, String userId, String nickName)
    {
        // The id argument is stored under "_user_id" and the userId argument under "_member_id";
        // callers must pass them in this order.
        return new Intent(context, PersonalFollowActivity.class).putExtra("_id", resId).putExtra("_user_id", id).putExtra("_member_id", userId).putExtra("_nickname", nickName);
    }

    public static Intent following(Context context, String id, String userId, String nickName)
    {
        return followIntent(context, R.id.following, id, userId, nickName);
    }

    /**
     * Does nothing for a null context or a null or empty list.
     */
    public static void forwardMoreExpV2Page(Context context, List<? extends DiscoverLayoutCellRequest.DiscoverLayoutCell> relateSplls)
    {
        if(context == null || relateSplls == null || relateSplls.isEmpty())
        {
            return;
        }

        // The raw cast requires the list to actually be an ArrayList; any other List type throws
        // ClassCastException.
        context.startActivity(new Intent(context, MoreExperienceV2SpotsActivity.class).putParcelableArrayListExtra("_DATA", (ArrayList) relateSplls));
    }

    /**
     * True only when extra, its product and the product's price are all non-null.
     */
    public static boolean hasPrice(DiscoverSuggestionsResult.Extra extra)
    {
        Product product = extra == null ? null : extra.product();
        return product != null && product.price() != null;
    }

    /**
     * A null or failed result always replaces the caller's message with the generic error toast. A
     * message id of 0 on success suppresses the toast. The callback receives the raw result either
     * way.
     */
    private static void copyResult(int R_string_id, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        if (result == null || !result.isOK())
        {
            R_string_id = R.string.snack_oops;
        }

        if (R_string_id != 0)
        {
            Toast.makeText(context, R_string_id, Toast.LENGTH_SHORT).show();
        }

        if (callback != null)
        {
            callback.onRequestApiResult(context, reqCode, result);
        }
    }

    /**
     * followEvent must be non-null. When the response carries no inner results, the follow state
     * stays as it was and the fan count passed on is -1.
     */
    private static void followResult(FollowBtn.FollowEvent followEvent, String userId, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        boolean isLike = followEvent.isFollowed();
        int fanCount = -1;
        JournalCreateRequest.JournalLikeResult likeResult = null;

        if (result instanceof JournalCreateRequest.JournalLikeResult)
        {
            JournalCreateRequest.JournalLikeResult lre = (JournalCreateRequest.JournalLikeResult) result;
            JournalCreateRequest.JournalLikeResult results = lre.results();

            if (results != null)
            {
                isLike = results._isLike();
                fanCount = results._likeCounts();
                // The count reported by the server is shifted by one against the new state. For
                // example, isLike true with 10 likes gives 9, and isLike false with 10 likes gives
                // 11.
                fanCount = isLike ? fanCount - 1 : fanCount + 1;
            }

            likeResult = lre;
        }

        // The button state is set before the fan callback and before the caller's callback, so
        // both already see the updated state.
        followEvent.setFollow(isLike);
        FollowController.getInstance().addFanCallback(userId, fanCount,null);

        if (callback != null)
        {
            // The caller receives the typed result, or null when the response was not a
            // JournalLikeResult.
            callback.onRequestApiResult(context, reqCode, likeResult);
        }
    }

    private static void likeResult(SocialEvent socialEvent, final RequestApi.Callback callback, final Context context, final ReqCode reqCode, final Result result)
    {
        // A status of 500 is applied just like success, so the event takes whatever like flag and
        // count the response holds. The count is clamped so that a negative value is shown as 0.
        if (result instanceof JournalCreateRequest.JournalLikeResult && (result.isOK() || result.status() == 500))
        {
            if (socialEvent != null)
            {
                JournalCreateRequest.JournalLikeResult journalLikeResult = (JournalCreateRequest.JournalLikeResult) result;
                socialEvent.setLike(journalLikeResult.isLike());
                socialEvent.setLikeCounts(Math.max(0, journalLikeResult.likeCounts()));
            }
        }

        // Runs whatever the outcome, releasing the in-progress mark that doLike set with
        // updateEvent(event, true) before the request.
        SocialEventsCollections.getInstance().updateEvent(socialEvent, false);

        if (callback != null)
        {
            callback.onRequestApiResult(context, reqCode, (JournalCreateRequest.JournalLikeResult) result);
        }
    }

    /**
     * The view lookup is against the activity's current layout; the click runs synchronously on
     * the calling thread.
     */
    private static void clickView(Activity activity, @IdRes int resId)
    {
        View view = activity.findViewById(resId);
        view.performClick();
    }

    /**
     * Every extra depends on the author rather than on the event itself. An event without an
     * author yields null ids, type 0 and a like count of 0.
     */
    public static Intent likeListIntent(Context context, SocialEvent socialEvent)
    {
        // get params
        Author author   = socialEvent == null ? null  : socialEvent.author();
        String id       = author == null      ? null  : author.userId();
        String targetId = author != null      ? socialEvent.idAsString()         : null;
        int type       = author == null      ? 0     : socialEvent.type();
        int likeCount  = author != null      ? socialEvent.likeCounts()         : 0;

        return new Intent(context, LikeListActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("_id", id)
                .putExtra("_TARGET_ID", targetId)
                .putExtra("_TARGET_TYPE", type)
                .putExtra("_LIKE_COUNT", likeCount)
        ;
    }

    /**
     * CLEAR_TOP brings an existing trip editor to the front instead of stacking a second one; the
     * notification flag is always set to true.
     */
    public static final Intent likeOfTrip(Context context, String tripId)
    {
        return new Intent(context, TripPlansEditActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("_IS_FROM_NOTIFICATION", true)
                .putExtra("_TRIP_ID", tripId)
        ;
    }

    /**
     * Completes the login round trip started by sigIn. Request code 174 maps back to the like view
     * and 175 to the copy-trip view. The returned value says whether the code was recognised and
     * an activity was present, even when the user is still logged out and no click is posted.
     */
    public static boolean onActivityResult(Activity activity, int request_code, int result_code, Intent data)
    {
        final boolean HAS_ACTIVITY = activity != null;
        @IdRes
        int viewId = 0;
        boolean doClick = false;

        switch (request_code)
        {
            case 174:
            {
                viewId = R.id.discoverItemLike;
                doClick = HAS_ACTIVITY;
                break;
            }
            case 175:
            {
                viewId = R.id.smtCopyTrip;
                doClick = HAS_ACTIVITY;
                break;
            }
        }

        // result_code is not consulted; login state is read directly. The click is posted 350 ms
        // later on the main thread, after the activity has resumed.
        if (doClick && AccountUtil.getInstance().isLogin())
        {
            //callback by on activity result
            Util.postDelayedOnMainThread(new IndexedRunnable(viewId, IndexedRunnable.CLICK_VIEW, activity), 350L);
        }
        return doClick;
    }

    /**
     * Chooses the copy button label. Relation type 4 gives the point-of-interest label and
     * anything else gives the itinerary label. The article relation wins over the event relation,
     * and socialType is used only when neither exists; for example, no relation with COLLECTIONS
     * (4) gives copy_poi, while TRIP (2) gives copy_itinerary.
     */
    public static void postArticleCopyBtn(TextView smtCopyTrip, SocialEvent socialEvent, @SocialType int socialType)
    {
        DiscoverSuggestionsResult.Extra extra = socialEvent == null ? null : socialEvent.extras();
        DiscoverLayoutCellRequest.Article article = extra == null ? null : extra.article();
        DiscoverLayoutCellRequest.Relation relation = article != null ? article.relation() : null;
        DiscoverLayoutCellRequest.Relation eventRelation = socialEvent != null ? socialEvent.relation() : null;
        relation = relation != null ? relation : eventRelation;
        int type = relation != null ? relation.type() : socialType;
        type = type == 4 ? 1 : 0;
        smtCopyTrip.setText(type == 1 ? R.string.copy_poi : R.string.copy_itinerary);
    }

    /**
     * Opens the privacy screen without expecting a result.
     */
    public static void privacy(Context context, SocialEvent socialEvent)
    {
        privacy(context, socialEvent, 0);
    }

    /**
     * Returns null when either argument is null; the whole event is passed under "_PUBLIC_STATUS".
     */
    public static Intent privacyIntent(Context context, SocialEvent socialEvent)
    {
        return socialEvent == null || context == null ? null : new Intent(context, ShareOptsActivity.class).putExtra("_PUBLIC_STATUS", socialEvent);
    }

    /**
     * Starts the product screen only when an intent could be built.
     */
    public static void productOfSections(Context context, SocialEvent socialEvent, ProductDataProducer options)
    {
        Intent intent = productOfSectionsIntent(context, socialEvent, options);

        if (intent != null)
        {
            context.startActivity(intent);
        }
    }

    /**
     * The event's action extra takes precedence: when it yields a click intent, the options are
     * added to that intent. Otherwise the product screen is built from the event id and the
     * author's user id. It returns null when the context, event or author is missing.
     */
    public static Intent productOfSectionsIntent(Context context, SocialEvent socialEvent, ProductDataProducer options)
    {
        Intent intent = null;
        DiscoverSuggestionsResult.Extra extra = socialEvent == null ? null : socialEvent.action();
        Intent clicked = extra == null ? null : extra.click(context);

        if(clicked == null)
        {
            if(context != null && socialEvent != null && socialEvent.author() != null)
            {
                intent = SocialUtil.productOfSectionsIntent(context, socialEvent.idAsString(), socialEvent.author().userId(), options);
            }
        }
        else
        {
            intent = clicked.putExtra("_DATA_OPTIONS", options);
        }

        return intent;
    }

    /**
     * A null author and two reserved user ids are all shown as a fixed fallback profile with no
     * icon. The entry is "self" when the logged-in member's user id equals the resolved id, and
     * "others" otherwise, including when no one is logged in.
     */
    public static final Intent profileIntent(Context context, Author author)
    {
        final boolean isNull = author == null;
        final String USER_ID = isNull ? null : author.userId();
        final boolean isKlook = "klook".equals(USER_ID);
        final boolean isOts = "ots".equals(USER_ID);
        final boolean isKlookOrOts = isKlook || isOts;
        String entry = "others";

        final String USERID = isNull || isKlookOrOts ? "prevengers" : USER_ID;
        final String ICON = isNull || isKlookOrOts ? null : author.avatar();

        Member member = AccountUtil.getInstance().getMember();

        if(member != null && !TextUtils.isEmpty(USERID))
        {
            String memberUserId = member.userId();

            if(!TextUtils.isEmpty(memberUserId) && memberUserId.equals(USERID))
            {
                entry = "self";
            }
        }

        return new Intent(context, PersonalActivity.class).putExtra("entry", entry).putExtra("userId", USERID).putExtra("icon", ICON);
    }

    /**
     * Always returns true once the request is queued; the outcome is only reported through the
     * callback.
     */
    public static boolean recentLikes(Context context, String id, String userId, @SocialType int type, RequestApi.Callback<Result> callback)
    {
        SocialRecentLikeRequest request = new SocialRecentLikeRequest()
                .setType(type)
                .setId(id)
                .setUserId(userId)
        ;

        RequestApi requestApi = new RequestApi(context, API_SOCIAL_GET_RECENT_LIKES, request, SocialRecentLikeRequest.SocialRecentLikeResult.class, callback);
        requestApi.loadForReqCode(ReqCode.GET_RECENT_LIKES);

        return true;
    }

    /**
     * Returns the login state, so callers continue only on true. When logged out, the login screen
     * is started for a result whose code onActivityResult maps back to the same view. Any unlisted
     * view id falls back to code 174, which replays a click on the like view.
     */
    public static final boolean sigIn(Activity activity, @IdRes int reqId)
    {
        final boolean IS_SIGNED = AccountUtil.getInstance().isLogin();

        if (!IS_SIGNED)
        {
            int reqCode = 0;

            switch (reqId)
            {
                case R.id.discoverItemLike:
                {
                    reqCode = 174;
                    break;
                }
                case R.id.smtCopyTrip:
                {
                    reqCode = 175;
                    break;
                }
                default:
                {
                    reqCode = 174;
                }
            }

            activity.startActivityForResult(LogInActivity.newBackwardIntent(activity, new Intent()), reqCode);
        }

        return IS_SIGNED;
    }

    /**
     * CLEAR_TOP reuses an existing comments screen. Without an author the intent carries no target
     * extras at all, so the screen gets no target id.
     */
    public static Intent commentsIntent(Context context, SocialEvent socialEvent, String commentId, String replyId, boolean isFromPushNotification)
    {
        Intent intent = new Intent(context, CommentsActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Author author   = socialEvent == null ? null  : socialEvent.author();

        if(author != null)
        {
            intent.putExtra("_TARGET_ID", socialEvent.idAsString())
                    .putExtra("_TYPE", socialEvent.type())
                    .putExtra("_USER_ID", author.userId())
                    .putExtra("_COMMENT_ID", commentId)
                    .putExtra("_REPLY_ID", replyId)
                    .putExtra("_IS_FROM_PUSH_NOTIFICATION", isFromPushNotification)
            ;
        }

        return intent;
    }

    /**
     * Uses the standard success toast.
     */
    public static boolean copy(Context context, SocialCopyRequest body, RequestApi.Callback<Result> callback)
    {
        return copy(context, body, R.string.snack_success, callback);
    }

    /**
     * RequestResultRouter carries the toast message and the callback to the response handling. The
     * response is parsed as TripRequest, and the method always returns true once the request is
     * queued.
     */
    public static boolean copy(Context context, SocialCopyRequest body, final int R_string_id, final RequestApi.Callback<Result> callback)
    {
        RequestResultRouter requestResultRouter = new RequestResultRouter(R_string_id, callback);

        RequestApi requestApi = new RequestApi(context, API_SOCIAL_COPY, body, TripRequest.class, requestResultRouter);
        requestApi.loadForReqCode(ReqCode.COPY_TRIP);
        return true;
    }

    /**
     * Toggles the like state. A null event requests a like (status true) with type 1, JOURNAL, and
     * null ids. The method always returns true once the request is queued.
     */
    public static boolean doLike(Context context, SocialEvent socialEvent, RequestApi.Callback<JournalCreateRequest.JournalLikeResult> callback)
    {
        boolean ACTION  = socialEvent == null ? true : !socialEvent.isLike();
        Author author   = socialEvent == null ? null : socialEvent.author();

        final String destAuthorUserId   = author == null ? null : author.userId();
        final String id                 = socialEvent != null ? socialEvent.idAsString() : null;
        final int type                 = socialEvent == null ? 1 : socialEvent.type();

        LikeRequest body = new LikeRequest()
                .setStatus(ACTION)
                .setId(id)
                .setUserId(destAuthorUserId)
                .setType(type)
        ;

        ResultDispatcher resultDispatcher = new ResultDispatcher(18, socialEvent, callback);

        // Marks the event as in progress in the shared collection before sending; likeResult
        // clears the mark when the reply is handled.
        SocialEventsCollections.getInstance().updateEvent(socialEvent, true);

        RequestApi requestApi = new RequestApi(context, API_LIKE, body, JournalCreateRequest.JournalLikeResult.class, resultDispatcher);
        requestApi.loadForReqCode(ReqCode.JOURNAL_LIKE);

        return true;
    }

    /**
     * A null context, or a null intent from doShareIntent (for example an empty URL), starts
     * nothing.
     */
    public static void doShare(Context context, SocialEvent socialEvent, String subject, String shareUrl)
    {
        if (context != null)
        {
            Intent intent = doShareIntent(context, socialEvent, subject, shareUrl);

            if (intent != null)
            {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string._share_via)));
            }
        }
    }

    /**
     * Defaults to TRIP, so the label falls back to the itinerary text when no relation exists.
     */
    public static void postArticleCopyBtn(TextView smtCopyTrip, SocialEvent socialEvent)
    {
        postArticleCopyBtn(smtCopyTrip, socialEvent, SocialType.TRIP);
    }

    /**
     * Only a FragmentActivity starts the screen; any other context does nothing. A positive
     * requestCode asks for a result, and 0 or below starts it plainly.
     */
    public static void privacy(Context context, SocialEvent socialEvent, int requestCode)
    {
        Intent intent = privacyIntent(context, socialEvent);

        if (context instanceof FragmentActivity)
        {
            if(intent != null)
            {
                if(requestCode > 0)
                {
                    ((FragmentActivity) context).startActivityForResult(intent, requestCode);
                }
                else
                {
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Skips only on a null context; the intent itself is always built.
     */
    public static void productOfSections(Context context, String id, String userId, ProductDataProducer options)
    {
        if(context != null)
        {
            context.startActivity(productOfSectionsIntent(context, id, userId, options));
        }
    }

    /**
     * The user id is stored under "authId" next to the product id and the options.
     */
    public static Intent productOfSectionsIntent(Context context, String id, String userId, ProductDataProducer options)
    {
        return new Intent(context, ProductActivity.class).putExtra("_product_id", id)
                .putExtra("authId", userId)
                .putExtra("_DATA_OPTIONS", options);
    }

    /**
     * Sends nothing and returns false unless the cell has a non-empty id, its author has a
     * non-empty user id, and a callback is given.
     */
    public static boolean recentLikes(Context context, DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell, RequestApi.Callback<Result> callback)
    {
        String id = discoverLayoutCell == null ? null : discoverLayoutCell.idAsString();
        Author author = discoverLayoutCell == null ? null : discoverLayoutCell.author();
        String userId = author == null ? null : author.userId();

        if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId) && callback != null)
        {
            return recentLikes(context, id, userId, discoverLayoutCell.type(), callback);
        }

        return false;
    }
}
