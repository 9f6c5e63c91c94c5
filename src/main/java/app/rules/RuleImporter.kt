/*
 * Writes the given POIInTripRequest list to the database in one batch, called back from inside a
 * transaction.
 */
package app.rules

import com.talraria.app.request.POIInTripRequest
import com.talraria.core.cipher.db.SugarRecord
import com.talraria.core.cipher.db.SugarTransactionHelper

class RuleImporter(@JvmField val rules: ArrayList<POIInTripRequest>) : SugarTransactionHelper.Callback
{
    override fun manipulateInTransaction() {
        SugarRecord.updateInTx(rules)
    }
}
