/*
 * Stand-in for the Cafe Bazaar billing library (Poolakey), which no registry here serves. It holds
 * only the types that LicenseUtilities names; it makes no connection and reports no purchase, so
 * every user stays unpaid.
 */
package ir.cafebazaar.poolakey.config;

public class PaymentConfiguration {

    private final SecurityCheck localSecurityCheck;

    public PaymentConfiguration(SecurityCheck localSecurityCheck) {
        this.localSecurityCheck = localSecurityCheck;
    }
}
