/*
 * Wires a PersonalSettingsRecommendationTag to its inflated view. The constructor finds the
 * required recommendation TextView, assigns it to the tag's field and installs a debouncing click
 * listener that forwards to the tag's click. unbind undoes this once by clearing the field and the
 * listener; a second call is reported through AppLogger.fail.
 */
package com.talraria.app.personal.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

import logging.AppLogger;

public class PersonalSettingsRecommendationTag_ViewBinding extends GoodsTag_ViewBinding
{

    private PersonalSettingsRecommendationTag target;
    /**
     * Kept so unbind can remove the click listener installed here.
     */
    private View recommendationView;

    public PersonalSettingsRecommendationTag_ViewBinding(PersonalSettingsRecommendationTag target, View source)
    {
        super(target,source.getContext());
        this.target = target;

        View view;
        // The lookup fails if the layout has no such view; the description string names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.recommendation, "field 'mRecommendation' and method 'click'");
        target.mRecommendation = Utils.castView(view, R.id.recommendation, "field 'mRecommendation'", TextView.class);
        recommendationView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        PersonalSettingsRecommendationTag target = this.target;
        if (target != null)
        {
            // Clearing the target first sends any later unbind into the failure branch.
            this.target = null;

            target.mRecommendation = null;

            recommendationView.setOnClickListener(null);
            recommendationView = null;

        }
        else
        {
            AppLogger.fail("Bindings already cleared.");
        }


    }
}
