/*
 * A deprecated item tag that reports an empty subtitle and uses the cell's description as its
 * journal label, or null for a null cell.
 */
package com.talraria.app.feature.discover;

@Deprecated
public class DiscoverExperiencesItemTag extends DiscoverItemTag {

    protected DiscoverExperiencesItemTag() {
        super(null, null, null, null);
    }

    @Override
    public final String buildSubtitle(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem) {
        return "";
    }

    @Override
    public final String buildJournalLabel(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        return cell == null ? null : cell.description();
    }
}
