package base.app.main.listener;

import android.graphics.drawable.TransitionDrawable;
import android.widget.RadioGroup;

import com.talraria.app.view.SegmentedGroup;

/**
 * The group's own check listener: flips the newly checked segment's drawable to its checked layer,
 * flips the previously checked one back, then forwards the change to the listener set on the
 * group.
 */
public final class SegmentedCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private static final int TRANSITION_MS = 200;

    private final SegmentedGroup group;

    public SegmentedCheckedListener(SegmentedGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (group.drawablesByChild != null) {
            TransitionDrawable current = group.drawablesByChild.get(checkedId);
            if (current != null) {
                current.reverseTransition(TRANSITION_MS);
            }
            if (group.cachedIndex != 0 && group.cachedIndex != checkedId) {
                TransitionDrawable last = group.drawablesByChild.get(group.cachedIndex);
                if (last != null) {
                    last.reverseTransition(TRANSITION_MS);
                }
            }
        }
        group.cachedIndex = checkedId;
        if (group.checkedListener != null) {
            group.checkedListener.onCheckedChanged(radioGroup, checkedId);
        }
    }
}
