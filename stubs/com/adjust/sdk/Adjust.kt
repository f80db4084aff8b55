// Stand-in for the Adjust SDK: takes its config and events and sends nothing.
package com.adjust.sdk

object Adjust {
    fun onCreate(adjustConfig: AdjustConfig) {}

    fun onResume() {}

    fun onPause() {}

    fun trackAdRevenue(adjustAdRevenue: AdjustAdRevenue) {}
}
