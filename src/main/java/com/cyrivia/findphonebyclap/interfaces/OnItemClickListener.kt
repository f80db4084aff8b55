/*
 * Callback that reports which list position the user tapped.
 */
package com.cyrivia.findphonebyclap.interfaces

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
