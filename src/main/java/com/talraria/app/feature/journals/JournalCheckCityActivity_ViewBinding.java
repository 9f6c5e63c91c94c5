/*
 * Connects JournalCheckCityActivity to its views. It finds each required view by id, installs a
 * text watcher on the search field that debounces auto-complete, routes the clear and done buttons
 * to onClick(), and resolves COLOR_PRESS. unbind() reverses this by nulling the activity's view
 * fields and removing the watcher and click listeners; it may run only once.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;
import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class JournalCheckCityActivity_ViewBinding implements Unbinder
{
    /**
     * Null after unbind(); a second unbind() sees null and throws.
     */
    public JournalCheckCityActivity target;
    /**
     * Kept so that unbind() can detach the watcher and listeners from the same view objects.
     */
    public View searchView;
    public TextWatcher textWatcher;
    public View clearView;
    public View doneView;

    public JournalCheckCityActivity_ViewBinding(final JournalCheckCityActivity target, View source)
    {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'mTagView'", TagView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mListView'", ListView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
        View searchCity = Utils.findRequiredView(source, R.id.searchCity, "field 'mEditor' and method 'onTextChanged'");
        target.mEditor = Utils.castView(searchCity, R.id.searchCity, "field 'mEditor'", AppCompatEditText.class);

        searchView = searchCity;
        textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Editable editable = Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class);
                // Whitespace-only text counts as empty: "  " hides the clear button and sets query
                // to null, while " Rome " is kept untrimmed as the query.
                boolean hasText = !TextUtils.isEmpty(editable) && editable.toString().trim().length() != 0;

                target.mClear.setVisibility(hasText ? View.VISIBLE : View.GONE);
                target.query = hasText ? editable.toString() : null;
                // Every keystroke cancels the queued run(), so typing "R", "Ro", "Rom" within 550
                // ms of each other sends only one request, for "Rom".
                target.handler.removeCallbacks(target);

                // Debounce the auto-complete request while the user is typing
                if (hasText)
                {
                    target.handler.postDelayed(target, 550L);
                }
                else
                {
                    // Blank text clears the suggestion list at once and sends no request.
                    target.mListView.setAdapter(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        };
        ((TextView) searchCity).addTextChangedListener(textWatcher);

        // The clear view is both a field and a click target, so the same object goes into mClear
        // and clearView.
        target.mClear = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClick'");

        clearView = target.mClear;
        // DebouncingOnClickListener forwards to onClick(), which switches on the view id.
        clearView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });

        // The done button has no field; it is looked up only to attach the click handler.
        doneView = Utils.findRequiredView(source, R.id.action_done, "method 'onClick'");
        doneView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });

        Context context = source.getContext();
        // Resolved directly as an int colour, matching the activity's @BindColor.
        target.COLOR_PRESS = ContextCompat.getColor(context, R.color.accffffff);
    }

    @Override
    public void unbind()
    {
        JournalCheckCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTagView = null;
        target.mListView = null;
        target.mProgress = null;
        target.mEditor = null;
        target.mClear = null;

        ((TextView)searchView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        searchView = null;

        // The saved view references let the listeners be removed even though the activity's fields
        // are already null.
        clearView.setOnClickListener(null);
        clearView = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
