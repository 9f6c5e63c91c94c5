package unnamed;

import android.content.Context;

import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.trip.container.TripContainerDestinationsActivity;
import com.talraria.core.bank.result.AutoCompleteV2;

/** A city tapped in the search results of the destinations screen. */
public final class SearchResultCallback implements CitySearchResultsHelper.AutocompleteV2Callback {

    private final TripContainerDestinationsActivity activity;
    private final byte kind;

    public SearchResultCallback(TripContainerDestinationsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAutocompleteSelected(Context context, AutoCompleteV2 autoCompleteV2) {
        activity.selectCity(autoCompleteV2);
    }
}
