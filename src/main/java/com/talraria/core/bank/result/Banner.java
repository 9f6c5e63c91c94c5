/*
 * Lets a type expose a SocialEvent through a getter and a setter whose return type the caller
 * picks.
 */
package com.talraria.core.bank.result;

import com.talraria.app.personal.SocialEvent;

public interface Banner {
    <T> T setSocialEvent(SocialEvent socialEvent);
    SocialEvent socialEvent();
}
