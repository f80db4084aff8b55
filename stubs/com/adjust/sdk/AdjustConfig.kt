// Stand-in for the Adjust SDK config.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(context: Context, appToken: String, environment: String) {
    /**
     * Ignored here; the real SDK sets its log level.
     */
    fun setLogLevel(logLevel: LogLevel) {}

    fun setPreinstallTrackingEnabled(enabled: Boolean) {}

    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
        const val AD_REVENUE_ADMOB = "admob_sdk"
    }
}
