/*
 * RecyclerView adapter for the rows of a dialog's choice list, with every setting read through
 * dialog.builder. onCreateViewHolder inflates layoutId, gives the row a background drawable from a
 * theme attribute, and wraps it in a ChoiceViewHolder tied back to this adapter. onBindViewHolder
 * picks the row style from the request's choiceMode. In mode 1 it tints the radio button from the
 * builder's themeColor and checks it when the position matches checkedIndex. Clicks reach the
 * listener field through the holder.
 */
package dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.UiUtils;
import util.ActionCodes;
import me.zhanghai.android.materialprogressbar.R;

public final class ChoiceAdapter extends RecyclerView.Adapter {

    /**
     * Receives row clicks from ChoiceViewHolder; while it is null, taps and long presses are
     * ignored.
     */
    public CardRequest listener;
    public final CardRequest dialog;
    public final int layoutId;

    public ChoiceAdapter(CardRequest cardRequest, int layoutId) {
        this.dialog = cardRequest;
        this.layoutId = layoutId;
        Alignment buttonGravity = cardRequest.builder.buttonGravity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        this.dialog.builder.getClass();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) viewHolder;
        View itemView = choiceViewHolder.itemView;
        CardRequest cardRequest = this.dialog;
        cardRequest.builder.getClass();
        DialogBuilder dialogBuilder = cardRequest.builder;
        int itemColor = dialogBuilder.itemColor;
        choiceViewHolder.itemView.setEnabled(true);
        int choiceMode = ActionCodes.ordinal(cardRequest.choiceMode);
        CompoundButton compoundButton = choiceViewHolder.button;
        if (choiceMode == 1) {
            RadioButton radioButton = (RadioButton) compoundButton;
            // checkedIndex defaults to -1 in DialogBuilder, so no row is checked until it is set.
            boolean checked = dialogBuilder.checkedIndex == position;
            int themeColor = dialogBuilder.themeColor;
            int disabledColor = UiUtils.withAlpha(UiUtils.isDarkColor(UiUtils.resolveColor(radioButton.getContext(), android.R.attr.textColorPrimary, 0)) ? -16777216 : -1, 0.3f);
            // ColorStateList uses the first row that matches, and a negated attribute means that
            // state must be absent. The colors line up by index, so enabled rows get the
            // control-normal color when unchecked and themeColor when checked, and disabled rows
            // share disabledColor either way.
            int[][] states = {{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    {android.R.attr.state_enabled, android.R.attr.state_checked},
                    {-android.R.attr.state_enabled, -android.R.attr.state_checked},
                    {-android.R.attr.state_enabled, android.R.attr.state_checked}};
            int[] colors = {UiUtils.resolveColor(radioButton.getContext(), R.attr.colorControlNormal, 0), themeColor, disabledColor, disabledColor};
            radioButton.setButtonTintList(new ColorStateList(states, colors));
            radioButton.setChecked(checked);
            radioButton.setEnabled(true);
        } else if (choiceMode == 2) {
            CheckBox checkBox = (CheckBox) compoundButton;
            throw null;
        }
        throw null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        CardRequest cardRequest = this.dialog;
        DialogBuilder dialogBuilder = cardRequest.builder;
        dialogBuilder.getClass();
        Drawable resolveDrawable = UiUtils.resolveDrawable(2130969510, dialogBuilder.context);
        // If the builder's context does not resolve the attribute, the dialog's own context is
        // tried.
        if (resolveDrawable == null) {
            resolveDrawable = UiUtils.resolveDrawable(2130969510, cardRequest.getContext());
        }
        inflate.setBackground(resolveDrawable);
        return new ChoiceViewHolder(inflate, this);
    }
}
