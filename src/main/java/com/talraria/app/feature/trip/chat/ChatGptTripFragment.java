/*
 * Runs a chat screen in which the user talks with an AI service about a trip, then polls for the
 * answer and shows it in a list. onViewCreated reads a builder from the activity intent, sets up
 * the list and the decoration, and either opens a chat or shows a login prompt. Requests made here
 * come back through the static handle*Result methods, which update the adapter and the shared
 * fields (chat id, poll interval, pending-send flag, latest message). A send adds the user's
 * message to the list at once. retryMessage then keeps scheduling fetches only while the polled
 * message is still mLatestMessage. Clicks on rows, login, retry and send all arrive in onClick,
 * and subclasses can adjust the intents that are started.
 */
package com.talraria.app.feature.trip.chat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.contract.ActivityResultContracts;

import app.parse.MultiplexAdapter;

import app.callback.ActionCallback;

import androidx.activity.result.ActivityResultLauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsApiCallback;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.request.ChatGptMsgRequest;
import com.talraria.app.feature.trip.chat.request.ChatGptRequest;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class ChatGptTripFragment extends Fragment implements View.OnClickListener {

    /**
     * Intent extra key under which the hosting activity passes the ChatGptTrip.Builder read in
     * onViewCreated.
     */
    public static final String BUILDER = "_Builder";

    /**
     * Default poll delay of 4000 ms, passed straight to postDelayed. It is used until a server
     * reply supplies its own interval.
     */
    public static final long DELAY_PULLING = 4 * 1000L;

    @BindDrawable(R.drawable.divider_line_transparent_height_8)
    Drawable _DIVIDE;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.commentsInput)
    EditText mCommentsInput;

    @BindView(R.id.sendComments)
    RouteLoadingView mSendComments;

    @BindView(R.id.showMoreHint)
    ExtendedFloatingActionButton mShowMoreHint;

    @BindView(R.id.showMoreHint1)
    TextView mConversationCountHint;

    private Unbinder mBind;
    private ChatGptTripAdapter mChatGptMessageAdapter;
    private WorkAroundLinearLayoutManager mLayoutManager;
    private ChatGptShowMoreDecoration mShowMoreDecor;
    private ChatGptTrip.Builder mBuilder;
    /**
     * The only message that polling may continue for. retryMessage compares against it, so
     * replacing or clearing it stops further scheduling for older messages.
     */
    private ChatGptResult.ChatGptMessages mLatestMessage;
    /**
     * Set only when the user is logged out at view creation; otherwise it stays null and the login
     * click does nothing.
     */
    private ActivityResultLauncher mLoginLauncher;

    /**
     * True while an answer is pending; canSendMessage refuses new sends while it holds.
     */
    private boolean mIsSendMsg;
    private String mChatId;
    private boolean mIsKeyboardOpen;
    /**
     * Poll delay in milliseconds. Every successful reply that carries extras overwrites it.
     */
    private long mInterval = DELAY_PULLING;

    public static void handleSendResult(ChatGptTripFragment self, ChatGptResult.ChatGptMessages msg, ChatGptTripAdapter adapter, String text, Result result) {
        // onDestroy unbinds the views and ButterKnife nulls the bound fields, so a null here means
        // the view is gone and the reply is dropped.
        if (self.mSwipeRefreshLayout == null) return;

        // On failure the button shows the retry text, and the untrimmed text goes back into the
        // input so nothing typed is lost. Sending is then unlocked.
        if(!(result instanceof ChatGptResult) || !result.isOK()) {
            self.mSendComments.setText(R.string.snack_network_fail_retry);
            self.mCommentsInput.setText(text);
            self.mIsSendMsg = false;
            self.mSendComments.setLoading(false);
            self.mSendComments.setEnabled(true);
            return;
        }

        ChatGptResult r = (ChatGptResult) result;

        ChatGptResult.ChartGptExtras extras = r.extras();

        self.mInterval = null == extras ? self.mInterval : extras.interval();

        // Expects at least one message in the reply. The first takes the type of the locally added
        // message and replaces it in the adapter, so the row keeps its look.
        List<ChatGptResult.ChatGptMessages> messages = ChatGptTripAdapter.flattenMessages(r.data());
        ChatGptResult.ChatGptMessages first = messages.get(0);
        first = first.setType(msg.type());

        // Recording the server copy as latest before retryMessage is what lets the poll chain
        // start, because retryMessage schedules only for a message equal to mLatestMessage.
        self.mLatestMessage = first;

        adapter.replaceMessage(msg, first);

        self.retryMessage(self.mChatId, first, adapter, self.mInterval);

        LinearLayoutManager layoutManager = self.mLayoutManager;
        if(null != layoutManager) {
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    /**
     * Reads data and updateOnes, the shape that handleCreateTripResult writes into a result. New
     * messages are appended, changed ones updated, and polling goes on until the answer is marked
     * stopped.
     */
    public static void handlePollResult(ChatGptTripFragment self, FragmentActivity activity, ChatGptTripAdapter adapter, String chatId, ChatGptResult.ChatGptMessages msg, Result result) {
        // Only PoiBankResult instances get past this point. Other types, a finishing activity or
        // an unbound view end the call silently.
        if (null == activity || activity.isFinishing() || null == self.mSwipeRefreshLayout || !(result instanceof PoiBankResult)) {
            return;
        }

        if (result instanceof ChatGptResult && result.isOK()) {

            ChatGptResult r = (ChatGptResult) result;

            ChatGptResult.ChartGptExtras extras = r.extras();

            self.mInterval = null == extras ? self.mInterval : extras.interval();

            List<ChatGptResult.ChatGptMessages> data = r.data();
            List<ChatGptResult.ChatGptMessages> update = r.updateOnes();

            // Both lists must be present; a reply missing either list ends handling without
            // touching loading state or the send button.
            if (null == data || null == update) {
                return;
            }

            boolean isUpdated = !data.isEmpty() || !update.isEmpty();

            boolean isAnswerStopped = r.isAnsStop();
            boolean isClosed = r.isClosed();
            ChatGptResult.ChatGptUsage usage = r.usage();

            if(isUpdated) {
                // The second argument is true while the answer is still coming in.
                adapter.addMessages(data, !isAnswerStopped);

                self.mChatGptMessageAdapter.updateMessages(update);

                if (isClosed) {
                    self.disableInput();
                }

                // Runs a NotificationInitTask half a second later, after the adapter has taken the
                // new rows.
                Util.postDelayedOnMainThread(new NotificationInitTask(0, self, adapter, isAnswerStopped), 500);

                // When hosted by MainActivity, a new or updated message marks the result OK and
                // saves the create-new-trip flag for the rest of the app.
                if (activity instanceof MainActivity) {
                    activity.setResult(Activity.RESULT_OK);
                    AppParams.getInstance().saveCreateNewTrip(true);
                }
            }

            // A stopped answer ends polling; otherwise the same message is polled again after
            // mInterval, provided it is still the latest.
            if(isAnswerStopped) {
                adapter.removeLoading();
            } else {
                self.retryMessage(chatId, msg, adapter, self.mInterval);
            }

            self.mIsSendMsg = !isAnswerStopped;
            self.mSendComments.setLoading(self.mIsSendMsg);

            // Worked out once and captured by the countdown below: the button comes back only if
            // the chat is open and no answer is pending.
            boolean tempEnable = isClosed || self.mIsSendMsg ? false : true;

            // retryAfter is in seconds. For example, retryAfter 3 gives a deadline 3000 ms from
            // now; a missing extras block gives a deadline of now, so the label resets at once.
            long t = ((null == extras ? 0 : extras.retryAfter()) * 1000L) + System.currentTimeMillis();

            // Counts down the seconds until sending is allowed again.
            new Runnable() {
                @Override
                public void run() {
                    if (null == self.mSwipeRefreshLayout) return;
                    long count = t - System.currentTimeMillis();
                    if (count > 0) {
                        // Shows whole seconds left, truncated: 2500 ms left shows "2". The task
                        // re-posts itself every second until the deadline passes or the view is
                        // gone.
                        self.mSendComments.setText(String.valueOf((int) (count / 1000)));
                        Util.postDelayedOnMainThread(this, 1000);
                    } else {
                        self.mSendComments.setText(R.string.send);
                        self.mSendComments.setEnabled(tempEnable);
                    }
                }
            }.run();

            if(null != self.mShowMoreDecor) {

                // A missing usage block shows a count of 0 of 0.
                int current = null == usage ? 0 : usage.current();
                int quota = null == usage ? 0 : usage.quota();

                self.mShowMoreDecor.updateConversationCount(current, quota);
            }
            return;
        }

        // A failed or non-chat result leaves polling stopped. An empty result hides the loading
        // row; anything else keeps it on screen.
        if (result.isNoResult()) {
            adapter.removeLoading();
        } else {
            adapter.showLoading();
        }
    }

    /**
     * Handles the reply to opening an existing chat. Success fills the list and the shared chat
     * state; failure shows a toast and closes the activity, since there is no chat to show.
     */
    public static void handleOpenResult(ChatGptTripFragment self, ChatGptTripAdapter adapter, Result result) {
        if (null == self.mSwipeRefreshLayout) return;

        if (result instanceof ChatGptResult && result.isOK()) {
            ChatGptResult r = (ChatGptResult) result;
            List<ChatGptResult.ChatGptMessages> messages = ChatGptTripAdapter.flattenMessages(r.data());
            adapter.addMessages(messages, true);

            String chatId = null == r.extras() ? null : r.extras().chatId();

            // An empty id from the server keeps the id already held, so a reply without extras
            // does not lose the chat.
            self.mChatId = TextUtils.isEmpty(chatId) ? self.mChatId : chatId;

            ChatGptResult.ChartGptExtras extras = r.extras();

            ChatGptResult.ChatGptUsage usage = null == extras ? null : extras.usage();

            if(null != extras && extras.isClosed()) {
                self.disableInput();
            }

            self.mInterval = null == extras ? self.mInterval : extras.interval();

            ChatGptShowMoreDecoration decoration = self.mShowMoreDecor;

            if(null != decoration && null != usage) {
                decoration.updateConversationCount(usage.current(), usage.quota());
            }
        } else {
            FragmentActivity activity = self.getActivity();
            if (activity != null) {
                Toast.makeText(activity, R.string.snack_oops, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    /**
     * Rewrites a successful reply in place so that later steps see only what is new. It also
     * broadcasts any messages that DiscoverFilterPredicate(8) accepts. It needs a live adapter and
     * bound views, and otherwise leaves the result untouched.
     */
    public static void handleCreateTripResult(ChatGptTripFragment self, FragmentActivity activity, Context context, Result result) {
        if (self.mChatGptMessageAdapter != null && null != self.mSwipeRefreshLayout && result instanceof ChatGptResult && result.isOK()) {

            ChatGptResult r = (ChatGptResult) result;

            List<ChatGptResult.ChatGptMessages> chatGptMessages = r.data();

            ArrayList<ChatGptResult.ChatGptMessages> messages = ChatGptTripAdapter.flattenMessages(chatGptMessages);

            ArrayList<ChatGptResult.ChatGptMessages> createTrip = new ArrayList(ListFilter.filter(
                            messages,
                            new DiscoverFilterPredicate(8)));

            if(!createTrip.isEmpty()) {
                if(null != activity) {
                    // Sent locally only while an activity is attached. The action string doubles
                    // as the extra key carrying the list.
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent(ChatGptTripFragment.Action.ACTION_CREATE_TRIP_FROM_AI)
                                    .putExtra(ChatGptTripFragment.Action.ACTION_CREATE_TRIP_FROM_AI, createTrip));
                }
            }

            ChatGptResult.ChartGptExtras extras = r.extras();

            ChatGptTripAdapter adapter = self.mChatGptMessageAdapter;

            // Keeps only messages the adapter does not hold yet, so replies that repeat earlier
            // messages add no duplicates.
            ArrayList<ChatGptResult.ChatGptMessages> notAdd = new ArrayList(ListFilter.filter(
                    messages,
                    (m) -> ChatGptTripAdapter.isNotInMessages(adapter, (ChatGptResult.ChatGptMessages) m)));

            ArrayList<ChatGptResult.ChatGptMessages> type7 = new ArrayList(ListFilter.filter(
                    messages,
                    new DiscoverFilterPredicate(7)));

            // data becomes the unseen messages and updateOnes the DiscoverFilterPredicate(7)
            // matches. The stop and closed flags default to false, and usage to null, when extras
            // are missing.
            r.setUpdateOnes(type7).setData(notAdd)
                    .setAnsStop(null != extras && extras.isAnswerStop())
                    .setClosed(null != extras && extras.isClosed())
                    .setUsage(null == extras ? null : extras.usage());
        }
    }



    /**
     * Moves the list so the last fully or partly visible row sits at the top, and toggles the
     * show-more hint. On calls other than the first it also refreshes the loading row.
     */
    public static void scrollToLatestOrHint(ChatGptTripFragment self, boolean isFirst, ChatGptTripAdapter adapter) {
        if(!isFirst) {
            adapter.updateLoading();
        }

        WorkAroundLinearLayoutManager layoutManager = (WorkAroundLinearLayoutManager) self.mRecyclerView.getLayoutManager();

        // Without a layout manager or the decoration there is nothing to measure, so nothing
        // changes.
        if(null == layoutManager || null == self.mShowMoreDecor) {
            return;
        }

        // Item count, not an index. With 10 items and the last complete row at 7, 10 - 7 = 3 > 1,
        // so the list scrolls row 7 to the top. A value of -1 means no such row is visible.
        int lastPos = layoutManager.getItemCount();
        int lastCompleteItem = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        boolean success = self.mShowMoreDecor.updateRemainingCount(layoutManager);
        boolean moreVisible;

        // If the decoration cannot work out the remaining count, the position and the hint are
        // left as they are.
        if(success) {

            boolean completeVisible = -1 != lastCompleteItem && lastPos - lastCompleteItem > 1;
            boolean compactVisible = -1 != lastItem && lastPos - lastItem > 1;

            if (completeVisible) {
                self.mLayoutManager.scrollToPositionWithOffset(lastCompleteItem, 0);
            } else if (compactVisible) {
                self.mLayoutManager.scrollToPositionWithOffset(lastItem, 0);
            }

            // The hint can only turn on during the first call, and only after a scroll happened;
            // later calls always hide it.
            moreVisible = isFirst ? (completeVisible || compactVisible) : false;
            self.mShowMoreDecor.setMoreVisible(moreVisible);
        }
    }

    /**
     * Like handleOpenResult, but a failed load changes nothing and the activity stays open.
     */
    public static void handleLoadResult(ChatGptTripFragment self, ChatGptTripAdapter adapter, Result result) {
        if (null == self.mSwipeRefreshLayout) return;

        if (result instanceof ChatGptResult && result.isOK()) {

            ChatGptResult r = (ChatGptResult) result;
            ChatGptResult.ChartGptExtras extras = r.extras();

            self.mInterval = null == extras ? self.mInterval : extras.interval();

            // The closed flag is applied before the messages are added, so the input is already
            // locked when the history appears.
            if(null != extras && extras.isClosed()) {
                self.disableInput();
            }

            List<ChatGptResult.ChatGptMessages> messages = ChatGptTripAdapter.flattenMessages(r.data());
            adapter.addMessages(messages, true);

            String chatId = null == extras ? null : extras.chatId();
            self.mChatId = TextUtils.isEmpty(chatId) ? self.mChatId : chatId;

            ChatGptResult.ChatGptUsage usage = null == extras ? null : extras.usage();

            ChatGptShowMoreDecoration decoration = self.mShowMoreDecor;

            if(null != decoration && null != usage) {
                decoration.updateConversationCount(usage.current(), usage.quota());
            }

        }
    }

    /**
     * Called once a login attempt returns. It acts only if the user is now logged in, then hides
     * the prompt and opens the chat with the stored id.
     */
    public static void onLoggedIn(ChatGptTripFragment self, ChatGptTripAdapter adapter, int type) {
        if (AccountUtil.getInstance().isLogin()) {
            adapter.setNoLoginVisible(false);
            self.openChat(self.mChatId, adapter, type);
        }
    }

    /**
     * Read and written by the scroll listener in onViewCreated. After a hide the flag is true
     * until the list goes idle, so each drag hides the keyboard at most once.
     */
    public static boolean isKeyboardOpen(ChatGptTripFragment self) {
        return self.mIsKeyboardOpen;
    }

    public static void setKeyboardOpen(ChatGptTripFragment self, boolean open) {
        self.mIsKeyboardOpen = open;
    }

    /**
     * Locks the chat for good: the input is emptied, cannot take focus and is dimmed, and the send
     * button is disabled and dimmed.
     */
    public final void disableInput() {
        mCommentsInput.setHint(null);
        mCommentsInput.setText(null);
        mCommentsInput.clearFocus();
        mCommentsInput.setFocusable(false);
        mCommentsInput.setFocusableInTouchMode(false);
        mCommentsInput.setAlpha(0.85f);
        mSendComments.setEnabled(false);
        mSendComments.setAlpha(0.85f);
    }

    /**
     * An empty id creates a new chat with API_CREATE(1). Otherwise the given chat is opened with
     * API_OPEN and the type, and a MultiplexAdapter(14) is attached as make-up callback. Each
     * branch shows the loading row first.
     */
    public final void openChat(String chatId, ChatGptTripAdapter adapter, int type) {
        if(TextUtils.isEmpty(chatId)) {
            adapter.updateLoading();

            TripResultCallback callback = new TripResultCallback(this, adapter, 1);

            RequestApi _Api = new RequestApi<>(getActivity(), ChatGptRequest.API_CREATE(1), ChatGptResult.class, callback);
            _Api.loadForReqCode(ReqCode.CREATE_TRIP_BY_CHAT_GPT);
        } else {
            adapter.updateLoading();

            TripResultCallback callback = new TripResultCallback(this, adapter, 0);
            RequestApi _Api;

            if(!TextUtils.isEmpty(chatId)) {
                _Api = new RequestApi<>(getActivity(), ChatGptRequest.API_OPEN(chatId, type), ChatGptResult.class, callback);
            } else {
                return;
            }

            _Api.setMakeUpCallback(new MultiplexAdapter(14));
            _Api.loadForReqCode(ReqCode.OPEN_CHAT_GPT_TRIP);
        }
    }

    /**
     * Schedules a ChatGptFetchTask after delay ms, but only for the current mLatestMessage and a
     * live activity. Stale messages, a null latest message or a finishing activity schedule
     * nothing.
     */
    public final void retryMessage(String chatId, ChatGptResult.ChatGptMessages message, ChatGptTripAdapter adapter, long delay) {
        final Activity activity = getActivity();
        boolean isValid = mLatestMessage != null && mLatestMessage.equals(message) && activity != null && !activity.isFinishing();

        if(isValid) {
            adapter.updateLoading();
        }

        // Type 1 is used when no builder was supplied.
        int type = null == mBuilder ? 1 : mBuilder.type();

        if(isValid) {
            Util.postDelayedOnMainThread(new ChatGptFetchTask(this, chatId, type, message, adapter), delay);
        }
    }

    /** Hook called once a typed message has gone to the chat; a subclass may react to it. */
    public void onChatMessageSent(String message) {
    }

    /**
     * Whether a typed message may be sent now: never while an answer is pending and never an empty
     * one. headerCount is the number of rows the adapter shows above the messages.
     */
    public boolean canSendMessage(String message, ChatGptTripAdapter adapter, int headerCount) {
        return !mIsSendMsg && !TextUtils.isEmpty(message) && adapter != null && adapter.getItemCount() >= headerCount;
    }

    /** Gives a subclass the intent an action opens; the returned intent (or none) is started. */
    public Intent handleIntentReturn(FragmentActivity activity, Intent intent, DiscoverSuggestionsResult.ApiParams apiParams) {
        return intent;
    }

    /**
     * Ties a container's add-file intent to this chat and the message the files belong to, so the
     * upload can be matched back to them; a subclass may add more.
     */
    public void handleAddFileIntent(String messageKey, Intent intent) {
        if (intent == null) return;
        // mChatId may still be null if the chat has not been opened.
        intent.putExtra("_CHAT_ID", mChatId).putExtra("_CHAT_MESSAGE_KEY", messageKey);
    }

    /** As handleIntentReturn, for an action that opens the trip tripId. */
    public Intent handleIntentReturnForTrip(FragmentActivity activity, Intent intent, String tripId, DiscoverSuggestionsResult.ApiParams apiParams) {
        return intent;
    }

    /**
     * ButterKnife wires only the send button. The other ids handled below are views that have this
     * fragment set as their click listener.
     */
    @OnClick(R.id.sendComments)
    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();

        switch (view.getId()) {
            case R.id.chatGPTItemTripPOI:
            case R.id.chatGPTItemSocial:
                final int id = view.getId();

                // These views must carry a ChatGptTag. Data that is not a social item yields no
                // action, a null intent and no navigation, though a subclass may still supply an
                // intent.
                Object data = ((ChatGptTag)view.getTag()).getData();

                ChatGptResult.ChatGptSocialItem chatGptSocialItem = data instanceof ChatGptResult.ChatGptSocialItem ? (ChatGptResult.ChatGptSocialItem) data : null;

                DiscoverSuggestionsResult.Extra action = null == chatGptSocialItem ? null : chatGptSocialItem.action();
                Intent intent = action == null ? null : action.click(activity);
                intent = handleIntentReturn(activity, intent, action == null ? null : DiscoverSuggestionsResult.ApiParams.of(action.api()));

                if (null != intent) {
                    startActivity(intent);
                }

                // Only the social variant is tracked; the POI variant opens the same way without
                // analytics.
                if (id == R.id.chatGPTItemSocial) {
                    Analytics.getInstance().trackResourceEvent(R.id.AI_D_Click_D_AIHotelClick, null);
                }
                break;

            case R.id.chatGPTItemTripDetail:
                Object tripData = ((ChatGptTag) view.getTag()).getData();

                ChatGptResult.ChatGptTrip chatGptTrip = tripData instanceof ChatGptResult.ChatGptTrip ? (ChatGptResult.ChatGptTrip) tripData : null;

                DiscoverSuggestionsResult.Extra tripAction = null == chatGptTrip ? null : chatGptTrip.action();

                Intent tripIntent = tripAction == null ? null : tripAction.click(activity);
                tripIntent = handleIntentReturnForTrip(activity, tripIntent, tripAction == null || tripAction.social() == null ? null : tripAction.social().id(), tripAction == null ? null : DiscoverSuggestionsResult.ApiParams.of(tripAction.api()));

                // Before the trip opens, demo mode is switched off and the shared trip manager is
                // pointed at the social's id, with the main trip diff turned off.
                if (null != tripIntent) {

                    Console.INSTANCE.setDemo(false);

                    DiscoverSuggestionsResult.Social social = tripAction.social();
                    String socialId = null == social ? null : social.id();

                    TripRequestMgr mgr = TripRequestMgr.getInstance();
                    mgr.setCurrentTripRequest(new TripRequest().setObjectId(socialId));
                    mgr.setTriggerMainTripDiff(false);

                    // CLEAR_TOP reuses an existing instance of the target activity. The
                    // public-origin extra is removed so the trip opens as one of the user's own
                    // trips.
                    tripIntent.putExtra("SharedTripMgr.EntryPoint", "myTrip")
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .removeExtra("_IS_FROM_PUBLIC");

                    startActivity(tripIntent);
                }

                // Tracked on every click, including when no intent could be built.
                Analytics.getInstance().trackResourceEvent(R.id.AI_D_Click_D_AITripClick, null);
                break;

            case R.id.login_ai:
                ActivityResultLauncher loginLauncher = mLoginLauncher;
                if(null != loginLauncher) {
                    loginLauncher.launch(LogInActivity.newBackwardIntent(activity, null));
                }
                break;

            case R.id.retry:
                // Shows the failure state, then polls the latest message again with no delay. If
                // no message is pending, nothing is fetched.
                mChatGptMessageAdapter.showLoadingFail();
                retryMessage(mChatId, mLatestMessage, mChatGptMessageAdapter, 0);
                break;

            case R.id.sendComments:
                CharSequence content = mCommentsInput.getText();

                if(null == content || !canSendMessage(content.toString(), mChatGptMessageAdapter, 0)) {
                    return;
                }

                int type = mBuilder.type();
                RouteLoadingView sendComments = mSendComments;

                ChatGptTripAdapter adapter = mChatGptMessageAdapter;

                // Clearing it first makes any pending poll for an earlier message stop
                // rescheduling itself.
                mLatestMessage = null;

                String text = content.toString();

                // The message is shown with type 0 and trimmed text; the untrimmed text is given
                // to the callback for restoring on failure.
                ChatGptResult.ChatGptMessages msg = new ChatGptResult.ChatGptMessages(0, text.trim());

                CollectionsApiCallback callback = new CollectionsApiCallback(this, msg, adapter, text);

                mChatGptMessageAdapter.showLoadingFail();
                mChatGptMessageAdapter.addMessage(msg);

                LinearLayoutManager layoutManager = mLayoutManager;
                if(null != layoutManager) {
                    layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                }

                boolean isSent = false;

                // Without a chat id the message stays only in the list, nothing is sent and the
                // button remains enabled.
                if(!TextUtils.isEmpty(mChatId) && !TextUtils.isEmpty(text)) {
                    new RequestApi<>(getActivity(), ChatGptMsgRequest.API(mChatId, type), new ChatGptMsgRequest(text), ChatGptResult.class, callback).loadForReqCode(ReqCode.SEND_CHAT_GPT_MSG);
                    isSent = true;
                }

                mIsSendMsg = isSent;
                if (isSent) onChatMessageSent(text);
                sendComments.setLoading(mIsSendMsg);

                mCommentsInput.setText(null);
                mSendComments.setEnabled(!mIsSendMsg);
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_chat_gpt_ai, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound views, which the result handlers check to tell that the view
        // is gone.
        Unbinder unbinder = mBind;
        if(null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mBind = ButterKnife.bind(this, v);

        FragmentActivity activity = getActivity();

        if (activity == null) return;

        // Pull-to-refresh is off; the layout is used only as the container whose binding marks the
        // view as alive.
        mSwipeRefreshLayout.setEnabled(false);

        ChatGptTrip.Builder builder = activity.getIntent().getParcelableExtra(BUILDER);
        mBuilder = builder;

        // With no builder the screen stays inert: input and send are disabled, and no chat is
        // opened or polled.
        if (null == builder) {
            mSendComments.setEnabled(false);
            mCommentsInput.setEnabled(false);
            return;
        }

        boolean isFitsSystemWindows = builder.isFitSystemWindows();

        View aiPanel = v.findViewById(R.id.aiFragmentPanel);
        View commentPanel = aiPanel.findViewById(R.id.commentPanel);
        View inputView = commentPanel.findViewById(R.id.commentsInput);

        // The builder's fitsSystemWindows choice is applied to the panel, the comment bar and the
        // input alike.
        aiPanel.setFitsSystemWindows(isFitsSystemWindows);
        commentPanel.setFitsSystemWindows(isFitsSystemWindows);
        inputView.setFitsSystemWindows(isFitsSystemWindows);

        boolean isCloseKeyboardIfScrolling = builder.isCloseKeyboardIfScrolling();

        mLayoutManager = (WorkAroundLinearLayoutManager) mRecyclerView.getLayoutManager();
        if(null != mLayoutManager) {
            // Stacking from the end keeps a short conversation at the bottom, next to the input.
            mLayoutManager.setStackFromEnd(true);
        }

        if(isCloseKeyboardIfScrolling) {
            // Hides the keyboard once the user starts dragging the list.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            FragmentActivity activity = getActivity();

                            if (!isKeyboardOpen(ChatGptTripFragment.this) && null != activity) {
                                Util.hideKeyboardWithReceiver(activity, mRecyclerView, null);
                                setKeyboardOpen(ChatGptTripFragment.this, true);
                            }
                            break;

                        case RecyclerView.SCROLL_STATE_IDLE:
                            setKeyboardOpen(ChatGptTripFragment.this, false);
                            break;
                    }
                }
            });
        }

        activity = getActivity();
        if(null != activity) {
            // The decoration also listens to scrolling so that it can update the show-more hint
            // and counts.
            mShowMoreDecor = new ChatGptShowMoreDecoration(activity, mRecyclerView, mShowMoreHint, mConversationCountHint);

            mRecyclerView.addOnScrollListener(mShowMoreDecor);

            RecyclerView recyclerView = mRecyclerView;
            ChatGptTripAdapter adapter = mChatGptMessageAdapter;
            // An adapter kept from an earlier view of this fragment is reused, so its messages
            // survive a view rebuild.
            if(null == adapter) {
                adapter = new ChatGptTripAdapter(activity, this);
                mChatGptMessageAdapter = adapter;
            }
            recyclerView.setAdapter(adapter);
        }

        final ChatGptTripAdapter adapter = mChatGptMessageAdapter;

        // A chat is opened only for an empty adapter, so a rebuilt view does not load the history
        // again.
        if (adapter != null && adapter.getItemCount() == 0) {
            mChatId = builder.getChatId();
            final int type = builder.type();

            if(AccountUtil.getInstance().isLogin()) {
                openChat(mChatId, adapter, type);
            } else {
                adapter.setNoLoginVisible(true);
                // registerForActivityResult must be called before the fragment is started, and
                // onViewCreated runs before that point. The ActionCallback receives the adapter
                // and type.
                mLoginLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActionCallback(this, adapter, type, 5)::onActivityResult
                );
            }
        }
    }

    /**
     * Its constant serves as both the broadcast action and the extra key for the trip messages
     * sent from handleCreateTripResult.
     */
    public @interface Action {
        String ACTION_CREATE_TRIP_FROM_AI = "ACTION_CREATE_TRIP_FROM_AI";
    }
}
