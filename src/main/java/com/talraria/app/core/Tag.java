/*
 * A base RecyclerView view holder that inflates or wraps an item view, stores itself as that
 * view's tag and has ButterKnife fill its colour fields; each subclass renders its data in
 * updateView. The loading helpers work in sequence: appendShimmer fills a LinearLayout item with
 * placeholder rows. batchLoadingShimmer then walks those rows, sets up any like-status button in
 * placeholder mode, and starts each row's ShimmerFrameLayout with a builder from createShimmer.
 * The static text helpers read search markers embedded in strings: highLight turns each marked
 * part into bold coloured text, and originalQuery pulls out the first marked part.
 */
package com.talraria.app.core;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Tag extends RecyclerView.ViewHolder {

    /**
     * Opening and closing markers around a matched part of a string; an opening marker only counts
     * when a closing marker comes after it.
     */
    public static final String TALRARIA_SEARCH = "<TALRARIA_SEARCH>",
            TALRARIA_SEARCH1 = "</TALRARIA_SEARCH>";

    /**
     * These colour fields are set by ButterKnife.bind in the constructor and stay zero until then;
     * the shimmer and highlight helpers read them.
     */
    @BindColor(R.color.primary)
    protected int COLOR_PRIMARY;
    @BindColor(R.color.c666666)
    protected int COLOR_666666;
    @BindColor(R.color.cd8d8d8)
    protected int COLOR_D8D8D8;
    @BindColor(R.color.c9b9b9b)
    protected int COLOR_9B9B9B;
    @BindColor(R.color.cf4f4f4)
    protected int COLOR_F4F4F4;

    private Context mContext;
    private double mDisplayPrice;
    @Deprecated
    public int position;

    /**
     * attachToRoot is false, so viewGroup only supplies layout params and RecyclerView attaches
     * the view itself.
     */
    public Tag(int layoutRes, Context context, ViewGroup viewGroup) {
        this(context, LayoutInflater.from(context).inflate(layoutRes, viewGroup, false));
    }

    public Tag(Context context, View itemView) {
        super(itemView);

        mContext = context;

        // Lets code that holds only the item view get the holder back through getTag.
        itemView.setTag(this);

        ButterKnife.bind(this,itemView);
    }

    /**
     * T is chosen at each call site, so every implementation has to cast data to its own type.
     */
    public abstract <T> void updateView(int position, T data);

    /**
     * From Android P on, clipping with operations other than DIFFERENCE and INTERSECT is no longer
     * supported, so DIFFERENCE replaces XOR there.
     */
    public static Region.Op xor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Region.Op.DIFFERENCE : Region.Op.XOR;
    }

    /**
     * Each call inflates a new Animator and overrides the resource's duration with 400 ms.
     */
    public static Animator circleAppearAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, R.animator.circle_appear)
                .setDuration(400);
    }

    public static Animator poiAlphaAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, R.animator.appear)
                .setDuration(400);
    }

    /**
     * Searches only inside this holder's item view and returns null when the id is absent.
     */
    public View $(int viewId) {
        return $(itemView, viewId);
    }

    public View $(View view, int viewId) {
        return view.findViewById(viewId);
    }

    public void appendShimmer(Context context, boolean entireGroup) {
        appendShimmer(context, entireGroup, R.layout.adapter_item_person_list_item_loading, new int[] {2, 7});
    }

    /**
     * itemView must be a LinearLayout, or the cast throws. qty[0] rows are added for a whole group
     * and qty[1] otherwise; with the default {2, 7} that is 2 or 7 rows. Inflating with a null
     * parent drops the row layout's own root params, so the LinearLayout assigns default ones.
     */
    public void appendShimmer(Context context, boolean entireGroup, int resId, int[] qty) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int count = entireGroup ? qty[0] : qty[1];
        for (int i = 0; i < count; i++) {
            ((LinearLayout) itemView).addView(inflater.inflate(resId, null));
        }
    }

    /**
     * Returns the same instance when it is non-null, and otherwise a new, empty, mutable list.
     */
    public static final <E> List<E> list(List<E> list) {
        return null == list ? new ArrayList<>() : list;
    }

    public void batchLoadingShimmer(int shimmerResId) {
        batchLoadingShimmer(shimmerResId, 4, true);
    }

    public void batchLoadingShimmer(int shimmerResId, int iconQty, boolean showLikePanel) {
        // The first colour becomes the shimmer base and the second the highlight, matched by
        // argument order.
        batchLoadingShimmer(shimmerResId, COLOR_D8D8D8, COLOR_F4F4F4, iconQty, showLikePanel);
    }

    public void batchLoadingShimmer(int shimmerResId, int color, int baseColor, int iconQty, boolean showLikePanel) {
        {
            ViewGroup root = (ViewGroup) itemView;

            // Visits only direct children of the item view, such as the rows added by
            // appendShimmer, and searches each one for both widgets.
            for (int i = 0; i < root.getChildCount(); i++) {
                View view = root.getChildAt(i);
                SocialEventsBtn likeStatus = view.findViewById(R.id.journalLikeStatus);

                if (null != likeStatus) {
                    likeStatus.setPlaceHolder(true);

                    // Converts dp to px with the system display density; at density 3, 8 becomes
                    // 24 px, 2 becomes 6 px and the icon size becomes 12*3+1 = 37 px.
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    View parent = (View) likeStatus.getParent();

                    // The left and bottom padding is applied only when the like panel is hidden.
                    if (null != parent && !showLikePanel) {
                        parent.setPadding((int) (8 * density), 0, 0,
                                (int) (2 * density));
                    }

                    // The first argument is capped at 4 while the uncapped iconQty is passed
                    // third; for iconQty 6 the call gets 4 and 6.
                    likeStatus.layoutIcons(Math.min(4, iconQty), (int) (12 * density + 1), iconQty, null);
                    likeStatus.setLikePanelVisible(showLikePanel);
                }

                {
                    ShimmerFrameLayout shimmer = view.findViewById(shimmerResId);

                    if (null != shimmer) {
                        Shimmer.ColorHighlightBuilder shimmerBuilder = createShimmer();
                        shimmerBuilder.setBaseColor(color);
                        shimmerBuilder.setHighlightColor(baseColor);

                        shimmer.setShimmer(shimmerBuilder.build());
                        // Goes through showShimmer, which starts the shimmer only when it is not
                        // already visible.
                        showShimmer(shimmer, true);
                    }
                }
            }
        }
    }

    public Shimmer.ColorHighlightBuilder createShimmer() {
        return createShimmer(0);
    }

    /**
     * Tilt 15, fully opaque base, dropoff 50 and intensity 0.45 minus diff; for example, diff 0.15
     * gives intensity 0.3. Callers may still override the default D8D8D8/9B9B9B colours.
     */
    public Shimmer.ColorHighlightBuilder createShimmer(float diff) {
        final float CORNER = 15;

        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();

        shimmerBuilder.setTilt(CORNER);
        shimmerBuilder.setBaseColor(COLOR_D8D8D8);
        shimmerBuilder.setHighlightColor(COLOR_9B9B9B);

        return shimmerBuilder.setBaseAlpha(1f)
                .setDropoff(50f).setIntensity(0.45f - diff);
    }

    /**
     * Repeated calls with the same value do nothing, because the shimmer is changed only when the state
     * switches. Hiding also invalidates, so the next draw has no shimmer.
     */
    public void showShimmer(ShimmerFrameLayout shimmerFrameLayout, boolean show) {
        if (show) {
            if (!shimmerFrameLayout.isShimmerVisible()) {
                // Starts the animation too; it runs only once the drawable is attached to a view.
                shimmerFrameLayout.showShimmer(true);
            }
        } else {
            if (shimmerFrameLayout.isShimmerVisible()) {
                shimmerFrameLayout.hideShimmer();
            }
        }
    }

    public static CharSequence highLight(String text, int color) {
        // Null or empty text comes back unchanged, so null stays null. Any other text is scanned
        // for markers as a one-element list, and text with no markers comes back unstyled.
        return TextUtils.isEmpty(text) ? text
                : highLight(new ArrayList<String>(Arrays.asList(text)), null, color);
    }

    public CharSequence highlight(String searchQuery) {
        return highLight(searchQuery, COLOR_PRIMARY);
    }

    public SpannableStringBuilder highLight(List<String> values, String query) {
        return highLight(values, query, COLOR_PRIMARY);
    }

    /**
     * Values are joined with no separator, and every element must be non-null. For example,
     * "a<TALRARIA_SEARCH>b</TALRARIA_SEARCH>c" becomes "abc" with "b" bold and coloured. A null or
     * empty list yields the query, or "" when the query is null.
     */
    public static SpannableStringBuilder highLight(List<String> values, String query, int color) {
        // The query is used only when the list is null or empty; the marker path ignores it.
        query = !TextUtils.isEmpty(query) ? query : "";
        SpannableStringBuilder builder;

        if (null != values && !values.isEmpty()) {
            builder = new SpannableStringBuilder();

            for (int i = 0; i < values.size(); i++) {
                String title = values.get(i);

                // Only the first opening and first closing marker are located in each pass.
                int start = title.indexOf(Tag.TALRARIA_SEARCH);
                int end = title.indexOf(Tag.TALRARIA_SEARCH1);

                // If a closing marker comes before the opening one, as in
                // "x</TALRARIA_SEARCH>y<TALRARIA_SEARCH>z</TALRARIA_SEARCH>", the loop never runs
                // and the whole element is appended with its markers.
                boolean empty = !(start > -1 && end > -1 && start < end);

                while (!empty) {
                    builder.append(title.substring(0, start));

                    {
                        // from is taken before the inner text is appended, so the spans cover only
                        // the marked text and none of the prefix.
                        int from = builder.length();
                        int to;

                        builder.append(title.substring(start + Tag.TALRARIA_SEARCH.length(), end));
                        to = builder.length();

                        // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from
                        // picking up the colour or the bold style.
                        builder.setSpan(new ForegroundColorSpan(color), from, to,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), from, to,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Drops everything up to and including the closing marker, then searches the
                    // rest. For "a<S>b</S>c<S>d</S>" (markers abbreviated), the second pass sees
                    // "c<S>d</S>", and the result is "abcd" with b and d styled.
                    start = (title = title.substring(end + Tag.TALRARIA_SEARCH1.length())).indexOf(Tag.TALRARIA_SEARCH);
                    end = title.indexOf(Tag.TALRARIA_SEARCH1);

                    empty = !(start > -1 && end > -1 && start < end);
                }

                // Whatever is left without a complete marker pair is appended as plain text,
                // including any stray marker.
                builder.append(title);
            }
        } else {
            builder = new SpannableStringBuilder(query);
        }
        return builder;
    }

    /**
     * Returns the text between the first opening and the first closing marker. For example,
     * "<S>paris</S> trip" (markers abbreviated) gives "paris".
     */
    public static String originalQuery(String value) {
        final String original = value;

        if (TextUtils.isEmpty(value)) {
            return original;
        }

        int start = original.indexOf(Tag.TALRARIA_SEARCH);
        int end = original.indexOf(Tag.TALRARIA_SEARCH1);

        // The strict < sends an empty pair such as "<S></S>" back to the whole input, just as
        // missing or misordered markers do.
        boolean useOriginal = !(start > -1 && end > -1 && start + Tag.TALRARIA_SEARCH.length() < end);

        return useOriginal ? original : original.substring(start + Tag.TALRARIA_SEARCH.length(), end);
    }

    public int position() {
        return position;
    }

    /**
     * The unchecked cast lets callers chain into a subclass type; a wrong T fails with
     * ClassCastException where the result is used.
     */
    public <T extends Tag> T setPosition(int position) {
        this.position = position;
        return (T) this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A null layout is ignored. Showing installs a fresh default shimmer and a D8D8D8 background.
     * Hiding happens only while the shimmer is visible and first resets alpha to 1.
     */
    public void stuffShimmer(ShimmerFrameLayout shimmerLayout, boolean show) {

        if (null != shimmerLayout) {
            if (show) {
                shimmerLayout.setShimmer(createShimmer().build());
                showShimmer(shimmerLayout, true);
                shimmerLayout.setBackgroundResource(R.color.cd8d8d8);
            } else if (shimmerLayout.isShimmerVisible()) {
                shimmerLayout.setAlpha(1);
                showShimmer(shimmerLayout, false);
                // The background is cleared in a posted task, so it changes only after the queued
                // UI work ahead of it has run.
                shimmerLayout.post(() -> shimmerLayout.setBackground(null));
            }
        }
    }

}
