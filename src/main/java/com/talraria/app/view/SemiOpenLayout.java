/*
 * Hosts a RecyclerView whose wrapper adapter puts a spacer row and a header row in front of a
 * caller's adapter, so the list starts partway down with an animated gap above it. The constructor
 * inflates the header layout twice: one copy is an invisible row inside the list, and the other is
 * an overlay that onLayout and ScrollDetector move to follow that row, then hold at the top once
 * it scrolls away. A footer sits below the list, and an off-screen content item is measured to
 * estimate each row's height. The wrapper adapter is built on first measure, and its observer
 * shifts the inner adapter's change events by two and re-animates the spacer.
 */
package com.talraria.app.view;


import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

import java.util.TimeZone;
import java.util.WeakHashMap;

public class SemiOpenLayout extends FrameLayout
{
    private RecyclerView recyclerView;
    private SemiOpenAdapter adapter;
    /**
     * Caller's adapter, held here until the wrapper exists, because onMeasure hands it to the
     * wrapper on first measure.
     */
    private RecyclerView.Adapter innerAdapter;
    private OnSemiOpenListener onSemiOpenListener;
    private OnScrollListener onScrollListener;
    /**
     * Spacer shown as wrapper row 0; animateStuffHeight animates its height.
     */
    private TextView stuffView;
    private View header;
    /**
     * Second inflation of the header layout, added as an overlay child; the public getHeader
     * returns this copy, while the static getHeader returns the row inside the list.
     */
    private View headerStub;
    private View footer;
    /**
     * Never added as a child; onMeasure measures it so computeHeight can use its height as the
     * height of every inner row.
     */
    private View contentItem;
    /**
     * onLayout uses it to shift the list up and shorten it.
     */
    private int statusBarHeight;

    private static final int NONE = -1;
    /**
     * One-slot buffer shared by the staggered grid position queries, which need one slot per span,
     * so the layout manager must have a single span.
     */
    private int[] position = new int[1] ;

    public SemiOpenLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        recyclerView = new RecyclerView(context, attrs);
        recyclerView.addOnScrollListener(new ScrollDetector());
        recyclerView.setHasFixedSize(false);

        // Resource ids are read by index: 3 is the header layout, 2 the footer, 1 the content
        // item; a missing one yields NONE, which the inflate calls below cannot inflate, so all
        // three must be set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.pinPoiGroup);
        int header_resource = array.getResourceId(3, NONE);
        int footer_resource = array.getResourceId(2, NONE);
        int content_resource = array.getResourceId(1, NONE);
        array.recycle();

        // Two separate instances of one layout: header becomes the row inside the list, headerStub
        // the overlay.
        header = LayoutInflater.from(context).inflate(header_resource, null);
        headerStub = LayoutInflater.from(context).inflate(header_resource, null);
        footer = LayoutInflater.from(context).inflate(footer_resource, null);

        // FrameLayout draws children in the order they are added: the list first, then the footer,
        // then the header overlay on top.
        addView(recyclerView, generateLayoutParams(attrs));

        FrameLayout.LayoutParams params = generateLayoutParams(attrs);
        params.height = -2;

        addView(footer, params);

        params = generateLayoutParams(attrs);
        params.height = -2;

        addView(headerStub, params);

        // Inflated but not added; it shares the header stub's params object, so it also gets
        // wrap-content height.
        contentItem = LayoutInflater.from(context).inflate(content_resource, null);
        contentItem.setLayoutParams(params);

        stuffView = new TextView(context, attrs);

