/*
 * Receives deep links and routes each to JournalEditorActivity or TripPlansEditActivity by parsing
 * it into an author id and a journal or trip id. onCreate picks a branch by the intent's scheme.
 * Web links go to handleDeepLink, which is also called by the asynchronous Firebase dynamic-link
 * lookup. Before launching, every path replaces the trip request held by the shared TripRequestMgr
 * singleton. The trip path also sets the session's read-only, avatar and self flags for the next
 * screen. The activity finishes at the end of onCreate whatever the outcome.
 */
package com.talraria.app.feature.journals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindString;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;


import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.core.OffLineActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JournalDeepLinkActivity extends OffLineActivity implements Const {

    @BindString(R.string.dynamic_link_domain)
    public String DYNAMIC_LINK_DOMAIN;

    /**
     * Left empty, so network status changes have no effect on this activity.
     */
    @Override
    public void notifyNetworkStatus(int networkStatus, int popupMessageResId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {
            final String scheme = intent.getScheme();
            String url;
            if (!TextUtils.isEmpty(scheme)) {
                url = uri.toString();
                // Default prefix that handleDeepLink strips from web links. It is compiled as a
                // regex there, so its dots match any character.
                String host = "https://www.tripapp.example/";

                switch (scheme) {
                    case "http":
                    case "https":
                        // Links on the dynamic-link domain carry no usable path of their own. url
                        // is cleared so the handleDeepLink call below returns at once, and only
                        // the success listener opens a screen, using the resolved link and the
                        // site prefix. The dots in this pattern are regex wildcards.
                        if (Pattern.compile("tripapp.page.example").matcher(url).find()) {
                            host = "tripapp://";
                            url = null;

                            // A link already carried in the intent extras is used directly, otherwise it is resolved
                            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                                    .addOnSuccessListener(pendingLinkData -> {
                                        if (pendingLinkData != null) {
                                            Uri real_link = pendingLinkData.getLink();

                                            if (real_link != null) {
                                                handleDeepLink(real_link.toString(), "https://www.tripapp.example/");
                                            }
                                        }
                                    })
                                    .addOnFailureListener(e -> {
                                    });
                        }
                        handleDeepLink(url, host);
                        break;

                    case "tripapp":
                        if (!TextUtils.isEmpty(url)) {
                            Pattern p_j = Pattern.compile("tripapp://journals/");
                            Matcher m = p_j.matcher(url);

                            if (m.find()) {
                                url = url.substring(m.end());
                            }

                            String[] an = url.split("/");

                            // Exactly an author id and a journal id are required. Any extra path
                            // segment makes the link do nothing.
                            if (an.length == 2) {
                                TripRequestMgr.getInstance().setTripRequest(new TripRequest());

                                String authId = normalizeId(an[0]);
                                String id = an[1];

                                String shareContent = "https://www.tripapp.example/" + authId + "/journals/" + id;

                                // Starts the editor with NEW_TASK and CLEAR_TOP, whereas the web
                                // path only reorders an existing editor to the front.
                                startActivity(new Intent(this, JournalEditorActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("entry", "readJournalFromDiscover")
                                        .putExtra("journalId", id)
                                        .putExtra("shareContent", shareContent)
                                        .putExtra("authId", authId));
                            }
                        }
                        break;
                }
            }
        }

        // Reached on every branch, including when nothing was opened.
        finish();
    }

    /**
     * Strips the first match of host, treated as a regex, from url. It then splits the rest on
     * /journals/, or on /trips/ when only the latter is present. A two-part result gives the
     * author id and the target id. Any other count, or an empty url, does nothing.
     */
    public final void handleDeepLink(String url, String host) {
        if (!TextUtils.isEmpty(url)) {
            String path = "/journals/";
            Pattern p = Pattern.compile(host);
            Matcher m = p.matcher(url);

            if (m.find()) {
                url = url.substring(m.end());
            }

            // A link that contains both markers is treated as a journal.
            if (!url.contains("/journals/") && url.contains("/trips/")) {
                path = "/trips/";
            }

            String[] split = url.split(path);

            Member member = member();

            if (split.length == 2) {
                String auth_id = split[0];
                String id = split[1];
                // The trip counts as the viewer's own only when a member exists, has a non-empty
                // user id, and that id equals the link's author id.
                boolean isMyTrip = member != null && !TextUtils.isEmpty(member.userId()) && member.userId().equals(auth_id);
                switch (path) {
                    case "/journals/":
                        TripRequestMgr.getInstance().setTripRequest(new TripRequest());

                        String shareContent = "https://www.tripapp.example/" + url;

                        startActivity(new Intent(this, JournalEditorActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                .putExtra("entry", "readJournalFromDiscover")
                                .putExtra("journalId", id)
                                .putExtra("shareContent", shareContent)
                                .putExtra("authId", normalizeId(auth_id)));
                        break;

                    case "/trips/":
                        final TripRequestMgr tripSession = TripRequestMgr.getInstance();

                        // The launch intent carries no extras, so the trip reaches the next screen
                        // only through this shared session. That is why the session is filled
                        // before startActivity.
                        tripSession.setTripRequest(
                                new TripRequest()
                                        .setObjectId(id)
                                        .setCoverNumber("-1")
                        );

                        // Another author's trip opens read-only and shows that author's avatar.
                        tripSession.setReadOnly(!isMyTrip);
                        tripSession.setTargetAvatar(SharedTripRequest.imageUrl(auth_id));
                        tripSession.setSelf(isMyTrip);

                        startActivity(new Intent(this, TripPlansEditActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }
            }
        }
    }

    /**
     * Returns the id unchanged. Both journal paths pass the author id through it before putting it
     * in the extras, though shareContent in handleDeepLink is built from the raw path.
     */
    public String normalizeId(String authId) {
        return authId;
    }
}
