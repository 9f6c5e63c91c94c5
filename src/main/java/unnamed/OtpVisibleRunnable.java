package unnamed;

import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTitleTag;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupInputTag;
import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;

/**
 * Work posted to run after the current layout or bind pass; the kind says which:
 * 5 and 6 listen to the text field of a note title or set-up row again once it has been filled,
 * 27 scrolls the invite-code screen until the password toggle below the code boxes shows.
 */
public final class OtpVisibleRunnable implements Runnable
{
    private final Object target;
    private final byte kind;

    public OtpVisibleRunnable(Object target, byte kind)
    {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 5:
                ((ContainerFileNoteBlockTitleTag) target).addTextWatcher();
                break;
            case 6:
                ((ContainerSetupInputTag) target).addTextWatcher();
                break;
            case 27:
                ((JoinTripInviteCodeActivity) target).scrollToPasswordToggle();
                break;
            default:
                throw new IllegalStateException("No posted work of kind " + kind);
        }
    }
}
