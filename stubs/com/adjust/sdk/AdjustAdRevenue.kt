// Stand-in for the Adjust SDK ad revenue event.
package com.adjust.sdk

class AdjustAdRevenue(source: String) {
    fun setRevenue(revenue: Double, currency: String) {}
}
