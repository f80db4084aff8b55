/*
 * Holds one language choice: an image resource id for the row icon, a display name and a locale
 * string.
 */
package com.cyrivia.findphonebyclap.screen.language.model

data class Country(var icon: Int, var name: String, var locale: String)
