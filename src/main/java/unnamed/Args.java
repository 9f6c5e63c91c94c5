package unnamed;

import com.talraria.app.feature.journals.picker.DefaultCoverActivity;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.MaterialDialogUtil;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

/**
 * The values a dialog answer or a load needs, kept until it comes: the screen or view (target),
 * a value for it (extra), a position (index), and the kind, which says what the answer does:
 * 1 the trip cover confirmation of DefaultCoverActivity.
 */
public final class Args implements ButtonCallback {
    public final Object target;
    public final Object extra;
    public final int index;
    private final byte kind;

    public Args(Object target, Object extra, int index, byte kind) {
        this.target = target;
        this.extra = extra;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onButtonClicked(CardRequest dialog, ButtonType type) {
        switch (kind) {
            case 1:
                ((DefaultCoverActivity) target).updateCover((TripRequest) extra, index, MaterialDialogUtil.Action.values()[type.ordinal()]);
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
