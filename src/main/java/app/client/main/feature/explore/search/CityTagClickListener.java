package app.client.main.feature.explore.search;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.SearchPOIsFragment;
import com.talraria.app.model.CityTag;

import java.util.List;

/**
 * Picks a recent city: the tags are built from the fragment's city list in order, so the
 * position indexes that list. The city and its "lat,lng" become the search's city (so no new
 * geocoding is needed) and the search form shows again.
 */
public final class CityTagClickListener implements TagView.OnTagClickListener {

    private final SearchPOIsFragment fragment;

    public CityTagClickListener(SearchPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(Tag tag, int position) {
        List<CityTag> cities = fragment.cityTags.getCities();
        if (position < 0 || position >= cities.size()) return;

        CityTag city = cities.get(position);
        fragment.searchCity = fragment.lastCity = city.getCity();
        fragment.latLng = city.getLatlng();
        fragment.countryOrCityEdittext.setText(city.getCity());
        fragment.showSearchForm();
    }
}