        setWillNotDraw(false);
        setTransitionGroup(false);
        recyclerView.setTransitionGroup(false);
    }

    /**
     * Static accessors let the inner adapter, observer and scroll classes read the outer fields.
     */
    public static SemiOpenAdapter getAdapter(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.adapter;
    }

    public static View getContentItem(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.contentItem;
    }

    public static View getFooter(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.footer;
    }

    public static View getHeader(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.header;
    }

    public static View getHeaderStub(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.headerStub;
    }

    public static OnScrollListener getOnScrollListener(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.onScrollListener;
    }

    public static OnSemiOpenListener getOnSemiOpenListener(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.onSemiOpenListener;
    }

    public static int[] getPosition(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.position;
    }

    public static RecyclerView getRecyclerView(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.recyclerView;
    }

    public static TextView getStuffView(SemiOpenLayout semiOpenLayout) {
        return semiOpenLayout.stuffView;
    }

    /**
     * Before the first measure there is no wrapper yet, so the adapter is only stored; afterwards
     * it is swapped into the live wrapper, which moves its observer and animates the spacer.
     */
    public void setAdapter(RecyclerView.Adapter innerAdapter)
    {
        this.innerAdapter = innerAdapter;
        if(recyclerView.getAdapter()!=null) {
            adapter.setInnerAdapter(this.innerAdapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The manager must be a StaggeredGridLayoutManager, because onLayout and ScrollDetector cast
     * to it.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public View getFooter() {
        return footer;
    }

    /**
     * Returns the overlay copy, not the row inside the list.
     */
    public View getHeader() {
        return headerStub;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Moves the overlay so its top is editTop, keeping the in-list header's left edge and measured
     * size; skipping when the top already matches saves a relayout on each scroll.
     */
    public final void layoutHeaderStub(int editTop)
    {
        if(headerStub.getTop()!=editTop)
        {
            int headerL = header.getLeft();
            int headerR = header.getMeasuredWidth() + headerL;
            int headerB = header.getMeasuredHeight() + editTop;

            headerStub.layout(headerL, editTop, headerR, headerB);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The list spans the full width and ends above the footer, shifted up by statusBarHeight.
        // Example: height 1800, footer 120 and statusBarHeight 0 put the list at 0 to 1680 and the
        // footer at 1680 to 1800.
        int bottom = 0;

        if(recyclerView instanceof View) {
            bottom = (b - t) - footer.getMeasuredHeight() - statusBarHeight;
            recyclerView.layout(0, -statusBarHeight, r - l, bottom);
        }

        if(footer instanceof View) {
            footer.layout(0, bottom, r - l, b - t);
        }

        if((headerStub instanceof View) && (header instanceof View))
        {
            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            layoutManager.findFirstVisibleItemPositions(position);
            // While position 0 or 1 is the first visible item, the overlay follows the in-list
            // header's top; once both have scrolled off, it is held at 0.
            layoutHeaderStub(position[0] <= 1 ? header.getTop() : 0);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // contentItem is measured at the given width spec and at most the proposed height, so
        // computeHeight can read one row's height.
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        int hiddenPanelMeasuredWidth = MeasureSpec.makeMeasureSpec(proposedheight, MeasureSpec.AT_MOST);

        if(contentItem instanceof View)
        {
            contentItem.measure(widthMeasureSpec, hiddenPanelMeasuredWidth);
        }

        // The wrapper is made here, on the first measure, and picks up any adapter already passed
        // to setAdapter.
        if(recyclerView.getAdapter() == null) {
            adapter = new SemiOpenAdapter(getContext(), innerAdapter);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnSemiOpenListener(OnSemiOpenListener onSemiOpenListener) {
        this.onSemiOpenListener = onSemiOpenListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Notified without arguments by ScrollDetector on each RecyclerView scroll event.
     */
    public interface OnScrollListener
    {
        void onScrollStateChanged();

        void onScrolled();
    }

    /**
     * Called by ScrollDetector when the last visible position plus the attached child count
     * reaches the wrapper's item count.
     */
    public interface OnSemiOpenListener {
        void onLoadMore();
    }

    /**
     * On each scroll it forwards the event, re-places the header overlay and checks whether to ask
     * for more items.
     */
    public class ScrollDetector extends RecyclerView.OnScrollListener
    {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            if(getOnScrollListener(SemiOpenLayout.this)!=null) {
                getOnScrollListener(SemiOpenLayout.this).onScrollStateChanged();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(getOnScrollListener(SemiOpenLayout.this)!=null) {
                getOnScrollListener(SemiOpenLayout.this).onScrolled();
            }

            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            layoutManager.findFirstVisibleItemPositions(position);
            layoutHeaderStub(position[0] <= 1 ? header.getTop() : 0);

            if(getOnSemiOpenListener(SemiOpenLayout.this)!=null) {
                layoutManager.findLastVisibleItemPositions(position);

                // The shared buffer now holds the last visible position, which the variable named
                // firstVisibleItem takes. Example: 10 inner items give a wrapper count of 12; last
                // visible 8 plus 4 children reaches 12 and calls onLoadMore, again on each later
                // scroll while the sum stays at or above 12.
                int firstVisibleItem = position[0];
                int childCount = recyclerView.getChildCount();
                int itemCount = adapter.getItemCount();

                // The count includes the two leading rows, so onLoadMore fires once the first
                // position plus the attached child count reaches the wrapper's total.
                if((firstVisibleItem + childCount) >= itemCount)
                {
                    getContext();
                    onSemiOpenListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Forwards the inner adapter's change events to the wrapper, adding two to each position for
     * the spacer and header rows, and re-animates the spacer after each, since the inner row count
     * feeds computeHeight.
     */
    public class SemiOpenAdapterDataSetObserver<T extends Tag> extends RecyclerView.AdapterDataObserver
    {
        private SemiOpenAdapter<T> adapter;

        public SemiOpenAdapterDataSetObserver(SemiOpenAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onChanged()
        {
            adapter.notifyDataSetChanged();
            adapter.animateStuffHeight();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount)
        {
            positionStart += OFFSET;

            adapter.notifyItemRangeChanged(positionStart, itemCount);
            adapter.animateStuffHeight();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount)
        {
            // Example: an inner insert at position 0 becomes a wrapper insert at position 2.
            positionStart += OFFSET;

            adapter.notifyItemRangeInserted(positionStart, itemCount);
            adapter.animateStuffHeight();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount)
        {
            positionStart += OFFSET;

            adapter.notifyItemRangeRemoved(positionStart, itemCount);
            adapter.animateStuffHeight();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            fromPosition += OFFSET;
            toPosition += OFFSET;

            adapter.notifyItemMoved(fromPosition, toPosition);
            adapter.animateStuffHeight();
        }

        private static final int OFFSET = 2;
    }

    /**
     * Position 0 is the spacer, 1 is the header row, and each later position maps to inner
     * position minus two. The two built-in rows use one shared holder each, made once in the
     * constructor.
     */
    public class SemiOpenAdapter<T extends Tag> extends RecyclerView.Adapter implements View.OnAttachStateChangeListener
    {
        private RecyclerView.Adapter adapter;

        private SemiOpenAdapterDataSetObserver<T> dataSetObserver;

        private T tag, stuff;

        private static final int STUFF = 0, HEADER = 1, NORMAL = 2;
        private static final int OFFSET = 2;

        public SemiOpenAdapter(Context context, RecyclerView.Adapter adapter) {
            setInnerAdapter(adapter);

            getStuffView(SemiOpenLayout.this).setTextSize(1);

            // Binding the header row hides it, so the overlay is the copy that shows.
            tag = (T) new Tag(context, getHeader(SemiOpenLayout.this))
            {
                @Override
                public void updateView(int position, Object data) {
                    getHeader(SemiOpenLayout.this).setVisibility(INVISIBLE);
                }
            };

            // Binding the spacer sets its top padding to the computed height.
            stuff = (T) new Tag(context, getStuffView(SemiOpenLayout.this))
            {
                @Override
                public void updateView(int position, Object data) {

                    int paddingTop = computeHeight();
                    getStuffView(SemiOpenLayout.this).setPadding(0, paddingTop, 0, 0);
                }
            };
        }

        /**
         * Height left in the list after the overlay, the footer and one content-item height per
         * inner item; with an inner adapter it is never below half this layout's height. Example:
         * list 1600, header 200, footer 100, four items of 150 leave 700, raised to 900 for a
         * layout 1800 tall. Without an inner adapter no floor applies.
         */
        public final int computeHeight()
        {
            int paddingTop = getRecyclerView(SemiOpenLayout.this).getMeasuredHeight();

            if(getHeaderStub(SemiOpenLayout.this)!=null) {
                paddingTop -= getHeaderStub(SemiOpenLayout.this).getMeasuredHeight();
            }

            if(getFooter(SemiOpenLayout.this)!=null) {
                paddingTop -= getFooter(SemiOpenLayout.this).getMeasuredHeight();
            }

            if(adapter!=null)
            {
                if(getContentItem(SemiOpenLayout.this)!=null)
                {
                    int itemCount = adapter.getItemCount();
                    paddingTop -= getContentItem(SemiOpenLayout.this).getMeasuredHeight() * itemCount;
                }

                paddingTop = Math.max(SemiOpenLayout.this.getMeasuredHeight() / 2, paddingTop);
            }

            return paddingTop;
        }

        /**
         * Moves the observer from the old inner adapter to the new one, so a replaced adapter's
         * events stop reaching the wrapper; a null adapter gets no observer and no animation.
         */
        public final void setInnerAdapter(RecyclerView.Adapter adapter)
        {
            if(this.adapter!=null && dataSetObserver!=null) {
                this.adapter.unregisterAdapterDataObserver(dataSetObserver);
            }

            this.adapter = adapter;

            if(this.adapter!=null) {
                this.adapter.registerAdapterDataObserver(dataSetObserver = new SemiOpenAdapterDataSetObserver<T>(this));
            }

            if(this.adapter != null) {
                animateStuffHeight();
            }
        }

        /**
         * Animates the spacer's height property, set through TextView.setHeight, from its current
         * top padding to a freshly computed height over 450 ms.
         */
        public final void animateStuffHeight()
        {
            int paddingTop = ((TextView) getStuffView(SemiOpenLayout.this)).getPaddingTop();
            ObjectAnimator animator = ObjectAnimator.ofInt(getStuffView(SemiOpenLayout.this), "height", paddingTop, computeHeight());
            animator.setDuration(450);
            animator.start();
        }

        @Override
        public final int getItemCount()
        {
            // With no inner adapter the count is 2, the spacer and header rows alone.
            int count = adapter != null ? adapter.getItemCount() : 0;
            // the stuff spacer and the header come before the inner adapter's items
            count += OFFSET;

            return count;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, int position)
        {
            // Inner holders must be Tag instances, since each is cast before binding.
            Tag holder = (Tag) ViewHolder;

            switch (position)
            {
                case STUFF:
                    stuff.updateView(position, null);
                    break;

                case HEADER:
                    tag.updateView(position, null);
                    break;

                default:
                    if(adapter!=null)
                    {
                        // Example: wrapper position 5 binds inner position 3.
                        position = position - 2;
                        adapter.onBindViewHolder(holder, position);
                    }
                    break;
            }
        }

        /**
         * Fades the attached view in from transparent using Tag's animator, then removes this
         * listener so it runs once per view.
         */
        @Override
        public final void onViewAttachedToWindow(View v)
        {
            Animator animator = Tag.poiAlphaAnimator(getContext());
            TimeZone zone = Util.UTC;
            v.setAlpha(0.0F);
            animator.setTarget(v);
            animator.start();
            v.removeOnAttachStateChangeListener(this);
        }

        @Override
        public final void onViewDetachedFromWindow(View v)
        {

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // Starts from the header holder, which is also returned for inner rows when there is
            // no inner adapter.
            RecyclerView.ViewHolder viewHolder = tag;

            switch (viewType)
            {
                case STUFF:
                    viewHolder = stuff;
                    break;

                case HEADER:
                    viewHolder = tag;
                    break;

                default:
                    if(adapter!=null)
                    {
                        viewHolder = (Tag) adapter.onCreateViewHolder(viewGroup, viewType);
                    }
                    break;
            }

            return viewHolder;
        }

        @Override
        public final int getItemViewType(int position)
        {
            int viewType;

            // Every inner row reports NORMAL, so the inner adapter's own view types are never
            // asked for and its onCreateViewHolder always gets 2.
            switch (position)
            {
                case STUFF:
                    viewType = STUFF;
                    break;

                case HEADER:
                    viewType = HEADER;
                    break;

                default:
                    viewType = NORMAL;
                    break;
            }

            return viewType;
        }
    }
}
