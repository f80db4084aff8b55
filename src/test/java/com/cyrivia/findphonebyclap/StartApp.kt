package com.cyrivia.findphonebyclap

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app as a launcher would and prints each screen it reaches (README's start command). */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        var screen = AppRunner.launch()
        while (true) {
            println("== ${screen.javaClass.simpleName}: " + AppRunner.texts(screen.window.decorView).joinToString(" | "))
            screen = AppRunner.next() ?: break
        }
    }
}
