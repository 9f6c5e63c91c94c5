/*
 * Single-method contract for objects that report the request Path they belong to.
 */
package com.talraria.app.feature.trip.edit.filter;

import com.talraria.app.request.Path;

public interface PathType {
    Path path();
}
