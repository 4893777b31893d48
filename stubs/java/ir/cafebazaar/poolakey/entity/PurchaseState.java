/*
 * Stand-in for the Cafe Bazaar billing library (Poolakey), which no registry here serves. It holds
 * only the types that LicenseUtilities names; it makes no connection and reports no purchase, so
 * every user stays unpaid.
 */
package ir.cafebazaar.poolakey.entity;

public enum PurchaseState {
    PURCHASED,
    REFUNDED
}
