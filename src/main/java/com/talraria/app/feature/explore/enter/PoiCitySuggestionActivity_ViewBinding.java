/*
 * Binds the views of an inflated layout into fields of a PoiCitySuggestionActivity, and sends
 * clicks on the clear and cancel buttons to the activity's onClick through debouncing listeners.
 * It also caches one color and two strings from the view's resources into the activity. The
 * constructor does all the binding. unbind then reverses it exactly once, nulling the activity's
 * fields and detaching both listeners.
 */
package com.talraria.app.feature.explore.enter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.view.RouteLoadingView;

/**
 * 景點選擇介面 ViewBinding
 */
public class PoiCitySuggestionActivity_ViewBinding implements Unbinder {

    /**
     * Doubles as the "still bound" flag: unbind nulls it first, so a second unbind call finds null
     * and throws.
     */
    private PoiCitySuggestionActivity target;
    /**
     * Kept separately from the activity's field so unbind can still reach the view and detach its
     * listener after the activity's fields are cleared.
     */
    private View mClearTextView;
    private View mCancelView;

    public PoiCitySuggestionActivity_ViewBinding(PoiCitySuggestionActivity target, View source) {
        this.target = target;

        // 绑定 SwipeRefreshLayout
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout,
                "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        // 绑定 clearText (清除按鈕)
        mClearTextView = Utils.findRequiredView(source, R.id.clearText, "field 'mClearText' and method 'onClick'");
        target.mClearText = mClearTextView;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession,
        // so a double tap reaches onClick once.
        mClearTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // 绑定 CitySearchView (搜尋框)
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchCity,
                "field 'mSearchView'", CitySearchView.class);

        // 绑定 cancel (取消按鈕)
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
        // castView throws with the given field description if the found view is not a
        // RouteLoadingView, so a layout mismatch fails here at bind time.
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'",
                RouteLoadingView.class);
        // Keeps the uncast view for listener removal in unbind.
        mCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // 绑定 RouteLoadingView (載入指示器)
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress1, "field 'mProgress'",
                RouteLoadingView.class);

        // 绑定 RecyclerView
        target.mTagsView = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'mTagsView'",
                RecyclerView.class);

        // 缓存資源
        Context context = source.getContext();
        android.content.res.Resources res = context.getResources();
        // ContextCompat resolves the color on every API level, including those without the
        // theme-aware Context.getColor.
        target.COLOR_9B9B9B = ContextCompat.getColor(context, R.color.c9b9b9b);
        target._SET_ANOTHER_CITY = res.getString(R.string._set_another_city);
        target._SEARCH_PLACE = res.getString(R.string._search_place);
    }

    @Override
    public void unbind() {
        PoiCitySuggestionActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so the cleared state is recorded first.
        this.target = null;

        // 清除所有引用
        target.mSwipeRefreshLayout = null;
        target.mClearText = null;
        target.mSearchView = null;
        target.mCancel = null;
        target.mProgress = null;
        target.mTagsView = null;

        // 移除监听器
        mClearTextView.setOnClickListener(null);
        mClearTextView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
    }
}
