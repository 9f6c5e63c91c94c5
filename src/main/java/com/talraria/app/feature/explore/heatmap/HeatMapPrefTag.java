/*
 * Row holder for the heat-map on/off switch. updateView attaches the settings object and copies
 * its flag into the switch. A user toggle writes the flag back to the object, saves it to
 * preferences and forwards the switch to the shared click listener. The listener is detached while
 * the switch is set from code, so only user changes reach onCheckedChanged.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class HeatMapPrefTag extends Tag implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.optEnabled)
    SwitchMaterial mOptEnabled;

    private HeatMapPref mHeatMapPref;
    private View.OnClickListener mOnClickListener;

    public HeatMapPrefTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_heat_map_pref_0, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final HeatMapPref heatMapPref = mHeatMapPref;
        if (heatMapPref != null) {
            heatMapPref.isEnabled = isChecked;
            final Context context = getContext();

            if (context != null) {
                // The preferences file is named after the HeatMapPref class and stores the flag
                // under the key isENABLED. Any reader must use the same file name and key.
                String packageName = HeatMapPref.class.getName();
                context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putBoolean("isENABLED", heatMapPref.isEnabled).apply();
            }

            // Tagging the button with this holder lets the shared click listener tell which row
            // sent the click.
            button.setTag(this);
            mOnClickListener.onClick(button);
        }
    }

    @Override
    public final void updateView(int postion, Object object) {
        // Any object that is not a HeatMapPref leaves the holder unbound, so later toggles are
        // ignored.
        mHeatMapPref = object instanceof HeatMapPref ? (HeatMapPref) object : null;

        // Clearing the listener first stops setChecked below from firing onCheckedChanged, which
        // would save and broadcast the value again.
        mOptEnabled.setOnCheckedChangeListener(null);

        final HeatMapPref heatMapPref = mHeatMapPref;
        if (heatMapPref != null) {
            mOptEnabled.setChecked(heatMapPref.isEnabled);
            mOptEnabled.setOnCheckedChangeListener(this);
        }
    }
}
