package com.solnevex.mainapp.util

/** Inbox message link types; id is the link_type value the server sends. */
enum class MessageLinkTypes(val id: String) {
    Order("Order"),
    Collection("Collection"),
    Product("Product"),
    ExternalLink("ExternalLink"),
    DiscountCode("DiscountCode"),
    VACoupon("VACoupon")
}
