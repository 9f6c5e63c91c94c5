/*
 * Removes one type code from a list and notifies the write tag's adapter of the position that was
 * removed. While the RecyclerView is computing a layout, it does not notify; it reposts itself on
 * the main thread after 350 ms and tries again.
 */
package com.talraria.app.shop.tag;

import com.talraria.app.util.Util;

import java.util.List;

class TypeRemovalTask implements Runnable {

    final GoodsPartnerWriteTag owner;
    final List types;
    final int type;

    public TypeRemovalTask(GoodsPartnerWriteTag owner, List types, int type) {
        this.owner = owner;
        this.types = types;
        this.type = type;
    }

    @Override
    public final void run() {
        // RecyclerView rejects adapter change notifications during a layout pass, so the whole
        // task is retried later instead.
        if( owner.mRecyclerView.isComputingLayout() ) {
            Util.postDelayedOnMainThread(this, 350L);
            return;
        }

        // Only the first occurrence is removed. If the type is already gone, for example after a
        // rebind, nothing is changed and nothing is notified.
        final int POS = types.indexOf(type);
        if(POS > -1) {
            types.remove(POS);
            GoodsPartnerWriteTag.getAdapter(owner).notifyItemRemoved(POS);
        }
    }
}
