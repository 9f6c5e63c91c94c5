package com.talraria.app.util;

/**
 * App-wide switch read by list rows for their title's selected state (a selected single-line
 * TextView with marquee ellipsizing scrolls its text).
 */
public enum Selection {
    INSTANCE;

    public boolean selected = true;
}
