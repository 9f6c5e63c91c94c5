package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The photo picker's top bar: back, the title, camera and done, coloured from the picker's Config.
 */
public class ImagePickerToolbar extends LinearLayout {

    private final ImageView backImage;
    private final TextView titleText;
    private final ImageView cameraImage;
    private final TextView doneText;

    public ImagePickerToolbar(Context context) {
        this(context, null);
    }

    public ImagePickerToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        backImage = new ImageView(context);
        backImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backImage.setPadding(pad, pad, pad, pad);
        addView(backImage);

        titleText = new TextView(context);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(18);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        cameraImage = new ImageView(context);
        cameraImage.setImageResource(android.R.drawable.ic_menu_camera);
        cameraImage.setPadding(pad, pad, pad, pad);
        addView(cameraImage);

        doneText = new TextView(context);
        doneText.setText(android.R.string.ok);
        doneText.setPadding(pad, pad, pad, pad);
        doneText.setVisibility(GONE);
        addView(doneText);
    }

    /** Colours the bar: the background and the text of the title and done button. */
    public void applyConfig(Config config) {
        Integer background = parse(config.getBackgroundColor());
        if (background != null) {
            setBackgroundColor(background);
        }
        Integer text = parse(config.getToolbarTextColor());
        if (text != null) {
            titleText.setTextColor(text);
            doneText.setTextColor(text);
            backImage.setColorFilter(text);
            cameraImage.setColorFilter(text);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void showDoneButton(boolean show) {
        doneText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        cameraImage.setOnClickListener(listener);
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneText.setOnClickListener(listener);
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
