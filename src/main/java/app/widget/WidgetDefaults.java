/*
 * Holds a shared default d1_2 built from nulls, plus a settable override.
 */
package app.widget;

import androidx.appcompat.widget.d1_2;

public abstract class WidgetDefaults
{
	public static final d1_2 defaultStyle =
			new d1_2(null, null, null);
	public static d1_2 overrideStyle;
}
