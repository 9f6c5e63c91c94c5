/*
 * Shows like and page-view counts, a like button, a row of overlapping liker avatars with a "+N"
 * badge, an add button and a privacy marker for one SocialEvent. The constructor picks one of
 * three layouts from a styled attribute and moves that layout's children into this LinearLayout.
 * It then binds the child views and resources through ButterKnife, so bound fields are usable only
 * after that call. Setters such as setLiked, setLikeCount, setPageViewCount and setPublicStatus
 * write to the bound SocialEvent when one is set, and then to the views. The flags set by
 * setPlaceHolder, setLikeBtnOnly and setDepartOwner only affect calls made after them. The static
 * bindLikeIcons lays out the avatars, and layoutIcons reuses it.
 */
package com.talraria.app.view;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SocialEventsBtn extends LinearLayout
{
    /**
     * The seed is fixed at 1024 (2^10), so every process draws the same sequence of placeholder
     * widths; the generator is shared by all instances.
     */
    static final Random sRandom = new Random((long) Math.pow(2, 10));

    /**
     * Divisor for ring thickness: width / 12, so a width of 24 px gives a 2 px avatar border and 2
     * px badge padding.
     */
    public static final int LINE_DIVIDE = 12;

    /**
     * Set by the binder. _RADIUS is the width passed in by setRecentLikes, and _T4 is the gap used
     * in icon margins.
     */
    @BindDimen(R.dimen.t12) int _RADIUS;
    @BindDimen(R.dimen.t4)  int _T4;

    @BindString(R.string.n_like)   String N_LIKE;
    @BindString(R.string._likes)   String N_LIKES;
    @BindString(R.string.n_read)   String N_READ;

    @BindView(R.id.like)               TextView                 mLike;
    @BindView(R.id.likeTxt)            TextView                 mLikeTxt;
    @BindView(R.id.pageView)           TextView                 mPageView;
    @BindView(R.id.pageViewTxt)        TextView                 mPageViewTxt;

    @BindView(R.id.likePanel)          View                     mLikePanel;
    @BindView(R.id.pageViewPanel)      View                     mPageViewPanel;

    @BindView(R.id.iconMoreParent)     CardView                 mIconMore;
    @BindView(R.id.iconMoreText)       TextView                 mIconMoreText;

    @BindView(R.id.discoverItemLike)   AppCompatImageView       mDiscoverItemLike;
    @BindView(R.id.discoverItemLikePanel)    View               mDiscoverItemLikePanel;

    @BindView(R.id.discoverLikeIcons)  FrameLayout              mIcons;
    @BindView(R.id.progress)           RouteLoadingView         mProgress;

    @BindView(R.id.privacy)            View mPrivacy;
    @BindView(R.id.iconAddParent)      CardView mAddedBtn;

    /**
     * mJournalId is kept in step with mSocialEvent by setSocialEvent; mRecognizedKey is only
     * stored and returned.
     */
    String mJournalId, mRecognizedKey;
    SocialEvent mSocialEvent;

    /**
     * mIsLikeEnabled starts true and only hideLikePanel clears it; setPublicStatus reads it so
     * that the like panel stays hidden.
     */
    private boolean mIsLikeEnabled = true
            , mIsDepartOwner
            , mIsPlaceHolder
            , mIsPrivate
            , mIsEnabledAddedBtn
            , mIsLikeBtnOnly;

    private OvershootInterpolator mInterpolator = new OvershootInterpolator(9);
    /**
     * The list last passed to layoutIcons; addMemberIcons reuses it.
     */
    private List<Author> mRecentLikes;

    public SocialEventsBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attribute index 0 defaults to 0. A value of 1 picks the dark layout, 2 picks the guide
        // layout, and any other value keeps the default layout.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.like_status, 0, 0);
        final int likeStatus = typedArray.getInt(0, 0);
        typedArray.recycle();

        int layout = R.layout.pattern_journal_likes_group;
        switch (likeStatus)
        {
            case 1 : layout = R.layout.pattern_journal_likes_group_dark;break;
            case 2 : layout = R.layout.pattern_journal_likes_group_guide;break;
        }

        // Inflated without attaching, so its children can be moved straight into this view instead
        // of adding an extra nested group.
        ViewGroup group = (ViewGroup) LayoutInflater.from(context)
                .inflate(layout, this, false);

        if (group instanceof LinearLayout)
        {
            setClipToPadding(false);
            setClipChildren(false);
            setGravity(Gravity.CENTER_VERTICAL);

            // The count is read before the loop because each removal shrinks the group. Taking
            // index 0 every pass keeps the order: children A, B, C are appended as A, B, C.
            int count = group.getChildCount();

            for (int c = 0; c < count; c++)
            {
                View view = group.getChildAt(0);
                group.removeView(view);
                addView(view, view.getLayoutParams());
            }
        }

        // Must come after the children are moved, because the lookups search this view's own
        // children.
        ButterKnife.bind(this);
    }

    /**
     * Reuses the image children already in the group. It inflates only the extra views needed,
     * rebinds the first size views and hides any surplus, so repeated calls do not rebuild the
     * row. With isPlaceHolder, the authors are ignored and placeHolderIcons grey circles are shown
     * instead. Otherwise only the last maxSize authors are kept.
     */
    public static void bindLikeIcons(Context context, FrameLayout group, List<Author> authors, int maxSize, final int width, boolean isPlaceHolder, int placeHolderIcons, boolean clear, boolean isDepart)
    {
        if (clear) group.removeAllViews();

        // With no authors and no placeholder, the whole group is hidden; existing children stay
        // unless clear was set.
        if ((authors == null || authors.isEmpty()) && !isPlaceHolder)
        {
            group.setVisibility(View.GONE);
            return;
        }

        final int totalSize = isPlaceHolder ? placeHolderIcons : authors.size();
        // Example: 6 authors with maxSize 4 gives fromIndex 2, keeping authors 2 to 5. A value of
        // zero or less keeps the list whole, and placeholders use -1 so nothing is trimmed.
        final int fromIndex = isPlaceHolder ? -1 : totalSize - maxSize;

        if (fromIndex > 0) authors = new ArrayList<>(authors.subList(fromIndex, totalSize));

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        final int startSize = group.getChildCount();
        final int size = isPlaceHolder ? placeHolderIcons : authors.size();
        // A count of zero or below adds nothing; the surplus views are hidden by the last loop.
        final int increaseSize = size - startSize;
        // With width 24: LINE_SIZE is 2 and LINE_WIDTH is 2*4+24 = 32, the extra left offset given
        // to every icon after the first when isDepart is set.
        final int LINE_SIZE = width / LINE_DIVIDE;
        final int LINE_WIDTH = LINE_SIZE * 4 + width;

        for (int c = 0; c < increaseSize; c++)
        {
             // Each icon is a 2*width square, so width acts as the circle's radius.
             group.addView(layoutInflater.inflate(R.layout.pattern_social_btn_icon, null)
                     , new FrameLayout.LayoutParams(width * 2, width * 2));
        }

        for (int c = 0; c < size; c++)
        {
            final Author author = isPlaceHolder ? null : authors.get(c);
            final String avatar = isPlaceHolder ? null : author.avatar();
            final boolean hasOutline = author != null && author.hasOutline();

            int defaultRes = author == null ? R.drawable.bg_oval_cd8d8d8 : author.iconBg();
            if (defaultRes == 0) defaultRes = R.drawable.bg_oval_cd8d8d8;

            // url ends up as the avatar string, a drawable id (Integer) for placeholders, or the
            // result of parseFriendAvatar when the avatar is empty.
            Object url = avatar;
            if (isPlaceHolder)
            {
                url = R.drawable.bg_oval_cd8d8d8;
            }
            else if (TextUtils.isEmpty(avatar))
            {
                url = author.parseFriendAvatar();
            }

            TalrariaImageView imageView = (TalrariaImageView) group.getChildAt(c);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Icons step by width, which is half their size, so each one covers half of the one
            // before it. At c=2 with width 24, the margin is 48, or 48+32 = 80 when isDepart.
            layoutParams.leftMargin = width * c + ( c > 0 && isDepart ? LINE_WIDTH : 0 );

            // The tiny per-index step gives later icons a slightly higher elevation, so they draw
            // above earlier ones.
            imageView.setElevation(c * 1e-9F + 1.5F);
            imageView.setTranslationZ(0.5F);
            imageView.setBackgroundResource(defaultRes);
            imageView.setBackgroundResource(defaultRes);

            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.reset();
            RoundingParams p = new RoundingParams();
            p.setCornersRadius((float) width);
            p.setRoundAsCircle(true);
            if (hasOutline)
            {
                // An outline adds a white border (-1 is ARGB 0xFFFFFFFF) LINE_SIZE thick around
                // the circle.
                float a = LINE_SIZE;
                p.setBorderWidth(a);
                p.setBorderColor(-1);
            }

            GenericDraweeHierarchyBuilder b = new GenericDraweeHierarchyBuilder(context.getResources());
            b.setRoundingParams(p);
            b.setPlaceholderImage(context.getResources().getDrawable(R.drawable.ic_avatar_default));

            hierarchy = b.build();
            imageView.setHierarchy(hierarchy);

            // An Integer url gives no uri and uses that drawable as the fallback; a string url is
            // loaded as the uri, with the default avatar as the fallback.
            String uri = url != null && !(url instanceof Integer) ? String.valueOf(url) : null;
            int res = url instanceof Integer ? (int) url : R.drawable.ic_avatar_default;

            imageView.setImageWithListener(uri, null, res);

            imageView.setVisibility(View.VISIBLE);
        }

        // Hides views left over from an earlier, longer bind. With 4 existing children and size 2,
        // children 2 and 3 become GONE.
        for (int c = size;c<startSize;c++)
        {
            group.getChildAt(c).setVisibility(View.GONE);
        }

        group.setVisibility(View.VISIBLE);
    }

    /**
     * Placeholder panels are drawn at two thirds of their height.
     */
    public static float placeholderScale(boolean isPlaceHolder)
    {
        return isPlaceHolder ? 0.6667f : 1f;
    }

    /**
     * Returns a resource id, not a color value; the caller passes it to setBackgroundResource.
     */
    public static int pickBackgroundColor(final int color, boolean isPlaceHolder)
    {
        return isPlaceHolder ? color : R.color.transparent;
    }

    /**
     * Placeholder widths run from 64 to 256 dp, converted to pixels; random draws below 64 are
     * raised to 64. Non-placeholders get -1, which as a layout width means MATCH_PARENT.
     */
    public static int randomPlaceholderWidth(boolean isPlaceHolder)
    {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return isPlaceHolder ? (int)(density * Math.max(64, sRandom.nextFloat() * 256)) : -1;
    }

    public final SocialEvent getSocialEvent()
    {
        return mSocialEvent;
    }

    public final void setSocialEvent(SocialEvent socialEvent)
    {
        mSocialEvent = socialEvent;
        // The id is cleared together with the event, so getJournalId always matches the bound
        // event.
        mJournalId = mSocialEvent == null ? null : socialEvent.idAsString();
    }

    /**
     * Drops the bound event, key and liker list and shows zero counts, so a recycled row keeps
     * nothing from its previous item.
     */
    public final void reset()
    {
        setSocialEvent(null);
        mRecognizedKey = null;
        mRecentLikes = null;
        // The event was cleared first, so these setters change only the views. In placeholder
        // mode, setLikeCount returns early and the like text is left as it was.
        setLiked(false);
        setLikeCount(0);
        setPageViewCount(0);
    }

    public final void setLikePanelVisible(boolean visible)
    {
        mDiscoverItemLikePanel.setVisibility( visible ?View.VISIBLE : View.GONE);
    }

    public final void setAddedBtnEnabled(boolean enabled)
    {
        // The assignment stores the flag so that layoutIcons can reapply it after resizing the
        // button.
        mAddedBtn.setVisibility((mIsEnabledAddedBtn =enabled) ? View.VISIBLE : View.GONE);
    }

    public final void hideLikePanel()
    {
        // The flag is never set back to true here, so later setPublicStatus calls keep the like
        // panel hidden.
        mIsLikeEnabled = false;
        mLikePanel.setVisibility(View.GONE);
        setLikePanelVisible(false);
    }

    /**
     * With events off, the like and add buttons still show but take no taps.
     */
    public final void setEventsEnabled(boolean enabled)
    {
        mLikePanel.setEnabled(enabled);
        mDiscoverItemLikePanel.setEnabled(enabled);
        mAddedBtn.setEnabled(enabled);
    }

    public final void hidePageViewPanel()
    {
        mPageViewPanel.setVisibility(View.GONE);
    }

    public final boolean isAddedBtnEnabled()
    {
        return mIsEnabledAddedBtn;
    }

    public final String getJournalId()
    {
        return mJournalId;
    }

    public final void setLiked(boolean isLiked)
    {
        // The event is updated before the view, so the model and the heart's selected state change
        // together.
        if (mSocialEvent != null)
        {
            mSocialEvent.setLike(isLiked);
        }
        mDiscoverItemLike.setSelected(isLiked);
    }

    public final void addMemberIcons(SocialEvent socialEvent)
    {
        // Uses the list stored by the last layoutIcons call, not one taken from socialEvent;
        // nothing happens if layoutIcons has not run.
        if (socialEvent != null && mRecentLikes != null)
        {
            socialEvent.memberIconAdd(mRecentLikes);
            setRecentLikes(mRecentLikes);
        }
    }

    public final String getRecognizedKey()
    {
        return mRecognizedKey;
    }

    public final void setDepartOwner()
    {
        mIsDepartOwner = true;
    }

    public final void setMoreCount(int count)
    {
        mIconMore.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A count of 3 shows "+3". The text is set even when the count is 0 and the badge is
        // hidden. layoutIcons hides the badge again, so call this after it.
        mIconMoreText.setText(String.format("+%1$s", count));
    }

    public final void setLikeSelected(boolean isSelected)
    {
        if(mIsPlaceHolder) return;
        mDiscoverItemLike.setSelected(isSelected);
    }

    public final void setLikeBtnOnly()
    {
        this.mIsLikeBtnOnly = true;
    }

    public final void setLikeCount(int count)
    {
        // Placeholders keep their blank text, and their event count is left unchanged too.
        if(mIsPlaceHolder) return;

        if (mSocialEvent != null)
        {
            mSocialEvent.setLikeCounts(count);
        }

        // In like-only mode the count is still stored on the event, but the text views are not
        // touched.
        if (mIsLikeBtnOnly) return;

        mLike.setText(String.valueOf(count));
        mLikeTxt.setText(count == 1 ? N_LIKE : N_LIKES);
    }

    public final void animateLike(boolean isLike)
    {
        if (mDiscoverItemLike != null)
        {
            LikeAnimatorListener likeAnimatorListener = new LikeAnimatorListener(SocialEventsBtn.this, isLike);

            // Liking fades the heart over 350 ms starting at once; unliking fades it over 550 ms
            // after a 200 ms delay. The listener gets every frame of the animation.
            mDiscoverItemLike.animate()
                    .setUpdateListener(likeAnimatorListener)
                    .alphaBy(isLike ? 1f : 0f)
                    .alpha(isLike ? 0f : 1f)
                    .setDuration(isLike ? 350 : 550)
                    .setStartDelay(isLike ? 0 : 200)
                    .start();

            mDiscoverItemLike.setVisibility(View.VISIBLE);
        }

        // The progress view shows loading while a like is in flight and stops on unlike; this runs
        // even when the heart view is missing.
        mProgress.setLoading(isLike);
    }

    public final void setPageViewCount(int count)
    {
        if (mSocialEvent != null)
        {
            mSocialEvent.setPageView(count);
        }

        if (!mIsLikeBtnOnly)
        {
            mPageView.setText(String.valueOf(count));
        }

        // The page-view label is hidden in like-only mode and shown otherwise.
        mPageViewTxt.setVisibility( mIsLikeBtnOnly ? View.GONE : View.VISIBLE);
    }

    public final void setPlaceHolder(boolean isPlaceHolder)
    {
        mIsPlaceHolder = isPlaceHolder;

        // The page count is blanked only when entering placeholder mode, while the like text is
        // blanked in both modes.
        if (isPlaceHolder)
        {
            mPageView.setText(null);
        }

        mLike.setText(null);
        mLikeTxt.setText(null);

        // Each call draws a new random width for placeholders; real rows get -1 (MATCH_PARENT).
        mLikePanel.getLayoutParams().width = randomPlaceholderWidth(mIsPlaceHolder);
        mLikePanel.setScaleY(placeholderScale(mIsPlaceHolder));
        mLikePanel.setBackgroundResource(pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));

        mDiscoverItemLike.setEnabled(!mIsPlaceHolder);
        // The heart is always selected here. Placeholders grey it with a color filter; otherwise
        // the filter is cleared so the selected colors show.
        mDiscoverItemLike.setSelected(true);
        if (mIsPlaceHolder)
        {
            mDiscoverItemLike.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.cd8d8d8));
        }
        else
        {
            mDiscoverItemLike.clearColorFilter();
        }

        if (mIsLikeBtnOnly) return;

        mPageViewPanel.setVisibility(mIsPlaceHolder ? View.GONE : View.VISIBLE);
    }

    public final void setPublicStatus(int status)
    {
        // Negative status values and placeholder rows are ignored. Status 0 means private; any
        // positive value means public.
        if(status <= -1 || mIsPlaceHolder) return;

        if (mSocialEvent != null)
        {
            mSocialEvent.setPublicStatus(status);
        }

        mIsPrivate = status == 0;

        // The loop starts at 1, so the first child stays as it is. The rest become INVISIBLE when
        // private, so they keep their space.
        for (int c = 1; c < getChildCount(); c++)
        {
            getChildAt(c).setVisibility(mIsPrivate ? View.INVISIBLE : View.VISIBLE);
        }

        mPrivacy.setVisibility(mIsPrivate ? View.VISIBLE : View.GONE);

        // Each applied status hides the add button and clears its flag.
        setAddedBtnEnabled(false);

        if (!mIsLikeEnabled)
        {
            setLikePanelVisible(false);
        }
    }

    /**
     * Stores the list, binds the icons without clearing, then sizes the "+N" badge and the add
     * button to the same 2*width square as the avatars.
     */
    public final void layoutIcons(final int maxSize, final int width, int placeHolderIcons, List<Author> recentLikes)
    {
        bindLikeIcons(
                  this.getContext()
                , mIcons
                , mRecentLikes = recentLikes
                , maxSize
                , width
                , mIsPlaceHolder
                , placeHolderIcons
                , false
                , mIsDepartOwner
        );

        // A private row forces the icons GONE; otherwise the visibility set by bindLikeIcons is
        // kept. The right margin _T4 applies only while the icons are visible.
        mIcons.setVisibility(mIsPrivate ? View.GONE : mIcons.getVisibility());
        ((MarginLayoutParams) mIcons.getLayoutParams()).rightMargin = mIcons.getVisibility() == View.VISIBLE ? _T4 : 0;

        MarginLayoutParams layoutParams = (MarginLayoutParams) mIconMore.getLayoutParams();
        layoutParams.height = layoutParams.width = width * 2;
        // The negative margin pulls the badge back over the last avatar. For example, width 24 and
        // _T4 4 give -28.
        layoutParams.leftMargin = -width - _T4;

        final int line = width / LINE_DIVIDE;

        mIconMore.setContentPadding(line, line, line, line);
        mIconMore.setRadius(width);
        // The badge always starts hidden here; setMoreCount shows it afterwards.
        mIconMore.setVisibility(View.GONE);
        mIconMore.setElevation( (mIcons.getChildCount() + 1) * 0.1f);
        ((MarginLayoutParams) mIconMore.getLayoutParams()).leftMargin = -width - _T4;
        ((MarginLayoutParams) mIconMore.getLayoutParams()).rightMargin = _T4;

        ViewGroup.LayoutParams lp = mAddedBtn.getLayoutParams();

        lp.width = layoutParams.width;
        lp.height = layoutParams.height;
        mAddedBtn.setRadius(width);

        // Reapplies the stored flag to the resized add button.
        setAddedBtnEnabled(mIsEnabledAddedBtn);
    }

    public final void setRecentLikes(List<Author> authors)
    {
        // At most 4 avatars and 4 placeholder circles, each 2*_RADIUS square.
        layoutIcons(4, _RADIUS, 4, authors);
    }

    public final void setRecognizedKey(String recognized)
    {
        mRecognizedKey = recognized;
    }
}
