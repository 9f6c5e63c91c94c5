/*
 * Abstract base tag that holds a step field and passes null for both base Tag constructor
 * arguments.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import com.talraria.app.core.Tag;
import com.talraria.core.direction.DirectResult;

public abstract class TripDirectionItemCompatTag extends Tag {
    protected TripDirectionItemCompatTag() {
        super(null, null);
    }
    DirectResult.Steps step;
}
