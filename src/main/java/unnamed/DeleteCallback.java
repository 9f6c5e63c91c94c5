package unnamed;

import com.talraria.app.feature.journals.JournalOptBottomSheet;
import com.talraria.app.feature.trip.container.TripContainerItemListActivity;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerJournalItemTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripContainerRequest;

/** A journal's option picked from its sheet, handed back with the journal it was opened for. */
public final class DeleteCallback implements JournalOptBottomSheet.Callback, dialog.ButtonCallback {

    private final TripContainerItemListActivity activity;
    private final Member member;
    private final TripContainerRequest.ListItem listItem;
    private final ContainerJournalItemTag tag;

    public DeleteCallback(TripContainerItemListActivity activity, Member member, TripContainerRequest.ListItem listItem, ContainerJournalItemTag tag) {
        this.activity = activity;
        this.member = member;
        this.listItem = listItem;
        this.tag = tag;
    }

    @Override
    public void onItemSelected(int item) {
        activity.onOptionSelected(member, listItem, tag, item);
    }

    /** The delete confirmation's answer. */
    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType type) {
        activity.onDeleteConfirmed(member, listItem, tag, type);
    }
}
