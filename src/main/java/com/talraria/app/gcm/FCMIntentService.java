/*
 * Turns incoming push messages into system notifications. handleIntent copies the message extras
 * into a string map and hands it to routePushData. routePushData maps the "push_type" code and the
 * "data" payload to the Intent of the screen to open. showNotification then wraps that Intent in a
 * PendingIntent and posts a notification whose title, body and image come from the "notification"
 * JSON. onMessageReceived is empty, so pushes are handled through handleIntent.
 */
package com.talraria.app.gcm;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonParser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;

import app.callback.LatLngQueryRunnable;

import com.talraria.app.AppParams;
import com.talraria.app.InstallValueCallback;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.feature.bookings.BookingsReviewActivity;
import com.talraria.app.feature.discover.ArticlePass;
import com.talraria.app.feature.discover.ArticlePassCallback;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.app.feature.trip.chat.ApiCompat;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.InstallationRequest;
import com.talraria.app.request.Member;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FCMIntentService extends FirebaseMessagingService
{
    public static final String URL_IMAGE_STRING = "urlImageString";
    /**
     * BODY, TITLE and IMAGE are keys inside the JSON carried under the NOTIFICATION extra.
     */
    public static final String BODY = "body";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";

    /**
     * Extra key whose value is JSON text holding the notification's title, body and image.
     */
    public static final String NOTIFICATION = "notification";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {}

    @Override
    public final void onNewToken(String token) {
        // The token is not used directly; it travels inside the InstallValueCallback handed to
        // InstallationRequest.queryAdId.
        InstallationRequest.queryAdId(this, new InstallValueCallback(1, token, this));
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        // A null intent, or one without extras, leaves nothing to route.
        Bundle bundle = intent == null ? null : intent.getExtras();

        if (bundle != null)
        {
            HashMap<String, String> params = new HashMap<>();

            Set<String> keySet = bundle.keySet();

            Iterator<String> iterator = null;

            if (keySet != null)
            {
                iterator = keySet.iterator();
            }

            if (keySet != null)
            {
                while (iterator.hasNext())
                {
                    String key = iterator.next();
                    // Bundle.getString returns null for values that are not strings, so such keys
                    // are kept with a null value.
                    params.put(key, bundle.getString(key));
                }
            }

            // Only bundles with more than two keys are routed; a bundle holding just push_type and
            // data (two keys) is dropped.
            if (params.size() > 2)
            {
                routePushData(FCMIntentService.this, params);
            }
        }
    }

    /**
     * Chooses the destination Intent for a push from params and passes it to showNotification;
     * when no Intent results, nothing is shown.
     */
    public static void routePushData(Context context, HashMap<String, String> params)
    {
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
        }
        Intent intent = null;
        String data = null;

        // push_type selects the switch case; data is a payload string from which
        // NotificationResult.Msg pulls ids and links.
        String tmp = params.get("push_type");
        int pushType = 0;

        // A missing or empty push_type is treated as "0", which matches no case and ends in the
        // default branch.
        if (TextUtils.isEmpty(tmp))
        {
            tmp = "0";
        }

        try
        {
            // A non-numeric push_type such as "abc" throws here; pushType keeps 0 and also reaches
            // the default branch.
            pushType = Integer.parseInt(tmp);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();

        }

        data = params.get("data");

        // b is true when data is missing or empty. Cases 1, 28 and 41/49/60 then leave intent
        // null, so no notification is posted.
        boolean b = TextUtils.isEmpty(data);

        // Default PendingIntent flags: it can fire only once, and the Intent it wraps cannot be
        // modified by the sender.
        int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

        switch (pushType)
        {
            // Any type without its own case, including 0, opens the screen built by noSupported.
            default:
                intent = NotificationResult.Msg.noSupported(context);
                break;
            case 1:
                // Passes the logged-in member's user id, or null when nobody is logged in.
                if(!b) {
                    Member member = AccountUtil.getInstance().isLogin() ? AccountUtil.getInstance().getMember() : null;
                    intent = NotificationResult.Msg.journal(context, NotificationResult.Msg.journalId(data), member != null ? member.userId() : null);
                }
                break;
            case 2:
                intent = NotificationResult.Msg.hint(context, NotificationResult.Msg.invitationId(data), null, null);
                break;
            case 3:
                // Opens the trip editor for the trip id in data, marked as an accepted invitation,
                // clearing activities above an existing instance.
                intent = new Intent(context, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("_TRIP_ID", NotificationResult.Msg.tripId(data)).putExtra("_IS_TRIP_INVITED_ACCEPTED", true);
                break;
            case 4:
                // Same as case 2 but with a trailing true argument.
                intent = NotificationResult.Msg.hint(context, NotificationResult.Msg.invitationId(data), null, null, true);
                break;
            case 5:
            case 29:
                intent = NotificationResult.Msg.collections(context, NotificationResult.Msg.collectionsFolderId(data), null);
                break;
            case 6:
                intent = NotificationResult.Msg.trip(context, NotificationResult.Msg.tripId(data), NotificationResult.Msg.invitationId(data));
                break;
            case 8:
            case 35:
                // Unlike case 1, the user id comes from the payload, and the target is marked as
                // opened from a notification.
                intent = NotificationResult.Msg.journal(context, NotificationResult.Msg.journalId(data), NotificationResult.Msg.userId(data))
                        .putExtra("_IS_FROM_NOTIFICATION", true);
                break;
            case 13:
                intent = NotificationResult.Msg.web(context, NotificationResult.Msg.webLink(data), NotificationResult.Msg.isWebExternal(data));
                break;
            case 15:
            case 16:
            case 17:
                // Comment pushes share one comments screen and differ only by the cell type and id
                // source. Type 1 uses the journal id (15-17) and 2 the trip id (20, 22). Type 5
                // uses the article id (24, 26) and 4 the collections folder id (31, 33). Types 8
                // and 16 use the product id. The comment and reply ids from data pick the target.
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setType(1).setId(NotificationResult.Msg.journalId(data)).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
            case 18:
                {
                    String tripId = NotificationResult.Msg.tripId(data);
                    String packagingListDuration = params.get("packagingListDuration");
                    String packagingListData = params.get("packagingListData");

                    String[] duration = null;
                    ArrayList<Ads.AdsItem> list = null;

                    // Durations arrive comma-separated, so "3,5" becomes {"3", "5"}; absent or
                    // empty leaves duration null.
                    if (!TextUtils.isEmpty(packagingListDuration))
                    {
                        duration = packagingListDuration.split(",");
                    }

                    // The item list is parsed from JSON array text into Ads.AdsItem objects; it
                    // stays null when absent.
                    if (!TextUtils.isEmpty(packagingListData))
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Ads.AdsItem>>() {}.getType();
                        list = gson.fromJson(packagingListData, type);
                    }

                    intent = NotificationResult.Msg.checklist(context, tripId, duration, list, params.get("packagingOverSea"));
                }
                break;
            case 19:
                intent = NotificationResult.Msg.recommendCreateJournal(context, NotificationResult.Msg.tripId(data));
                // Adds CANCEL_CURRENT and UPDATE_CURRENT to the default flags for this type only.
                flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                break;
            case 20:
            case 22:
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setId(NotificationResult.Msg.tripId(data)).setType(2).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
            case 23:
                intent = NotificationResult.Msg.tripFromFlight(context, NotificationResult.Msg.tripId(data));
                break;
            case 24:
            case 26:
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setId(NotificationResult.Msg.articleId(data)).setType(5).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
            case 27:
            case 54:
                intent = SocialUtil.likeOfTrip(context, NotificationResult.Msg.tripId(data));
                break;
            case 28:
                if(!b){
                    intent = SocialUtil.profileIntent(context,new Author().setUserId(NotificationResult.Msg.userId(data)));
                }

                break;
            case 30:
                {
                    // Article details are fetched asynchronously. intent stays null, so this call
                    // shows nothing, and the callback receives params and pushType.
                    Member member = AccountUtil.getInstance().isLogin() ? AccountUtil.getInstance().getMember() : null;
                    ArticlePass pass = new ArticlePass(context, member == null ? null : member.userId(), NotificationResult.Msg.articleId(data));
                    pass.requestArticleDetail(new ArticlePassCallback(1, pass, new MultiCallback(params, pushType)));
                }
                break;
            case 31:
            case 33:
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setId(NotificationResult.Msg.collectionsFolderId(data)).setType(4).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
            case 39:
            case 45:
            case 47:
                // The booking review screen gets the oid from data under the "DATA" extra.
                intent = new Intent(context, BookingsReviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("DATA", NotificationResult.Msg.oid(data));
                break;
            case 41:
            case 49:
            case 60:
                if(!b) {
                    Member member = AccountUtil.getInstance().isLogin() ? AccountUtil.getInstance().getMember() : null;
                    intent = NotificationResult.Msg.product(context, NotificationResult.Msg.productId(data), member != null ? member.userId() : null);
                }
                break;
            case 42:
            case 44:
            case 50:
            case 51:
            case 52:
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setType(8).setId(NotificationResult.Msg.productId(data)).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
            case 46:
                {
                    // Type 46 carries an action object, parsed into a
                    // DiscoverSuggestionsResult.Extra whose click() builds the Intent.
                    JsonObject action = NotificationResult.Msg.action(data);
                    if (action != null)
                    {
                        DiscoverSuggestionsResult.Extra e;
                        try
                        {
                            e = Result.GSON.fromJson(action, DiscoverSuggestionsResult.Extra.class);
                        }
                        catch (JsonSyntaxException ex)
                        {
                            // Malformed action JSON leaves e null, so intent stays null and no
                            // notification is shown.
                            e = null;
                            ex.printStackTrace();
                        }

                        Intent _intent = e == null ? null : e.click(context);

                        if (_intent != null)
                        {
                            // Brings an existing instance of the target activity to the front
                            // instead of stacking another.
                            _intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent = _intent;
                        }
                    }
                }
                break;
            case 61:
            case 62:
            case 63:
                intent = SocialUtil.commentsIntent(context, new JournalPublishDraftResult.JournalCell().setType(16).setId(NotificationResult.Msg.productId(data)).setAuthor(new Author().setUserId(NotificationResult.Msg.userId(data))), NotificationResult.Msg.commentId(data), NotificationResult.Msg.replyId(data), true);
                break;
        }

        // A null intent means the push is dropped here.
        if (intent != null) showNotification(context, params, flag, intent);
    }

    /**
     * Builds and posts the notification for an Intent already chosen. params supplies the
     * NOTIFICATION JSON and flag the PendingIntent flags.
     */
    public static void showNotification(Context context, HashMap<String, String> params, int flag, Intent intent)
    {
        // Lets the opened screen tell that it was launched from a push.
        intent.putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);

        long time = System.currentTimeMillis();

        // Epoch seconds serve as the PendingIntent request code and the notification id. For
        // example, 1700000000123 ms gives 1700000000. Two pushes in the same
        // second share an id and replace each other. Seconds above 2147483647 wrap when cast to
        // int.
        long seconds = time / 1000L;

        // Also stores the same seconds value, as a string, as the latest notification time.
        AppParams.getInstance().setLatestNotificationTime(String.valueOf(seconds));

        int id = (int) seconds;

        Context c = context;

        String app = c.getString(R.string.app_name);
        CharSequence title = null;
        CharSequence body = null;
        String imgUrlString = null;

        // Because the request code equals the id, pushes from different seconds get separate
        // PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, id, intent, flag);

        String json = params.get(NOTIFICATION);

        JsonElement root = null;

        if (!TextUtils.isEmpty(json)) root = JsonParser.parseString(json);

        // Only a JSON object supplies text. Missing JSON, an array or a primitive leaves title,
        // body and image null.
        if (root != null && root instanceof JsonObject)
        {
            // msg example :  {"title":"標題", "body":"敘述", "image":"<image url>"}

            JsonObject msgJsonObject = root.getAsJsonObject();

            JsonElement titleElement = msgJsonObject.get(TITLE);
            // Absent keys become empty strings rather than null.
            String _title = titleElement == null ? "" : titleElement.getAsString();
            JsonElement bodyElement = msgJsonObject.get(BODY);
            String _body = bodyElement == null ? "" : bodyElement.getAsString();
            JsonElement imageElement = msgJsonObject.get(IMAGE);
            String _image = imageElement == null ? "" : imageElement.getAsString();

            title = _title;
            body = _body;
            imgUrlString = _image;
        }

        // All notifications share one channel, e.g.
        // "<app_name>_default_notification_channel_id".
        String strChannelId = app + "_default_notification_channel_id";

        // The builder is configured here but built and posted below, either directly or from a
        // background thread.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, strChannelId);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_talraria_avatar_notification);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setContentInfo(app);

        // Tints the notification with the primary color resource.
        builder.setColor(c.getResources().getColor(R.color.primary));

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);

        builder.setContentIntent(pendingIntent);

        final NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(c);

        int sdkVersion = Build.VERSION.SDK_INT;
        boolean isSDK26Up = sdkVersion >= Build.VERSION_CODES.O;

        // Notification channels exist only from API 26 on, so there the channel, named after the
        // app, is registered before posting.
        if (isSDK26Up)
        {
            final NotificationChannel channel = ApiCompat.newNotificationChannel(strChannelId, app);
            if (sdkVersion >= Build.VERSION_CODES.O)
            {
                notificationHelper.createNotificationChannel(channel);
            }
        }

        // Without an image URL the notification is built and posted at once. With one, the
        // builder, manager, id and 3 go to a runnable on a new thread, which is left to post it.
        if (TextUtils.isEmpty(imgUrlString))
        {
            Notification notification = builder.build();

            notificationHelper.notify(id, notification);
        }
        else
        {
            final String url = imgUrlString;

            LatLngQueryRunnable runnable = new LatLngQueryRunnable(url, builder, notificationHelper, id, 3);

            Util.postOnNewThread("", runnable);
        }
    }
}
