// Stand-in for the JitPack library com.github.nguyenhoanglam:ImagePicker (widget.SnackBarView),
// which no registry here serves: a bar that shows a message with an action button (the button
// runs the listener given), as the library's show(textResId, onClickListener) does.
package com.nguyenhoanglam.imagepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBarView extends LinearLayout {
    private final TextView messageText;
    private final Button actionButton;

    public SnackBarView(Context context) {
        this(context, null);
    }

    public SnackBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#323232"));
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        addView(messageText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionButton = new Button(context);
        actionButton.setText(android.R.string.ok);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void show(int textResId, View.OnClickListener onClickListener) {
        messageText.setText(textResId);
        actionButton.setOnClickListener(onClickListener);
        setVisibility(VISIBLE);
    }
}
