package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.util.ChatGptCoachBottomSheet;
import com.talraria.app.feature.trip.container.util.ChatGptLinkBottomSheet;

/**
 * The link sheet's buttons: done submits the pasted link, cancel closes the sheet, and the how-to
 * button closes it and opens the coach as a guide.
 */
public final class ChatGptLinkClickListener implements View.OnClickListener {

    private final ChatGptLinkBottomSheet sheet;
    private final EditText input;
    private final Context context;
    private final ChatGptLinkBottomSheet.ChatGptLinkBottomSheetCallback callback;
    private final byte kind;

    public ChatGptLinkClickListener(ChatGptLinkBottomSheet sheet, EditText input, Context context,
                                    ChatGptLinkBottomSheet.ChatGptLinkBottomSheetCallback callback, byte kind) {
        this.sheet = sheet;
        this.input = input;
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.done) {
            CharSequence text = input.getText();
            sheet.submitLink(text == null ? null : text.toString().trim(), input, context, callback);
        } else if (id == R.id.howUsed) {
            sheet.dismiss();
            new ChatGptCoachBottomSheet(context, true, callback).show();
        } else {
            sheet.dismiss();
        }
    }
}
