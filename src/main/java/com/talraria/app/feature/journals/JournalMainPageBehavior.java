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

		int parentHeight = parent.getMeasuredHeight();

		if (child.getId() == R.id.daysBar) {
			int height = child.getMeasuredHeight();

			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

			float dp = dm.density;
			View journalPanel = parent.findViewById(R.id.journalPanel);
			float panelHeight = journalPanel.getMeasuredHeight();

			float listTop = dependency.getY();
			float panelTop = parentHeight - panelHeight;

			// For example, with parent 2000, panel 200 and list top at 900, percent is 0.5. It
			// reaches 1 when the list top meets the panel's resting top.
			float percent = listTop / panelTop;

			float lim2 = Math.max(0.f, Math.min(percent, 1.f));
			// The power of 128 keeps barOffset near -1 until percent is nearly 1. At 0.5 the bar sits a
			// full height above the list top; at 1 it sits on the list top.
			float barOffset = (float) Math.pow(lim2, 128.) - 1.f;
			child.setY(listTop + barOffset * height);

			// Not clamped. At 0 the panel is fully shown (parentHeight minus its height), at 1 it sits just
			// below the parent, and above 1 it is pushed further down.
			float lim = (float) Math.pow(percent, 12.);
			float panelY = parentHeight - (1.f - lim) * journalPanel.getMeasuredHeight();
			journalPanel.setY(panelY);

			double percentPow = Math.pow(percent, 10.);
			float lim1 = (float) Math.max(0., Math.min(percentPow, 1.));

			View mapPanel = parent.findViewById(R.id.mapPanel);
			FloatingActionButton hideMapView = parent.findViewById(R.id.hideMapView);
			FloatingActionButton switchMapView = parent.findViewById(R.id.switchMapView);
			FloatingActionButton myLocation = parent.findViewById(R.id.myLocation);

			// The map controls follow the bar only while hideMapView carries no tag under its own
			// id.
			boolean followsBar = hideMapView.getTag(R.id.hideMapView) == null;

			float barY = child.getY();

			if (followsBar) {
				float marginBottom = 12.f * dp;
				float sMarginBottom = marginBottom * lim1;
				float hideMapViewMargin = marginBottom * lim1;

				ViewGroup.LayoutParams lParam = new CoordinatorLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						switchMapView.isSelected() ? parentHeight : (int) barY);
				mapPanel.setLayoutParams(lParam);

				float switchMapViewY = barY - (switchMapView.getMeasuredHeight() + sMarginBottom);
				// At lim1 = 0 the switch button stacks above hideMapView; at 1 both sit 12dp above
				// the bar on the same bottom line.
				switchMapView.setY(switchMapViewY - (hideMapView.getMeasuredHeight() + hideMapViewMargin) * (1.f - lim1));

				float hideMapViewY = barY - hideMapView.getMeasuredHeight() - marginBottom * lim1;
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
