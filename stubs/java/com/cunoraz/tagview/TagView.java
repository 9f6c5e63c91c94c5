// Stand-in for com.github.Cutta:TagView (package com.cunoraz.tagview), which only JitPack serves:
// lays its tags out left to right, wrapping to new rows; a tap on a tag reports onTagClick, a tap
// on the delete mark of a deletable tag reports onTagDeleted (the listener removes it).
package com.cunoraz.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(TagView view, Tag tag, int position);
    }

    private final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mClickListener;
    private OnTagDeleteListener mDeleteListener;
    private final int mSpacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        mDeleteListener = listener;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void addTag(Tag tag) {
        mTags.add(tag);
        drawTags();
    }

    public void addTags(List<? extends Tag> tags) {
        if (tags != null) {
            mTags.addAll(tags);
        }
        drawTags();
    }

    public void remove(int position) {
        if (position >= 0 && position < mTags.size()) {
            mTags.remove(position);
            drawTags();
        }
    }

    public void removeAll() {
        mTags.clear();
        drawTags();
    }

    private void drawTags() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            addView(makeTagView(mTags.get(i), i));
        }
    }

    private View makeTagView(final Tag tag, final int position) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.layoutColor);
        background.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) {
            background.setStroke(Math.max(1, dp(tag.layoutBorderSize)), tag.layoutBorderColor);
        }
        item.setBackground(background);

        TextView text = new TextView(getContext());
        text.setText(tag.text);
        text.setTextColor(tag.tagTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        item.addView(text);
        item.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onTagClick(tag, position);
            }
        });

        if (tag.isDeletable) {
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(tag.deleteIndicatorColor);
            delete.setPadding(dp(6), 0, 0, 0);
            delete.setOnClickListener(v -> {
                if (mDeleteListener != null) {
                    mDeleteListener.onTagDeleted(TagView.this, tag, position);
                }
            });
            item.addView(delete);
        }
        return item;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            usedWidth = Math.max(usedWidth, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
