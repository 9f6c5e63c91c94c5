/*
 * Embeds the trip chat inside TripPlansEditActivity. Sending stays blocked until an
 * ACTION_LAZY_OPEN_TRIP_EDIT_CHAT local broadcast arrives, and that broadcast triggers a single
 * "ACTION_NEW_CHAT" broadcast. Before the superclass's onCreate runs, onCreate writes default chat
 * extras onto the activity's intent. Any returned intent aimed at TripPlansEditActivity is
 * swallowed and replaced with a local broadcast that can carry a day to focus. The receiver is
 * registered in onViewCreated and removed in onDestroyView.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.chat.ChatGptTripAdapter;
import com.talraria.app.feature.trip.chat.ChatGptTripFragment;
import com.talraria.app.request.TripRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ReceiverRegistrar;

/**
 * 嵌入 Trip Edit 的 chat fragment：收到 ACTION_LAZY_OPEN_TRIP_EDIT_CHAT 前不送出訊息。
 */
public class TripEditEmbeddedChatFragment extends ChatGptTripFragment {

    /**
     * The receiver below acts on this action at most once per fragment instance, because
     * mHasOpenedLazyChat is never reset.
     */
    public static final String ACTION_LAZY_OPEN_TRIP_EDIT_CHAT =
            "com.talraria.app.feature.trip.edit.ACTION_LAZY_OPEN_TRIP_EDIT_CHAT";

    /** Intent extra：為 true 時不套用 Trip Edit 預設的 chat 參數 */
    public static final String SKIP_DEFAULT_TRIP_EDIT_CHAT_ARGS =
            "_SKIP_DEFAULT_TRIP_EDIT_CHAT_ARGS";

    /**
     * The body is empty, so the superclass's handling of a sent message does not run for this
     * fragment.
     */
    @Override
    public final void onChatMessageSent(String message) {
    }

    @Override
    public final boolean canSendMessage(String message, ChatGptTripAdapter adapter, int headerCount) {
        // Defers to the superclass once lazy init is off or the chat has been opened. Until then
        // every message is refused.
        if (!mEnableLazyDoInit || mHasOpenedLazyChat) return super.canSendMessage(message, adapter, headerCount);
        // 尚未開啟 lazy chat 前不送出
        return false;
    }

    private boolean mEnableLazyDoInit = true;
    private boolean mHasOpenedLazyChat = false;

    /**
     * Listens for the lazy-open action on the activity's local broadcast manager.
     */
    private final BroadcastReceiver mLazyOpenChatReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!ACTION_LAZY_OPEN_TRIP_EDIT_CHAT.equals(intent.getAction())) return;
            if (mHasOpenedLazyChat) return;
            // The flag is set before the broadcast goes out, so a repeated lazy-open broadcast
            // stops at the check above and opens no second chatroom.
            mHasOpenedLazyChat = true;

            // 只開啟一次新的 chatroom
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_NEW_CHAT"));
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Defaults apply only when the host is TripPlansEditActivity. Other hosts get an untouched
        // intent.
        if (activity instanceof TripPlansEditActivity) {
            Intent intent = activity.getIntent();

            // 未指定略過時，套用 Trip Edit 預設的 chat 參數
            if (!intent.getBooleanExtra(SKIP_DEFAULT_TRIP_EDIT_CHAT_ARGS, false)) {
                intent.putExtra("_ACTION_FROM", "plan_current_container");
                intent.putExtra("_ACTION_FROM_ITINERARY", true);

                // A "_Builder" already on the intent is kept. A new builder with the trip-edit and
                // itinerary presets is added only when none is present.
                if (intent.getParcelableExtra("_Builder") == null) {
                    ChatGptTrip.Builder b = new ChatGptTrip.Builder();
                    b.presetForTripEdit();
                    b.presetForItinerary();
                    intent.putExtra("_Builder", b);
                }
            }
        }

        // Runs after the intent is filled, so the defaults are already in place when the
        // superclass's onCreate reads the activity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Intent handleIntentReturn(FragmentActivity activity, Intent intent, DiscoverSuggestionsResult.ApiParams apiParams) {
        return handleReturnFromTripEdit(activity, intent, apiParams);
    }

    @Override
    public final Intent handleIntentReturnForTrip(FragmentActivity activity, Intent intent, String tripId, DiscoverSuggestionsResult.ApiParams apiParams) {
        if (!(activity instanceof TripPlansEditActivity)) {
            return intent;
        }

        TripPlansEditActivity act = ((TripPlansEditActivity) activity);
        TripRequest tripRequest = act.tripRequest();
        String currentTripId = tripRequest == null ? null : tripRequest.objectId();
        // Reacts only to the trip being edited. For example, tripId "a" with current objectId "a"
        // is handled, while "b", an empty id, or a missing TripRequest passes the intent back
        // unchanged.
        if (TextUtils.isEmpty(tripId) || !TextUtils.equals(tripId, currentTripId)) return intent;
        return handleReturnFromTripEdit(activity, intent, apiParams);
    }

    public static Intent handleReturnFromTripEdit(FragmentActivity activity, Intent intent, DiscoverSuggestionsResult.ApiParams apiParams) {
        // Only an explicit intent is handled. An intent with no component, or one naming another
        // class, is returned as is.
        if (!(activity instanceof TripPlansEditActivity) || intent == null || intent.getComponent() == null) {
            return intent;
        }

        String className = intent.getComponent().getClassName();
        if (!TripPlansEditActivity.class.getName().equals(className)) return intent;

        int[] days = apiParams == null ? null : apiParams.days();
        // The first requested day becomes the focus day. days {3, 5} gives 3. A null or empty
        // array gives null, and {0} gives 0, which the check below drops.
        final Integer focusDayIfExist = days == null || days.length <= 0 ? null : days[0];
        final Intent customIntent = new Intent("com.talraria.app.feature.trip.edit.ACTION_RETURN_FROM_TRIP_EDIT_CHATROOM");
        if (focusDayIfExist != null && focusDayIfExist > 0) {
            customIntent.putExtra("com.talraria.app.feature.trip.edit.EXTRA_FOCUS_TO_SOME_DAY", focusDayIfExist);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(customIntent);
        // 已以 broadcast 通知 Trip Edit
        return null;
    }

    @Override
    public final void onDestroyView() {
        FragmentActivity activity = getActivity();
        // Paired with the registration in onViewCreated.
        if (activity != null) LocalBroadcastManager.getInstance(activity).unregisterReceiver(mLazyOpenChatReceiver);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ReceiverRegistrar.register(ACTION_LAZY_OPEN_TRIP_EDIT_CHAT, LocalBroadcastManager.getInstance(activity), mLazyOpenChatReceiver);
        }
    }
}
