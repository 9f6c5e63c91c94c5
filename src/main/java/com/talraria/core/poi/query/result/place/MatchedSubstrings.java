package com.talraria.core.poi.query.result.place;

/**
 * A part of a prediction's text that matches the input, as its offset and length.
 */
public class MatchedSubstrings {

    private int offset;

    private int length;

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
