// Stand-in for com.akexorcist:google-direction-library (DirectionCallback), which no registry
// serves here: told the parsed Directions answer, or the failure of the call.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void onDirectionSuccess(Direction direction);

    void onDirectionFailure(Throwable t);
}
