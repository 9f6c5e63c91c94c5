/*
 * Binds a PersonalSettingsYearOfBirthTag to its view by finding the required yearOfBirth Spinner
 * and storing it in the tag's field. unbind clears that field and the target once; calling it
 * again reports a failure through AppLogger.fail.
 */
package com.talraria.app.personal.settings;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

import logging.AppLogger;

public class PersonalSettingsYearOfBirthTag_ViewBinding extends GoodsTag_ViewBinding
{

    private PersonalSettingsYearOfBirthTag target;

    public PersonalSettingsYearOfBirthTag_ViewBinding(PersonalSettingsYearOfBirthTag target, View source)
    {
        super(target,source.getContext());
        this.target = target;

        target.mYearOfBirth = Utils.findRequiredViewAsType(source, R.id.yearOfBirth, "field 'mYearOfBirth'", Spinner.class);
    }

    @Override
    public void unbind()
    {
        PersonalSettingsYearOfBirthTag target = this.target;
        if (target != null)
        {
            // Clearing the target first sends a repeated unbind into the failure branch.
            this.target = null;

            target.mYearOfBirth = null;

        }
        else
        {
            AppLogger.fail("Bindings already cleared.");
        }


    }
}
