/*
 * Connects the ten view fields of SearchPOIsFragment to views in its inflated layout, after the
 * base binding has done its part. Each field is found by id and expected class through
 * Utils.findRequiredViewAsType, so a layout missing any of these ids, or holding one with another
 * type, fails at bind time rather than later. unbind clears the same ten fields and then releases
 * the base binding. After that, any fragment code still running, such as a posted tag refresh,
 * sees null view fields. unbind can succeed only once.
 */
package com.talraria.app.feature.explore.enter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment_ViewBinding;

public class SearchPOIsFragment_ViewBinding extends BaseFragment_ViewBinding {

    public SearchPOIsFragment target;

    public SearchPOIsFragment_ViewBinding(SearchPOIsFragment target, View source) {
        // The base binding runs first, before the subclass fields are looked up.
        super(target, source);

        this.target = target;

        target.rootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.search_relative_layout, "field 'rootRelativeLayout'", RelativeLayout.class);
        target.cityLinearLayout = Utils.findRequiredViewAsType(source, R.id.searchCountryOrCity, "field 'cityLinearLayout'", LinearLayout.class);
        target.placeLinearLayout = Utils.findRequiredViewAsType(source, R.id.searchPlace, "field 'placeLinearLayout'", LinearLayout.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.searchCountryOrCityTitle, "field 'titleTextView'", TextView.class);
        target.countryOrCityEdittext = Utils.findRequiredViewAsType(source, R.id.searchCountryOrCityTxt, "field 'countryOrCityEdittext'", EditText.class);
        target.placeEdittext = Utils.findRequiredViewAsType(source, R.id.searchPlaceTxt, "field 'placeEdittext'", EditText.class);
        target.searchPlaceButton = Utils.findRequiredViewAsType(source, R.id.searchPlaceButton, "field 'searchPlaceButton'", Button.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagView.class);
        target.poiRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recycler_view, "field 'poiRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SearchPOIsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so calling unbind again throws the exception above.
        this.target = null;

        target.rootRelativeLayout = null;
        target.cityLinearLayout = null;
        target.placeLinearLayout = null;
        target.titleTextView = null;
        target.countryOrCityEdittext = null;
        target.placeEdittext = null;
        target.searchPlaceButton = null;
        target.tagGroup = null;
        target.poiRecyclerView = null;
        target.progressBar = null;

        // The base binding is released after the fragment's own view fields are nulled.
        super.unbind();
    }
}
