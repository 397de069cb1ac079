/*
 * Holds one payment option's id, account, amount, eta, actions, and nullable expiry and
 * collect-data action.
 */
package uniffi.yttrium_wcpay

data class PaymentOption (
    var id: kotlin.String,
    var account: kotlin.String,
    var amount: PayAmount,
    var etaS: kotlin.Long,
    var expiresAt: kotlin.Long?,
    var actions: List<Action>,
    var collectData: CollectDataAction?
) {
    companion object

}
