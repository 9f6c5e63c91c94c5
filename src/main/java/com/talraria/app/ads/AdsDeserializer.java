/*
 * Reshapes the raw ads JSON so that plain Gson field mapping can build an Ads from it. Inside the
 * value object, a packingList array is wrapped into one AdsItem object, journalTopic description
 * lines are joined into one string, and targeting is removed so that every remaining entry parses
 * as an AdsItem. The targeting.country object is parsed separately and set on the resulting Ads.
 * The input JsonObject is changed in place.
 */
package com.talraria.app.ads;

import com.google.gson.JsonParser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AdsDeserializer implements JsonDeserializer
{
    /**
     * Plain Gson without this adapter registered, so parsing Ads.class here does not call back
     * into deserialize.
     */
    static final Gson gson = new Gson();

    @Override
    public Ads deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Ads ads = null;
        if (null != json)
        {
            // Gson's getAsJsonObject throws when the top-level element is not an object.
            JsonObject jsonObject = json.getAsJsonObject();
            Ads.AdsByCountry country = null;
            if (jsonObject.has("value"))
            {
                JsonObject valueObject = jsonObject.get("value").getAsJsonObject();
                java.util.Map<String, JsonElement> treeMap = valueObject.asMap();

                // A packing list array is wrapped into a single ads item
                if (treeMap.containsKey("packingList"))
                {
                    // Removed and then re-added, so an element that is neither an array nor an
                    // object is dropped from value. Example: [{…},{…}] becomes
                    // {"packingList":[{…},{…}]}, the form labelOf reads back.
                    JsonElement packingList = valueObject.remove("packingList");
                    if (packingList instanceof JsonArray)
                    {
                         List<Ads.AdsItem> packList = gson.fromJson(packingList.getAsJsonArray(), new TypeToken<List<Ads.AdsItem>>()
                         {}.getType());
                         // Round-trips the wrapper through toJson and parseString to turn it back
                         // into a JsonElement.
                         packingList = JsonParser.parseString(gson.toJson(new Ads.AdsItem(packList)));
                         valueObject.add("packingList", packingList);
                    }
                    else if (packingList instanceof JsonObject)
                    {
                        valueObject.add("packingList", packingList);
                    }
                }

                // The journal topic description lines are joined into one string
                if (treeMap.containsKey("journalTopic"))
                {
                    JsonElement journalTopic = valueObject.get("journalTopic");

                    if (journalTopic instanceof JsonObject)
                    {
                        JsonObject jsonObj = (JsonObject) journalTopic;
                        if (jsonObj.has("description"))
                        {
                            // The description must be an array; entries ["a","b"] become the
                            // single string "a\nb".
                            JsonArray descriptionArray = jsonObj.get("description").getAsJsonArray();
                            jsonObj.remove("description");
                            int length = descriptionArray.size();
                            String descriptions[] = new String[length];

                            for (int j = 0; j < length; j++)
                            {
                                descriptions[j] = descriptionArray.get(j).getAsString();
                            }

                            jsonObj.add("description", new JsonPrimitive(TextUtils.join("\n", descriptions)));
                        }
                    }
                }

                if (treeMap.containsKey("targeting"))
                {
                    // Removed because value is a map of AdsItem, and the targeting object is not
                    // an ad item.
                    JsonElement element = valueObject.remove("targeting");
                    if (element instanceof JsonObject)
                    {
                        JsonObject targeting = (JsonObject) element;

                        if (targeting.has("country"))
                        {
                            country = gson.fromJson(targeting.get("country").getAsJsonObject(), Ads.AdsByCountry.class);
                        }
                    }
                }
            }

            ads = gson.fromJson(jsonObject, Ads.class);
            // Overwrites any country that field mapping produced; the result is null when the JSON
            // has no targeting.country.
            ads = null == ads ? null : ads.setCountry(country);

        }

        return ads;
    }
}
