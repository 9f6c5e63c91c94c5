/*
 * Holds the card entries returned by a bank request: a result rebuilt from a Parcel by its parent
 * class, with read-only accessors over its values, including a nested list of further results of
 * the same type.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;

import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class LegacyCardsRequest {
    public static class LegacyCardsResult extends PoiBankResult {

        List<LegacyCardsResult> data;
        int id;
        String key;
        String lastcode;
        String token;
        int type;

        /**
         * Everything is handed to the parent constructor, so none of the fields below is read from
         * the Parcel in this class.
         */
        public LegacyCardsResult(Parcel parcel) {
            super(parcel);
        }

        public List<LegacyCardsResult> data() {
            return data;
        }

        public int id() {
            return id;
        }

        public String key() {
            return key;
        }

        public String lastCode() {
            return lastcode;
        }

        public String token() {
            return token;
        }

        public int type() {
            return type;
        }

    }
}
