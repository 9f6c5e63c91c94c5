/*
 * Wraps one of two batch database operations for SugarTransactionHelper to run inside a
 * transaction. Kind 0 updates every record in items with updateInTx. Any other kind deletes the
 * POIInTripRequest rows whose objectId appears in items.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.cipher.db.SugarRecord;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import java.util.List;

public final class TransactionAction implements SugarTransactionHelper.Callback {
    public final int kind;
    public final List items;

    public TransactionAction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override public final void manipulateInTransaction() {
        switch (kind) {
            case 0: {
                SugarRecord.updateInTx(items);
                break;
            }
            default: {
                // In this case items must contain only Strings; otherwise toArray throws
                // ArrayStoreException.
                new POIInTripRequest().deleteById("objectId", (String[]) items.toArray(new String[0]));
                break;
            }
        }
    }
}
