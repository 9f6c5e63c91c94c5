package com.talraria.app;

import android.text.TextUtils;

public final class LoginTypeFilter implements com.google.common.base.Predicate
{
    private final String loginType;

    public LoginTypeFilter(String type)
    {
        loginType = type;
    }

    /**
     * Matches only items whose type is non-empty and equal to loginType; a null item never
     * matches.
     */
    public final boolean apply(Object obj)
    {
        LoginMethodMaintenance item = (LoginMethodMaintenance) obj;
        String str = item == null ? null : item.type();
        return !TextUtils.isEmpty(str) && str.equals(loginType);
    }
}
