// Stand-in for the Adjust SDK log level.
package com.adjust.sdk

enum class LogLevel {
    VERBOSE
}
