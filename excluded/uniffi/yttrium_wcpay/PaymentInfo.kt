/*
 * Groups a payment's status, amount, expiry, merchant and nullable buyer.
 */
package uniffi.yttrium_wcpay

data class PaymentInfo (
    var status: PaymentStatus,
    var amount: PayAmount,
    var expiresAt: Long,
    var merchant: MerchantInfo,
    var buyer: BuyerInfo?
) {
    companion object

}
