package com.talraria.core.bank.request;

import json.Exposed;
import json.FieldName;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class CityGuideMoreRequest {

    /**
     * Response wrapper whose discover cells are read from the JSON "data" field.
     */
    public static class CityGuideMoreResult extends PoiBankResult {

        @Exposed
        @FieldName("data")
        private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data() {
            return data;
        }
    }
}
