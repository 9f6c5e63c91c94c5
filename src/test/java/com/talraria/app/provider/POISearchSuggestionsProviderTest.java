package com.talraria.app.provider;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Recent POI searches, saved as the search screen saves them, come back as suggestions with a "search more" row last. */
@RunWith(RobolectricTestRunner.class)
public class POISearchSuggestionsProviderTest {

    private List<String> suggest(String typed) {
        Uri uri = Uri.parse("content://" + POISearchSuggestionsProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[] { typed }, null)) {
            while (c.moveToNext()) {
                assertEquals(POISearchSuggestionsProvider.NO_ICON, c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
                rows.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        return rows;
    }

    @Test
    public void savedQueriesMatchingTheTypedTextComeFirstThenSearchMore() throws Exception {
        SearchRecentSuggestions saved = new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), POISearchSuggestionsProvider.AUTHORITY, POISearchSuggestionsProvider.MODE);
        saved.saveRecentQuery("Kyoto Station", "Kyoto Station");
        saved.saveRecentQuery("Osaka Castle", "Osaka Castle");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 1500 && rows.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            rows = suggest("Kyo");
        }

        assertEquals(List.of("Kyoto Station", "Search more for Kyo"), rows);
    }
}
