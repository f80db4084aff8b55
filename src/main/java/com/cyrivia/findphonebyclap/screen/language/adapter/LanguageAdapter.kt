/*
 * Binds a list of Country entries to RecyclerView rows holding an icon, a name and a radio button,
 * and passes taps on a row or its radio button to OnItemLanguageListener as that row's adapter
 * position. The selected row is not stored here. When the context is LanguageActivity, each bind
 * checks the radio whose position equals that activity's mPosCheck, so moving the selection needs
 * a rebind.
 */
package com.cyrivia.findphonebyclap.screen.language.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.AdsManager
import com.cyrivia.findphonebyclap.screen.language.LanguageActivity
import com.cyrivia.findphonebyclap.screen.language.model.Country

class LanguageAdapter(
    var context: Context,
    var countries: ArrayList<Country>,
    var onItemLanguageListener: OnItemLanguageListener,
) :
    RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnItemLanguageListener {
        fun onItemLanguageClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_language, parent, false))
    }

    /**
     * Views are looked up with findViewById on every bind, since MyViewHolder caches none.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val country = countries[position]
        holder.itemView.apply {
            this.findViewById<ImageView>(R.id.imgIconFlag).setImageResource(country.icon)
            findViewById<TextView>(R.id.txtNameCountry).text = country.name
            if (this@LanguageAdapter.context is LanguageActivity) {
                this.findViewById<RadioButton>(R.id.rbCheck).isChecked =
                    (this@LanguageAdapter.context as LanguageActivity).mPosCheck == position
                // The radio gets the language accent tint only when AdsManager.isWhiteToolbarColor
                // is false; otherwise it keeps whatever tint the layout gives it.
                if (!AdsManager.isWhiteToolbarColor) {
                    this.findViewById<RadioButton>(R.id.rbCheck).buttonTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(this@LanguageAdapter.context, R.color.color_primary_language)
                        )
                }
            }
            // The position is captured at bind time, so after the list changes the rows must be
            // re-notified for taps to report current indices.
            setOnClickListener { onItemLanguageListener.onItemLanguageClick(position) }
            findViewById<RadioButton>(R.id.rbCheck).setOnClickListener {
                onItemLanguageListener.onItemLanguageClick(
                    position
                )
            }
        }
    }

    override fun getItemCount() = countries.size
}
