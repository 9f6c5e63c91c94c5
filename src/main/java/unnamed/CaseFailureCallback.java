package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.chip.ChipGroup;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIFileTypeTag;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

/**
 * One callback for several owners, picked by kind. 7: a RequestApi reply, forwarded to the owning
 * ApiCallback. 19: the checked chips of a ChatGptAIFileTypeTag, which selects the matching buttons.
 * 20: the "create a new chat?" dialog of a ChatGptAnalyzeActivity; on yes the screen starts again,
 * and as each start sets a fresh builder without a chat id, its chat fragment opens a new chat.
 */
public final class CaseFailureCallback implements RequestApi.Callback, ChipGroup.OnCheckedStateChangeListener, ButtonCallback {

    private final Object owner;
    private final byte kind;

    public CaseFailureCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 7) {
            ((ApiCallback) owner).onRequestApiResult(context, reqCode, result);
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        if (kind == 19) {
            ((ChatGptAIFileTypeTag) owner).selectButtons(new ArrayList<>(checkedIds));
        }
    }

    @Override
    public void onButtonClicked(CardRequest dialog, ButtonType type) {
        if (kind == 20 && type == ButtonType.POSITIVE) {
            Activity activity = (Activity) owner;
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }
}
