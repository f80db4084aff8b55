/*
 * Counts up in whole seconds by turning each CountDownTimer tick's remaining time into elapsed
 * seconds for onCount.
 */
package com.cyrivia.findphonebyclap.utils

import android.os.CountDownTimer

abstract class CountUpTimer(private val secondsInFuture: Int, countUpIntervalSeconds: Int) : CountDownTimer((secondsInFuture*1000L), (countUpIntervalSeconds * 1000L)) {

    override fun onTick(msUntilFinished: Long) {
        // For example, 10 seconds with 7400 ms left gives (10000 − 7400) / 1000 = 2 after
        // truncation.
        val currentCount = ((secondsInFuture * 1000L) - msUntilFinished) / 1000
        onCount(currentCount.toInt())
    }

    abstract fun onCount(count: Int)
}
