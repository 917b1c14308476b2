/*
 * Selects which JSON request GooglePayConfig.buildRequest builds.
 */
package app.binding

enum class PaymentRequestType {
  ReadyToPay,
  PaymentData
}
