/*
 * Plain holder pairing an image Int with a title Int.
 */
package com.cyrivia.findphonebyclap.data.model

data class Intro(
    val image: Int,
    val title: Int
)
