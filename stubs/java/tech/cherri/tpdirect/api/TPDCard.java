/*
 * Stand-in for TapPay TPDirect SDK's tech.cherri.tpdirect.api.TPDCard (a vendor AAR that no
 * registry serves). Only the card networks and Google Pay auth methods that the app names.
 */
package tech.cherri.tpdirect.api;

public class TPDCard {

    private TPDCard() {
    }

    /** Card networks; the SDK's internals number them from 1 in this order (Unknown = 1). */
    public enum CardType {
        Unknown, Visa, MasterCard, JCB, AmericanExpress, UnionPay
    }

    /** Google Pay auth methods; numbered from 1 in this order (PanOnly = 1). */
    public enum AuthMethod {
        PanOnly, Cryptogram3DS
    }
}
