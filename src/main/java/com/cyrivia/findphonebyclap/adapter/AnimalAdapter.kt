/*
 * Shows a list of Animal records in a RecyclerView, with one layout_item_animal row per item. Each
 * bind loads the animal's image with Glide, which shows the cat drawable while loading or on
 * failure. It then sets the name and reports the row's position to the OnItemClickListener when
 * the row is tapped.
 */
package com.cyrivia.findphonebyclap.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.data.model.Animal
import com.cyrivia.findphonebyclap.interfaces.OnItemClickListener

@SuppressLint("UseCompatLoadingForDrawables")
class AnimalAdapter(
    private val mContext: Context,
    private val mList: ArrayList<Animal>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<AnimalAdapter.MyViewHolder>() {
    private var ITEM_SOUND = 0
    val ITEM_ADS = 1

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.layout_item_animal, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemView = holder.itemView
        val animal = mList[position]

        Glide.with(mContext)
            .load(animal.image)
            .placeholder(R.drawable.cat)
            .error(R.drawable.cat)
            .into(itemView.findViewById<ImageView>(R.id.ivSound))

        // If the layout uses marquee ellipsizing, the text only scrolls while the view is
        // selected.
        itemView.findViewById<TextView>(R.id.tvName).isSelected = true
        itemView.findViewById<TextView>(R.id.tvName).text = animal.name

        // The listener gets the position captured at bind time, which is an index into mList.
        itemView.setOnClickListener {
            onItemClickListener.onItemClick(position)
        }
    }

    /**
     * The row count is the size of mList, so every Animal passed in gets one row.
     */
    override fun getItemCount(): Int {
        return mList.size
    }
}
