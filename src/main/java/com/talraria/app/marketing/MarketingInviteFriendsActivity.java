/*
 * Runs the invite-friends screen: it loads the referral data first, then pages lottery rows onto
 * the same list as the user scrolls. requestReferralCode and requestLotteries send GET requests
 * whose callbacks land in the static onReferralCodeResult and onLotteriesResult handlers, which
 * rebuild or extend the MarketingInviteFriendsAdapter. Shared flags track an outstanding request,
 * whether the server reports more pages, the next page offset and whether only a placeholder row
 * is shown. Lottery loads start from the referral handler, its scroll listener and beginRefresh,
 * and all of these need mAdapter to exist.
 */
package com.talraria.app.marketing;

import app.callbacks.CallbackDispatcher;

import builders.ActionCodes;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.request.LotteriesRequest;
import com.talraria.app.request.ReferralCodeRequest;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarketingInviteFriendsActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MarketingInviteFriendsAdapter mAdapter;
    /**
     * Lottery rows appended so far, kept so a refresh can remove just these from the adapter and
     * keep the referral rows.
     */
    private List<Marketing> mLotteries = new ArrayList<>();
    /**
     * Offset sent with the next lottery request; it starts at 0, grows by 20 per successful page
     * and is reset by beginRefresh.
     */
    private int mOffset;
    /**
     * True while a request is outstanding; retry taps and scroll-triggered loads are skipped while
     * it is set, and the result handlers clear it unless they start another request.
     */
    private boolean mIsRequesting;
    /**
     * Set from the lottery result's dataNext flag; while false, scrolling to the bottom loads
     * nothing more.
     */
    private boolean mHasNest;
    /**
     * True when the referral result had no data and the list holds only the placeholder "empty"
     * row; lottery paging is off in that state.
     */
    private boolean mIsEmptyInit;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_marketing_invite_friends);

        Toolbar toolbar = (Toolbar) $(R.id.toolBar);

        initActionBar(MarketingInviteFriendsActivity.this, toolbar);

        TextView toolbarTitle = (TextView) $(R.id.toolbarTitle);
        toolbarTitle.setText(R.string._invited_friends);

        makeStatusTransparent(R.color.white, true);

        requestReferralCode();

        // The spinner and flag are set at once so a retry tap cannot start a second referral
        // request before the first one returns.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = true);
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int before, int after) {}

    /**
     * Logs an analytics event and asks for the user's referral data; callback type 0 routes the
     * result to onReferralCodeResult. It leaves mIsRequesting alone, so each caller sets it.
     */
    public final void requestReferralCode()
    {
        ga.logEvent(R.id.Referral_D_Load_D_ReferralLoad, null);

        MarketingInviteFriendsCallback callback = new MarketingInviteFriendsCallback(this, 0);

        RequestApi api = new RequestApi<>(this, ReferralCodeRequest.API, new ReferralCodeRequest(), ReferralCodeRequest.ReferralCodeResult.class, callback);
        api.setMethod(HttpRequest.Method.GET);
        api.loadForReqCode(ReqCode.GET_PERSONAL_REFERRAL_CODE);
    }

    /**
     * Asks for the page of lotteries at mOffset; callback type 1 routes the result to
     * onLotteriesResult. It leaves mIsRequesting alone, so each caller sets it.
     */
    public final void requestLotteries()
    {
        MarketingInviteFriendsCallback callback = new MarketingInviteFriendsCallback(this, 1);

        RequestApi api = new RequestApi<>(this, LotteriesRequest.API, new LotteriesRequest(mOffset), LotteriesRequest.LotteriesResult.class, callback);
        api.setMethod(HttpRequest.Method.GET);
        api.loadForReqCode(ReqCode.GET_PERSONAL_LOTTERIES);
    }

    @Override
    public void onClick(View v)
    {
        // Clickable rows carry their item as a GetMarking view tag; any other tag leaves marketing
        // null, and then every branch but retry does nothing.
        Object object = v.getTag();
        GetMarking getMarking = (object instanceof GetMarking) ? (GetMarking) object : null;
        Marketing marketing = getMarking == null ? null : getMarking.getMarketing();

        switch (v.getId())
        {
            case R.id.activityDetail:
            case R.id.marketingBanner:
                ga.logEvent(R.id.Referral_D_Click_D_CampaignBannerClick, null);
                // Both the campaign banner and its detail button open whatever intent the item's
                // action builds; no action or no intent means no navigation.
                DiscoverSuggestionsResult.Extra action = marketing == null ? null : marketing.action();
                Intent intent = action == null ? null : action.click(MarketingInviteFriendsActivity.this);

                if (intent != null)
                {
                    startActivity(intent);
                }
                break;
            case R.id.lotteryItem:
                LotteriesRequest.Lottery lottery = marketing == null ? null : marketing.getLottery();
                String url = lottery == null ? null : lottery.url();

                // Lottery rows open their URL in a custom tab; a null or empty URL is ignored.
                if (!TextUtils.isEmpty(url))
                {
                    Util.openCustomTab(MarketingInviteFriendsActivity.this, url);
                }
                break;
            case R.id.retry:
                // Only one referral request at a time: a retry tap while one is pending is
                // dropped.
                if (!mIsRequesting)
                {
                    requestReferralCode();

                    mIsRequesting = true;

                    mSwipeRefreshLayout.setRefreshing(true);
                }
                break;

            case R.id.referralCodeParent:
                // The referral code is set on the friend_invite_share_text item in
                // onReferralCodeResult; with no code nothing is copied and no toast shows.
                String copyCode = marketing == null ? null : marketing.getReferralCode();

                if (!TextUtils.isEmpty(copyCode))
                {
                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, copyCode));

                    Toast.makeText(MarketingInviteFriendsActivity.this, R.string._copied, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.referralCodeBtn:
                ga.logEvent(R.id.Referral_D_Click_D_ReferralClick, null);

                String shareText = marketing == null ? null : marketing.getValue();
                String referralUrl = marketing == null ? null : marketing.getReferralUrl();

                // With no share text the tap only logs the event.
                if (!TextUtils.isEmpty(shareText))
                {
                    // The shared message is the share text followed by the referral URL, with an
                    // empty string in its place when there is no URL.
                    String url1 = ActionCodes.builderOf(shareText).append(TextUtils.isEmpty(referralUrl) ? "" : referralUrl).toString();
                    // The chooser sends this broadcast to Receiver once a target is picked; it
                    // must be mutable because the system adds the chosen component as an extra,
                    // and FLAG_UPDATE_CURRENT reuses one pending intent for the fixed request code
                    // across taps.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0xc5, new Intent(this, Receiver.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, getString(R.string._invited_friends)).putExtra(Intent.EXTRA_TEXT, url1);

                    try
                    {
                        // If starting the chooser throws, the error is only printed and the screen
                        // stays as it is.
                        startActivity(Intent.createChooser(shareIntent, null, pendingIntent.getIntentSender()));
                    }
                    catch ( Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds the whole list from a referral result, installs a fresh adapter, the paging scroll
     * listener and the refresh listener, then starts the first lottery page unless only the
     * placeholder is shown. Nothing happens once the activity is finishing or its views are
     * unbound.
     */
    public static void onReferralCodeResult(MarketingInviteFriendsActivity activity, Result result)
    {
        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

        if ( swipeRefreshLayout != null & !activity.isFinishing())
        {
            if (result instanceof ReferralCodeRequest.ReferralCodeResult)
            {
                List<Marketing> marketing = null;
                ReferralCodeRequest.Referrals share = result.isOK() ? ((ReferralCodeRequest.ReferralCodeResult) result).data().share() : null;
                Map<String, Marketing> map = share == null ? null : ((ReferralCodeRequest.ReferralCodeResult) result).data().marketing();

                // map is null, giving the placeholder path, when the result failed, has no share
                // data or has no marketing map.
                if (map == null)
                {
                    marketing = new ArrayList<>();

                    // A single row with id "empty" makes the adapter show its empty layout, and
                    // mIsEmptyInit then keeps paging off.
                    Marketing m = new Marketing(0);
                    m.setId("empty");
                    marketing.add(m);

                    activity.mIsEmptyInit = true;
                }
                else
                {
                    activity.mIsEmptyInit = false;

                    // Each item's id becomes its map key, since the adapter picks a row's layout
                    // from the id.
                    Iterator<Map.Entry<String, Marketing>> iterator = map.entrySet().iterator();

                    while (iterator.hasNext())
                    {
                        Map.Entry<String, Marketing> entry = iterator.next();
                        Marketing item = entry.getValue();
                        String key = entry.getKey();
                        item.setId(key);
                    }

                    // The fixed key order sets the row order on screen; keys absent from the map
                    // are skipped and entries under other keys are not shown. For example, a map
                    // with only the share text and the title gives two rows, title first.
                    String[] keys = {
                            "friend_invite_image",
                            "friend_invite_title",
                            "friend_invite_content",
                            "friend_invite_link",
                            "friend_invite_share_text",
                            "friend_invite_campaign_banner"
                    };

                    marketing = new ArrayList<>();

                    for (int i = 0, size = keys.length; i < size; i++)
                    {
                        Marketing item = map.get(keys[i]);

                        if (item != null)
                        {
                            marketing.add(item);
                        }
                    }

                    // The share-text row also carries the referral URL and code, which the share
                    // and copy clicks read; share is non-null here because map is only read when
                    // share exists.
                    Marketing shareText = map.get("friend_invite_share_text");

                    if (shareText != null)
                    {
                        shareText.setReferralUrl(share.url());
                        shareText.setReferralCode(share.code());
                    }
                }

                // Both branches create an ArrayList, so the cast holds; every referral result
                // installs a new adapter in place of any earlier one.
                activity.mRecyclerView.setAdapter(activity.mAdapter = new MarketingInviteFriendsAdapter(activity, (ArrayList<Marketing>) marketing, activity));
                // More pages are assumed until the first lottery result reports dataNext.
                activity.mHasNest = true;

                activity.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
                    {
                        // A page is fetched only when more exist, nothing is in flight, real data
                        // is shown and the list can no longer scroll down, that is, its end is on
                        // screen.
                        if (hasNext(activity) && !isRequesting(activity) && !isEmptyInit(activity))
                        {
                            boolean canScrollDown = recyclerView.canScrollVertically(1);

                            if (canScrollDown == false)
                            {
                                SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

                                activity.requestLotteries();
                                // The flag is set at once so scroll events before the reply do not
                                // send duplicate requests.
                                markRequesting(activity);

                                swipeRefreshLayout.setRefreshing(true);
                            }
                        }
                    }
                });

                swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(22, activity, marketing));

                // With real data the first lottery page is requested and the spinner stays on; in
                // placeholder mode nothing is pending, so the spinner stops.
                if (!activity.mIsEmptyInit)
                {
                    activity.requestLotteries();
                }

                swipeRefreshLayout.setRefreshing(activity.mIsRequesting = !activity.mIsEmptyInit);
            }
            else
            {
                // A result of any other type stops the spinner and keeps the current list.
                activity.mIsRequesting = false;

                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Appends a successful page of lotteries as Marketing rows, records them in mLotteries and
     * moves the offset on by one page of 20; a failed result changes nothing but the spinner. For
     * example, after two successful pages mOffset is 40 and the next request starts there.
     */
    public static void onLotteriesResult(MarketingInviteFriendsActivity activity, Result result)
    {
        if (!activity.isFinishing() && activity.mSwipeRefreshLayout != null)
        {
            if (result instanceof LotteriesRequest.LotteriesResult && result.isOK())
            {
                List<LotteriesRequest.Lottery> list = ((LotteriesRequest.LotteriesResult) result).data();
                List<Marketing> marketing = new ArrayList<>();

                for (int i = 0, size = list.size(); i < size; i++)
                {
                    marketing.add(new Marketing(list.get(i)));
                }

                // Kept separately so beginRefresh can later remove exactly these rows.
                activity.mLotteries.addAll(marketing);

                activity.mOffset += 20;

                activity.mAdapter.addItems((ArrayList<Marketing>) marketing);

                // dataNext decides whether reaching the end of the list may load another page.
                activity.mHasNest = ((PoiBankResult) result).dataNext();
            }

            // The spinner and flag are cleared whether or not the page arrived, so scrolling again
            // can retry the load.
            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = false);
        }
    }

    /**
     * Resets paging and reloads. With real data only the lottery rows are dropped and page 0 is
     * requested again, keeping the referral rows; in placeholder mode, or when marketing is empty,
     * the referral data is fetched from scratch. For example, with 6 referral rows and 40 lottery
     * rows the adapter goes back to 6 rows and mOffset to 0.
     */
    public static void beginRefresh(MarketingInviteFriendsActivity activity, ArrayList<Marketing> marketing)
    {
        if (activity.mIsEmptyInit)
        {
            activity.mAdapter.clear();
        }
        else
        {
            activity.mAdapter.removeItems(activity.mLotteries);
        }

        activity.mOffset = 0;
        activity.mLotteries.clear();

        SwipeRefreshLayout swipeRefreshLayout = activity.mSwipeRefreshLayout;

        if (!marketing.isEmpty() && !activity.mIsEmptyInit)
        {
            activity.requestLotteries();
        }
        else
        {
            activity.requestReferralCode();
        }

        swipeRefreshLayout.setRefreshing(activity.mIsRequesting = true);

        // mHasNest stays false until the next lottery result arrives; onReferralCodeResult sets
        // mIsEmptyInit again if the placeholder comes back.
        activity.mHasNest = false;
        activity.mIsEmptyInit = false;
    }

    /**
     * Read by the scroll listener in onReferralCodeResult, together with the next two helpers,
     * while markRequesting sets the flag from it.
     */
    public static boolean hasNext(MarketingInviteFriendsActivity activity)
    {
        return activity.mHasNest;
    }

    public static boolean isEmptyInit(MarketingInviteFriendsActivity activity)
    {
        return activity.mIsEmptyInit;
    }

    public static boolean isRequesting(MarketingInviteFriendsActivity activity)
    {
        return activity.mIsRequesting;
    }

    public static void markRequesting(MarketingInviteFriendsActivity activity)
    {
        activity.mIsRequesting = true;
    }

    /**
     * Receives the broadcast the share chooser sends after a target is picked; the chosen app
     * arrives in EXTRA_CHOSEN_COMPONENT and may be absent.
     */
    public static class Receiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            if (target != null)
            {
                target.toString();
            }
        }
    }
}
