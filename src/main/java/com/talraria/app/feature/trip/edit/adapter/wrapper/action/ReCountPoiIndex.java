/*
 * Runnable that renumbers the wrappers in the manager's linked chain. Content and ContentProduct
 * wrappers get consecutive POI indexes, and every visited wrapper gets its position in the
 * manager. With a start wrapper, only the wrappers after it are renumbered, continuing from the
 * index of the nearest content wrapper at or before it. With none, the whole chain is walked from
 * the first sorted wrapper. The optional callback runs once the walk ends.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

@Deprecated
public class ReCountPoiIndex implements Runnable {

    private Context mContext;
    private int mRequestCode;
    PoiInTripWrapper mPoiInTripWrapper;

    public interface ReCountPoiIndexCallback {
        void onReCounted();
    }

    private ReCountPoiIndexCallback mCallback;

    @Override
    public final void run() {

        // The start wrapper picks the partial renumbering. Without one, the chain is renumbered
        // from its head.
        if (null != mPoiInTripWrapper) {

            // find the nearest content wrapper at or before the current one
            PoiInTripWrapper tempWrapper = mPoiInTripWrapper;
            if (tempWrapper.getType() != "Content") {
                do {
                    tempWrapper = tempWrapper.getLastWrapper();
                } while (null != tempWrapper && tempWrapper.getType() != "Content");
            }

            // With no content wrapper behind the start, counting resumes from 0, so the next
            // content wrapper becomes index 1.
            int poiIndex = null != tempWrapper ? tempWrapper.getPoiIndex() : 0;
            // Positions after the start continue from the start wrapper's own index in the
            // manager. A start at position 4 makes the next wrapper 5.
            int position = PoiInTripWrapperMgr.getOrCreate(mContext).getWrapperIndex(mPoiInTripWrapper);

            tempWrapper = mPoiInTripWrapper.getNextWrapper();
            while (null != tempWrapper) {

                // Only these two types advance the POI index. Other types keep theirs but still
                // receive a position.
                switch (tempWrapper.getType()) {
                    case "Content":
                    case "ContentProduct": {
                        poiIndex++;
                        tempWrapper.setPoiIndex(poiIndex);
                        break;
                    }
                }

                position++;
                tempWrapper.setPositionInMgr(position);

                tempWrapper = tempWrapper.getNextWrapper();
            }
        } else {

            // POI indexes begin at 1 and positions at 0. For example, a chain Header, Content,
            // ContentProduct gets positions 0, 1, 2 and POI indexes 1, 2.
            int counter = 1;
            int pos = 0;
            PoiInTripWrapper wrapper = (PoiInTripWrapper) PoiInTripWrapperMgr.getOrCreate(mContext).getSortedListWrappers().get(pos);

            while (true) {
                if (null == wrapper) break;

                switch (wrapper.getType()) {
                    case "Content":
                    case "ContentProduct": {
                        wrapper.setPoiIndex(counter);
                        counter++;
                        break;
                    }
                }

                wrapper.setPositionInMgr(pos);

                wrapper = wrapper.getNextWrapper();
                pos++;
            }
        }

        // The callback fires after either branch.
        if (null != mCallback) {
            mCallback.onReCounted();
        }
    }
}
