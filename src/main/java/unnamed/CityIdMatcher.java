package unnamed;

import com.google.common.base.Predicate;

import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.POIV2;

/** Accepts the places whose target city is the given city. */
public final class CityIdMatcher implements Predicate<AutoCompleteV2> {

    private final int cityId;
    private final byte kind;

    public CityIdMatcher(int cityId, byte kind) {
        this.cityId = cityId;
        this.kind = kind;
    }

    @Override
    public boolean apply(AutoCompleteV2 item) {
        POIV2.SearchV2Extras extras = item == null ? null : item.extras();
        return extras != null && extras.targetCityId() == cityId;
    }
}
