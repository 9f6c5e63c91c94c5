/*
 * Plain value holder for one login button's look: an id, a background color, a circular background
 * drawable, a text color, and string and icon resource ids, all set once in the constructor and
 * readable by subclasses and the package.
 */
package com.talraria.app;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class LoginBtnAttrs {

    protected int id;
    protected int bgColor;
    protected int circleBgDrawable;
    protected int textColor;
    protected int string;
    protected int icon;

    public LoginBtnAttrs(int id, int bgColor, int bgCircleDrawable, int textColor, @StringRes int string, @DrawableRes int icon) {
        this.id = id;
        this.bgColor = bgColor;
        this.circleBgDrawable = bgCircleDrawable;
        this.textColor = textColor;
        this.string = string;
        this.icon = icon;
    }
}
