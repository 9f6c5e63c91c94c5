/*
 * Row holder that keeps the row's CompoundButton and relays clicks and long clicks to the
 * adapter's listener, with the adapter position and a flag that is true only for long clicks.
 */
package dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final CompoundButton button;
    public final ChoiceAdapter adapter;

    public ChoiceViewHolder(View view, ChoiceAdapter choiceAdapter) {
        super(view);
        this.button = (CompoundButton) view.findViewById(2131363023);
        TextView textView = (TextView) view.findViewById(2131363030);
        this.adapter = choiceAdapter;
        view.setOnClickListener(this);
        choiceAdapter.dialog.builder.getClass();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChoiceAdapter choiceAdapter = this.adapter;
        // The event is skipped when no listener is set or the row has no adapter position, for
        // example after it was removed.
        if (choiceAdapter.listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        choiceAdapter.dialog.builder.getClass();
        choiceAdapter.listener.onItemClicked(view, getAdapterPosition(), false);
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChoiceAdapter choiceAdapter = this.adapter;
        if (choiceAdapter.listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        choiceAdapter.dialog.builder.getClass();
        // The listener's answer is returned so Android knows whether the long click was consumed.
        return choiceAdapter.listener.onItemClicked(view, getAdapterPosition(), true);
    }
}
