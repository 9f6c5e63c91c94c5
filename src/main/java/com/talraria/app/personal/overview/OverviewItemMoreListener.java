package com.talraria.app.personal.overview;

/**
 * The row implementations shown here add the offset to the adapter position, and setOffset
 * returns this so calls can be chained.
 */
public interface OverviewItemMoreListener {

    int getItemPosition();

    OverviewItemMoreListener setOffset(int offset);
}
