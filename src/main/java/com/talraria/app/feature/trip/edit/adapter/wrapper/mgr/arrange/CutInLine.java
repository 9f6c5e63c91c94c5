/*
 * Keeps one lazily created shared instance, returned by getInstance, plus a callback interface
 * with no methods.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

public class CutInLine
{
    private static CutInLine sSelf;

    public static CutInLine getInstance()
    {
        CutInLine singleton = sSelf;

        if (singleton == null)
        {
            singleton = new CutInLine();
            sSelf = singleton;
        }
        return singleton;
    }

    public interface CutInLineCallback {}
}
