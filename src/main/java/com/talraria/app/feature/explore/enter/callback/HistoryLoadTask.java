/*
 * Turns an autocomplete result into a list of DSRWrapper rows on whatever thread runs this task,
 * then posts the list to the main thread through a DispatchTask in mode 0, which passes it to the
 * owner's showResults. With no matches the list starts with one row tagged -1 whose city save is
 * disallowed; otherwise it starts with up to the owner's maximum number of matches. In both cases
 * the list ends with one row tagged 1 whose name and query text come from the typed query.
 */
package com.talraria.app.feature.explore.enter.callback;

import com.talraria.app.feature.discover.adapter.DSRWrapper;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;
import java.util.List;

public final class HistoryLoadTask implements Runnable
{
    public final CityAutoComplete owner;
    public final Result result;
    public final String query;

    public HistoryLoadTask(CityAutoComplete owner, Result result, String query)
    {
        this.owner = owner;
        this.result = result;
        this.query = query;
    }

    @Override
    public final void run()
    {
        AutoCompleteV2 searchCityData = (AutoCompleteV2) result;
        History saveHistoryData;
        List<AutoCompleteV2> list = searchCityData.data();

        List<DSRWrapper> wrapperList = new ArrayList();

        if (list == null || list.isEmpty())
        {
            saveHistoryData = new History();
            saveHistoryData.name = PoiBank.BaseRequest.toTitle(query);
            saveHistoryData.setQueryText(query);
            saveHistoryData.disallowCitySave();
            wrapperList.add(new DSRWrapper(-1, saveHistoryData));

            saveHistoryData = new History();
            saveHistoryData.type = 0;

        }
        else
        {
            // Caps the rows at the owner's limit, so 8 matches with a limit of 5 give five match
            // rows and then the trailing row.
            int count = Math.min(list.size(), CityAutoComplete.getMaxResults(owner));

            for (int i = 0; i < count; i++)
            {
                AutoCompleteV2 each = list.get(i);

                searchCityData = each;

                saveHistoryData = new History(searchCityData);
                saveHistoryData.setQueryText(query);

                wrapperList.add(new DSRWrapper(saveHistoryData));
            }

            // The trailing row starts as a copy of the first match, and the lines below then
            // replace its name with the titled query.
            saveHistoryData = new History(list.get(0));
        }

        saveHistoryData.name = PoiBank.BaseRequest.toTitle(query);
        saveHistoryData.setQueryText(query);

        wrapperList.add(new DSRWrapper(1, saveHistoryData));

        Util.postOnMainThread(new DispatchTask(owner, wrapperList, 0));
    }
}
