/*
 * Orders CollectionWrapper items by type in ascending order and then by index in ascending order.
 * Two items with equal type and equal index compare as equal, so they are treated as the same
 * position when sorted.
 */
package com.talraria.app.feature.trip.container.util;

import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

import java.util.Comparator;

public class CollectionItemComparator implements Comparator<TripContainerCollectionsAdapter.CollectionWrapper>
{
	@Override
	public int compare(TripContainerCollectionsAdapter.CollectionWrapper a, TripContainerCollectionsAdapter.CollectionWrapper b)
	{
		int typeCompare = Integer.compare(a.getType(), b.getType());

		if (typeCompare != 0)
		{
			return typeCompare;
		}

		return Long.compare(a.getIndex(), b.getIndex());
	}
}
