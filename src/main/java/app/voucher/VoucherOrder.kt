/*
 * Builds the voucher list to show by dropping restricted codes and replacing VCHR with snack and
 * drink entries. For example, [FAST, DRNK, VCHR] with restrictedParam FAST gives [DRNK, SNAK], and
 * [LNGE, VCHR] with no match gives [LNGE, SNAK, DRNK].
 */
package app.voucher

object VoucherOrder {

    fun orderVouchers(tempVoucherItems: MutableList<String>, restrictedParam: String) : ArrayList<String> {
        var vouchers = ArrayList<String>()
        var allowedVouchers = ArrayList<String>()
        var containVchr = false
        var containDrnk = false
        // Split on commas without trimming, so with FAST, LNGE the second entry keeps its leading
        // space and does not remove LNGE.
        val splittedRestrictedParam: List<String> = restrictedParam.split(',')
        tempVoucherItems.forEach {
            if (!splittedRestrictedParam.contains(it)) {
                allowedVouchers.add(it)
            }
        }
        allowedVouchers.forEach {
            // Matching trims the code, but the untrimmed item is the one kept; VCHR is only
            // recorded and never added itself.
            when(it.trim()) {
                "LNGE" -> vouchers.add(it)
                "FAST" -> vouchers.add(it)
                "VCHR" -> containVchr = true
                "DRNK" -> {
                    vouchers.add(it)
                    containDrnk = true
                }
                else -> vouchers.add(it)
            }
        }
        //when both DRNK and VCHR are present then add SNAK
        if (containDrnk && containVchr) {
            vouchers.add("SNAK")
        } // VCHR without DRNK then add both SNAK and DRNK
        else if (!containDrnk && containVchr) {
            vouchers.add("SNAK")
            vouchers.add("DRNK")
        }
        return vouchers
    }
}
