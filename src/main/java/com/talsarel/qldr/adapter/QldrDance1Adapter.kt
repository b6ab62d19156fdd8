/*
 * Shows a dance picture with a collect heart for each QldrDanceEntity. The heart icon depends on
 * whether item.url is in the list that StringListStore holds under the key from
 * StringDecryptor.decrypt. Tapping the heart calls toggleCollected, which flips that membership in
 * storage and rebinds the row.
 */
package com.talsarel.qldr.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talsarel.qldr.R
import com.talsarel.qldr.bean.QldrDanceEntity
import com.talsarel.qldr.utils.StringListStore

import StringHolder.StringHolder.StringHolder.StringHolder.StringDecryptor

class QldrDance1Adapter :
    BaseQuickAdapter<QldrDanceEntity, BaseViewHolder>(R.layout.qldr_item_dance1) {

    private fun toggleCollected(position: Int, showId: String) {
        val collected =
            StringListStore.getList(StringDecryptor.decrypt("", "")).toMutableList()
        // An id that is already stored is removed, otherwise it is appended. The full list is
        // written back each time.
        if (collected.contains(showId)) {
            collected.remove(showId)
        } else {
            collected.add(showId)
        }
        StringListStore.putList(StringDecryptor.decrypt("", ""), collected)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: QldrDanceEntity) {
        holder.getView<AppCompatImageView>(R.id.iv_dance).setImageResource(item.pic)
        holder.getView<AppCompatImageView>(R.id.iv_collect).also { iv ->

            if (StringListStore.containsInList(StringDecryptor.decrypt("", ""), item.url)) {
                iv.setImageResource(R.drawable.qldr_svg_collected_p)
            } else {
                iv.setImageResource(R.drawable.qldr_svg_collected_n)
            }
            // holder.layoutPosition is looked up at the moment of the tap, so the refreshed
            // position matches where the row sits then.
            iv.setOnClickListener {
                toggleCollected(holder.layoutPosition, item.url)
            }
        }
    }
}
