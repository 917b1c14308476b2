// Stand-in for the Sonic SDK's controller (Mastercard Sonic, "SonicController"), which is not
// served and which the app holds as app.util.PaymentCache. Only what the app calls so far: each
// payment screen makes one.
package app.util;

public final class PaymentCache {
}
