package dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The dialog that a DialogBuilder describes: title, content (or message), custom view, a choice
 * list and the buttons. A button press goes to the builder's callback with its ButtonType, and
 * closes the dialog when the builder's autoDismiss is set.
 */
public class CardRequest extends Dialog implements View.OnClickListener {

    public final DialogBuilder builder;
    /** 0 for a plain list; otherwise value = ordinal + 1 as ActionCodes reads it (1 radio, 2 checkbox). */
    public int choiceMode;

    public CardRequest(DialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        // Touch-outside cancelling would turn cancelable back on, so it follows cancelable too.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        setOnDismissListener(builder.dismissListener);
        setOnCancelListener(builder.cancelListener);

        int pad = dp(24);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = text(builder.title, 20);
            title.setTypeface(builder.mediumTypeface);
            title.setGravity(gravity(builder.titleGravity));
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(builder.iconRes, 0, 0, 0);
            root.addView(title);
        }
        CharSequence content = builder.content != null ? builder.content : builder.message;
        if (!TextUtils.isEmpty(content)) {
            TextView body = text(content, 16);
            body.setTypeface(builder.regularTypeface);
            body.setGravity(gravity(builder.contentGravity));
            body.setPadding(0, dp(12), 0, 0);
            root.addView(body);
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(builder.customView);
                root.addView(scroll);
            } else {
                root.addView(builder.customView);
            }
        }
        if (builder.adapter != null) {
            builder.adapter.listener = this;
            RecyclerView list = new RecyclerView(builder.context);
            list.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(builder.context));
            list.setAdapter(builder.adapter);
            root.addView(list);
        }

        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        if (builder.cancelText != null) {
            buttons.addView(button(builder.cancelText, ButtonType.NEGATIVE, builder.negativeColor));
        }
        if (builder.positiveText != null || builder.callback != null || builder.cancelText == null) {
            buttons.addView(button(builder.positiveText != null ? builder.positiveText : builder.context.getText(com.talraria.app.R.string._yes), ButtonType.POSITIVE, builder.positiveColor));
        }
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * A row of the choice list was pressed: radio lists check it, plain lists select it (and close
     * with autoDismiss). Returns whether the press was taken.
     */
    public boolean onItemClicked(View view, int position, boolean longPress) {
        if (!isShowing() || longPress && choiceMode != 0) {
            return false;
        }
        if (choiceMode == 0) {
            builder.selectedIndex = position;
            if (builder.autoDismiss) {
                dismiss();
            }
        } else {
            builder.checkedIndex = position;
            builder.adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        ButtonType type = (ButtonType) view.getTag();
        if (builder.callback != null) {
            builder.callback.onButtonClicked(this, type);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private Button button(CharSequence label, ButtonType type, android.content.res.ColorStateList color) {
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        button.setTag(type);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(this);
        return button;
    }

    private TextView text(CharSequence value, int sp) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private static int gravity(Alignment alignment) {
        return alignment == Alignment.CENTER ? Gravity.CENTER_HORIZONTAL : alignment == Alignment.END ? Gravity.END : Gravity.START;
    }

    private int dp(int value) {
        return Math.round(value * builder.context.getResources().getDisplayMetrics().density);
    }
}
