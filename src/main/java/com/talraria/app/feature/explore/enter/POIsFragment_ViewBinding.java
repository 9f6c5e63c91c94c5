/*
 * Binds the POIs fragment's layout to its fields and clicks. The constructor looks up each
 * required view in the inflated root and stores it on the fragment. Clickable views get a
 * debouncing listener that forwards to the fragment's single onClick. It then reads colors,
 * dimensions, a divider drawable and strings from resources into fragment fields. unbind later
 * nulls the view fields and detaches every listener it set.
 */
package com.talraria.app.feature.explore.enter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;

public class POIsFragment_ViewBinding implements Unbinder
{
	/**
	 * Fragment that receives the views. It is null after unbind, which is how a second unbind is
	 * detected.
	 */
	private POIsFragment target;
	/**
	 * The binding keeps its own reference to each view that gets a click listener, so unbind can
	 * remove the listeners after the fragment's fields are nulled. searchQueryPanel and
	 * suggestionOfSearch have only these references and no fragment field.
	 */
	private View poiFloatingButtonView;
	private View clearSearchQueryTextView;
	private View accurateInputBlockView;
	private View poisListPanelView;
	private View loadingMoreView;
	private View heatMapPrefBtnView;
	private View searchQueryPanelView;
	private View suggestionOfSearchView;

