package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Moves the days bar, the journal panel and the map buttons as the list panel slides. Only a child
 * with id daysBar is repositioned.
 */
public class JournalMainPageBehavior extends CoordinatorLayout.Behavior {

	/**
	 * This (Context, AttributeSet) constructor is what lets the behavior be declared in layout
	 * XML.
	 */
	public JournalMainPageBehavior(Context context, AttributeSet attr) {}

	@Override
	public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return dependency.getId() == R.id.recyclerViewPanel;
	}

	// Moves the days bar, the journal panel and the map buttons along with the list panel.
	@Override
	public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		if (dependency.getId() != R.id.recyclerViewPanel) { return false; }

		int y = parent.getMeasuredHeight();

		if (child.getId() == R.id.daysBar) {
			int height = child.getMeasuredHeight();

			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

			float dp = dm.density;
			View journalPanel = parent.findViewById(R.id.journalPanel);
			float panelHeight = journalPanel.getMeasuredHeight();

			float j = dependency.getY();
			float k = y - panelHeight;

			// For example, with parent 2000, panel 200 and list top at 900, percent is 0.5. It
			// reaches 1 when the list top meets the panel's resting top.
			float percent = j / k;

			float lim2 = Math.max(0.f, Math.min(percent, 1.f));
			// The power of 128 keeps e near -1 until percent is nearly 1. At 0.5 the bar sits a
			// full height above the list top; at 1 it sits on the list top.
			float e = (float) Math.pow(lim2, 128.) - 1.f;
			child.setY(j + e * height);

			// Not clamped. At 0 the panel is fully shown (y minus its height), at 1 it sits just
			// below the parent, and above 1 it is pushed further down.
			float lim = (float) Math.pow(percent, 12.);
			float y_2 = y - (1.f - lim) * journalPanel.getMeasuredHeight();
			journalPanel.setY(y_2);

			double percent_2 = Math.pow(percent, 10.);
			float lim1 = (float) Math.max(0., Math.min(percent_2, 1.));

			View mapPanel = parent.findViewById(R.id.mapPanel);
			FloatingActionButton hideMapView = parent.findViewById(R.id.hideMapView);
			FloatingActionButton switchMapView = parent.findViewById(R.id.switchMapView);
			FloatingActionButton myLocation = parent.findViewById(R.id.myLocation);

			// The map controls follow the bar only while hideMapView carries no tag under its own
			// id.
			boolean b = hideMapView.getTag(R.id.hideMapView) == null;

			float y_3 = child.getY();

			if (b) {
				float marginBottom = 12.f * dp;
				float sMarginBottom = marginBottom * lim1;
				float z = marginBottom * lim1;

				ViewGroup.LayoutParams lParam = new CoordinatorLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						switchMapView.isSelected() ? y : (int) y_3);
				mapPanel.setLayoutParams(lParam);

				float switchMapViewY = y_3 - (switchMapView.getMeasuredHeight() + sMarginBottom);
				// At lim1 = 0 the switch button stacks above hideMapView; at 1 both sit 12dp above
				// the bar on the same bottom line.
				switchMapView.setY(switchMapViewY - (hideMapView.getMeasuredHeight() + z) * (1.f - lim1));

				float hideMapViewY = y_3 - hideMapView.getMeasuredHeight() - marginBottom * lim1;
				hideMapView.setY(hideMapViewY);

				// Must run after switchMapView.setY, because it reads the new position.
				float myLocationY = switchMapView.getY() - marginBottom * lim1 - myLocation.getMeasuredHeight();
				myLocation.setY(myLocationY);
			}

			return true;
		}

		return false;
	}
}
