/*
 * Routes a finished list request back to the object that made it. Kind 0 hands the result to the
 * pick-up search util, and any other kind goes to the general search util. The owner must
 * therefore have the type that matches its kind, or the cast throws.
 */
package com.talraria.app.rental.car;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class CarRentSearchCallback implements RequestApi.Callback
{
    public final int kind;
    public final Object owner;

    public CarRentSearchCallback(Object owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (kind)
        {
            case 0:
                CarRentSearchPickUpUtil.handleListResult((CarRentSearchPickUpUtil)owner, result);
                break;
            default:
                CarRentSearchUtil.handleListResult((CarRentSearchUtil)owner, result);
                break;
        }
    }
}
