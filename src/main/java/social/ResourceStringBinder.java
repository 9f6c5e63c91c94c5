package social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talraria.app.R;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared behaviour of every SocialEvent (journal, trip, product or group cell): ownership,
 * the read and like counts, and where a tap on the event leads.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    /** The signed-in member's user id, or null when nobody is signed in. */
    static String memberUserId() {
        Member member = AccountUtil.getInstance().getMember();
        return member == null ? null : member.userId();
    }

    /** True when the signed-in member wrote the event. */
    public static boolean isOwner(SocialEvent event) {
        Author author = event.author();
        String userId = memberUserId();
        return author != null && userId != null && userId.equals(author.userId());
    }

    /** E.g. "1,200 read · 35 Like": the page views, then the likes. */
    public static String readLikeCount(Context context, SocialEvent event) {
        NumberFormat format = NumberFormat.getInstance();
        return format.format(event.pageView()) + " " + context.getString(R.string.n_read) + " · "
                + format.format(event.likeCounts()) + " " + context.getString(R.string._like);
    }

    /** Opens the event's journal for reading; the editor's result comes back under requestCode. */
    public static void goToPublicJournal(SocialEvent event, Activity activity, String authorId, int requestCode) {
        goToPublicJournal(event, null, activity, authorId, requestCode);
    }

    /** As above; the result comes back through launcher when one is given, else under requestCode. */
    public static void goToPublicJournal(SocialEvent event, androidx.activity.result.ActivityResultLauncher launcher, Activity activity, String authorId, int requestCode) {
        TripRequestMgr.getInstance().setCurrentTripRequest(new TripRequest().setObjectId(event.idAsString()));
        Intent intent = new Intent(activity, JournalEditorActivity.class)
                .putExtra("entry", "readJournalFromDiscover")
                .putExtra("journalId", event.idAsString())
                .putExtra("shareContent", event.url())
                .putExtra("authId", authorId);
        if (launcher != null) {
            launcher.launch(intent);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the trip in the trip editor, read-only unless the signed-in member owns it. */
    public static void goToPublicTrip(SocialEvent event, Activity activity, TripRequest tripRequest) {
        boolean owner = isOwner(event);
        TripRequestMgr mgr = TripRequestMgr.getInstance();
        mgr.setCurrentTripRequest(tripRequest);
        mgr.setReadOnly(!owner);
        mgr.setSelf(owner);
        activity.startActivity(new Intent(activity, TripPlansEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Opens the product the event shows, through its action extra or the product screen. */
    public static void goToProduct(SocialEvent event, Activity activity) {
        SocialUtil.productOfSections(activity, event, null);
    }

    /** Opens the experiences screen for the given ids. */
    public static void goToExperiences(Activity activity, ArrayList ids) {
        activity.startActivity(new Intent(activity, ExperiencesActivity.class).putExtra("_DATA", ids));
    }

    /** A follow changed on this screen: the screen that opened it reloads on return. */
    public static void followed(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
    }

    public static void follow(Activity activity) {
        followed(activity);
    }

    /**
     * Keeps the signed-in member's icon in the recent likes: first in the list while the event is
     * liked, and out of it otherwise.
     */
    @SuppressWarnings("unchecked")
    public static void memberIconAdd(SocialEvent event, List recentLikes) {
        Member member = AccountUtil.getInstance().getMember();
        if (member == null || recentLikes == null) {
            return;
        }
        String userId = member.userId();
        for (int i = recentLikes.size() - 1; i >= 0; i--) {
            Object item = recentLikes.get(i);
            if (item instanceof Author && userId != null && userId.equals(((Author) item).userId())) {
                recentLikes.remove(i);
            }
        }
        if (event.isLike()) {
            recentLikes.add(0, new Author(member));
        }
    }

    public static void addMemberIcons(SocialEvent event, List recentLikes) {
        memberIconAdd(event, recentLikes);
    }
}
