/*
 * Feeds a ViewPager one page per Intro in the list. instantiateItem inflates the intro layout,
 * fills its image and title from the entry at that position, and adds the view to the container.
 * destroyItem removes that same view. The view itself is the page's key object, so
 * isViewFromObject is just an identity check.
 */
package com.cyrivia.findphonebyclap.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.data.model.Intro

/**
 * One intro page per Intro: its image and its title.
 */
class ViewPagerAdapter(
    private val mContext: Context,
    private val mList: ArrayList<Intro>
) : PagerAdapter() {

    override fun getCount(): Int {
        return mList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added by hand below; with true, inflate would
        // return the container instead of the page.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_intro, container, false)
        view.findViewById<ImageView>(R.id.iv).setImageResource(mList[position].image)
        view.findViewById<TextView>(R.id.tvTitle).setText(mList[position].title)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
