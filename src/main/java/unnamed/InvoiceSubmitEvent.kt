package unnamed

/** Posted on "apply_order_draw_invoice" once an invoice was applied for. */
data class InvoiceSubmitEvent(val status: Int)
