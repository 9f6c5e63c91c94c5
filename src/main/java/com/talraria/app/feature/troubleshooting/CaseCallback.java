/*
 * Callback through which troubleshooting cases report progress. Type gives each case kind a
 * number.
 */
package com.talraria.app.feature.troubleshooting;

public interface CaseCallback
{
    @interface Type
    {
        int Routing = 0;
        int Accuracy = 1;
        int Network = 2;
        int TalrariaServer = 3;
        int PoiBank = 4;

        int UploadFile = 5;
    }

    void onCaseUpdate(Object... params);
}
