package com.talraria.app.shop.request;

/**
 * Identifies one cart entry by type and id. Both fields are sent under their snake_case names.
 */
public class CartsRequest {

    public CartsRequest(int entryType, String entryId)
    {
        super();

        entry_type = entryType;
        entry_id = entryId;
    }

    @serialization.Exposed @serialization.FieldName("entry_type")
    int entry_type;

    @serialization.Exposed @serialization.FieldName("entry_id")
    String entry_id;
}
