/*
 * Holds a PayPal token string, which may be null and can be replaced.
 */
package io.parking.core.data.user

data class PayPalToken(var token: String?)
