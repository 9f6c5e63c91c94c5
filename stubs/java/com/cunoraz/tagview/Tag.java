// Stand-in for com.github.Cutta:TagView (package com.cunoraz.tagview), which only JitPack serves:
// one tag of a TagView, described by public fields as in the library.
package com.cunoraz.tagview;

import android.graphics.Color;

public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 14f;
    public int layoutColor = Color.parseColor("#AED374");
    public int layoutColorPress = Color.parseColor("#88363636");
    public boolean isDeletable;
    public int deleteIndicatorColor = Color.WHITE;
    public float radius = 100f;
    public float layoutBorderSize;
    public int layoutBorderColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
