/*
 * Marker interface with no methods, implemented by LoginFromFB and its subclasses.
 */
package com.talraria.app.util.login;

public interface LoginService {
}