	/**
	 * view must be the inflated root holding every id below. If an id is missing, Utils throws
	 * using the quoted description, so the layout and this binding must change together.
	 */
	public POIsFragment_ViewBinding(final POIsFragment target, View view)
	{
		this.target = target;

		target.mDebugText = Utils.findRequiredViewAsType(view, R.id.debugView, "field 'mDebugText'", TextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);

		// Uses findRequiredView and then castView, so the same raw view can also be kept for
		// listener cleanup. castView checks that it is a PoiSearchFloatingView.
		View poiFloatingButton = Utils.findRequiredView(view, R.id.poiFloatingButton, "field 'mPoiFloatingButton' and method 'onClick'");
		target.mPoiFloatingButton = Utils.castView(poiFloatingButton, R.id.poiFloatingButton, "field 'mPoiFloatingButton'", PoiSearchFloatingView.class);

		poiFloatingButtonView = poiFloatingButton;

		// Every listener here forwards to the same target.onClick, which must tell sources apart
		// by the clicked view. The debouncing wrapper drops quick repeat clicks.
		poiFloatingButton.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		target.mSearchPlace = Utils.findRequiredViewAsType(view, R.id.searchQueryText, "field 'mSearchPlace'", TextView.class);

		View clearSearchQueryText = Utils.findRequiredView(view, R.id.clearSearchQueryText, "field 'mClearSearchQueryText' and method 'onClick'");
		target.mClearSearchQueryText = clearSearchQueryText;

		clearSearchQueryTextView = clearSearchQueryText;

		clearSearchQueryText.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		// Field only, with no listener, so unbind needs no extra reference for it.
		target.mAccurateSearchBlock = Utils.findRequiredView(view, R.id.accurateSearchBlock, "field 'mAccurateSearchBlock'");

		View accurateInputBlock = Utils.findRequiredView(view, R.id.accurateInputBlock, "field 'mAccurateInputBlock' and method 'onClick'");
		target.mAccurateInputBlock = accurateInputBlock;

		accurateInputBlockView = accurateInputBlock;

		accurateInputBlock.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		target.mMapPanel = Utils.findRequiredViewAsType(view, R.id.mapPanel, "field 'mMapPanel'", FrameLayout.class);

		View poisListPanel = Utils.findRequiredView(view, R.id.poisListPanel, "field 'mPoisListPanel' and method 'onClick'");
		target.mPoisListPanel = Utils.castView(poisListPanel, R.id.poisListPanel, "field 'mPoisListPanel'", LinearLayout.class);

		poisListPanelView = poisListPanel;

		poisListPanel.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		// loadingMore is bound as the same PoiSearchFloatingView class as the floating button.
		View loadingMore = Utils.findRequiredView(view, R.id.loadingMore, "field 'mLoadingMore' and method 'onClick'");
		target.mLoadingMore = Utils.castView(loadingMore, R.id.loadingMore, "field 'mLoadingMore'", PoiSearchFloatingView.class);

		loadingMoreView = loadingMore;

		loadingMore.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		// The layout id layerPref backs the field mHeatMapPrefBtn.
		View heatMapPrefBtn = Utils.findRequiredView(view, R.id.layerPref, "field 'mHeatMapPrefBtn' and method 'onClick'");
		target.mHeatMapPrefBtn = heatMapPrefBtn;

		heatMapPrefBtnView = heatMapPrefBtn;

		heatMapPrefBtn.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		// Bound for clicks only; the fragment keeps no field for this panel.
		searchQueryPanelView = Utils.findRequiredView(view, R.id.searchQueryPanel, "method 'onClick'");

		searchQueryPanelView.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		suggestionOfSearchView = Utils.findRequiredView(view, R.id.suggestionOfSearch, "method 'onClick'");

		suggestionOfSearchView.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public final void doClick(View clickedView)
			{
				target.onClick(clickedView);
			}
		});

		// Resource values are read once, at bind time, from the root view's context. unbind leaves
		// all of these values in place.
		Context context = view.getContext();
		Resources resources = context.getResources();

		target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
		target.COLOR_9B9B9B = ContextCompat.getColor(context, R.color.c9b9b9b);
		target._T1 = resources.getDimension(R.dimen.t1);
		target._T16 = resources.getDimension(R.dimen.t16);
		target._T10 = resources.getDimension(R.dimen.t10);
		target._T24 = resources.getDimension(R.dimen.t24);
		target._T40 = resources.getDimension(R.dimen.t40);
		target._T8 = resources.getDimension(R.dimen.t8);
		target._T4 = resources.getDimension(R.dimen.t4);
		target._T9 = resources.getDimension(R.dimen.t9);
		target._T56 = resources.getDimension(R.dimen.t56);
		target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_ccccccc_padding_16);
		target.FORMAT_SEARCH_ATTRACTION_IN_CITY = resources.getString(R.string._search_attractions_in);
		target.FORMAT_SEARCH_HOTEL_IN_CITY = resources.getString(R.string._search_stays_in_city);
		target.HINT_SEARCH_ATTRACTION_IN_CITY = resources.getString(R.string.hint_query_place);
		target.NO_RESULT_DESC = resources.getString(R.string.hint_search_but_no_result_desc);
		target.CURRENT_CITY = resources.getString(R.string.hint_current_city_lower);
		target.EXPERIENCES = resources.getString(R.string.frag_experiences);
	}

	/**
	 * Must be called once per binding; a second call throws because target is already null.
	 */
	@Override
	public final void unbind()
	{
		POIsFragment target = this.target;

		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Nulling the fragment's view fields matters beyond this class. The package's callbacks
		// treat a null mSwipeRefreshLayout as "views gone" and skip UI work.
		this.target = null;
		target.mDebugText = null;
		target.mSwipeRefreshLayout = null;
		target.mRecyclerView = null;
		target.mPoiFloatingButton = null;
		target.mSearchPlace = null;
		target.mClearSearchQueryText = null;
		target.mAccurateSearchBlock = null;
		target.mAccurateInputBlock = null;
		target.mMapPanel = null;
		target.mPoisListPanel = null;
		target.mLoadingMore = null;
		target.mHeatMapPrefBtn = null;
		// Listeners are detached through this binding's own references, because the fragment's
		// fields were nulled above.
		poiFloatingButtonView.setOnClickListener(null);
		poiFloatingButtonView = null;
		clearSearchQueryTextView.setOnClickListener(null);
		clearSearchQueryTextView = null;
		accurateInputBlockView.setOnClickListener(null);
		accurateInputBlockView = null;
		poisListPanelView.setOnClickListener(null);
		poisListPanelView = null;
		loadingMoreView.setOnClickListener(null);
		loadingMoreView = null;
		heatMapPrefBtnView.setOnClickListener(null);
		heatMapPrefBtnView = null;
		searchQueryPanelView.setOnClickListener(null);
		searchQueryPanelView = null;
		suggestionOfSearchView.setOnClickListener(null);
		suggestionOfSearchView = null;
	}
}
