/*
 * Binds collected dance entries to a row that holds two alternative layouts, a picture-only card
 * and a card with title and message, and shows one of them for each item. The collected state is a
 * string list in StringListStore, kept under the key returned by StringDecryptor.decrypt, and
 * item.url is each entry's id. Tapping either heart calls toggleCollected, which rewrites the
 * stored list and rebinds the row so that convert picks the new icon.
 */
package com.talsarel.qldr.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talsarel.qldr.R
import com.talsarel.qldr.bean.QldrDanceEntity
import com.talsarel.qldr.utils.StringListStore

import StringHolder.StringHolder.StringHolder.StringHolder.StringDecryptor

class QldrCollectedAdapter :
    BaseQuickAdapter<QldrDanceEntity, BaseViewHolder>(R.layout.qldr_item_collected) {

    /**
     * Reads, changes and writes back the whole list. An id that is present is removed (only the
     * first match goes), otherwise it is appended, so two taps restore the original set.
     */
    private fun toggleCollected(position: Int, showId: String) {
        val collected =
            StringListStore.getList(StringDecryptor.decrypt("", "")).toMutableList()
        if (collected.contains(showId)) {
            collected.remove(showId)
        } else {
            collected.add(showId)
        }
        StringListStore.putList(StringDecryptor.decrypt("", ""), collected)
        // This only redraws the row. The item stays in the adapter data even after it is
        // uncollected.
        notifyItemChanged(position)

    }

    override fun convert(holder: BaseViewHolder, item: QldrDanceEntity) {
        holder.getView<AppCompatImageView>(R.id.iv_dance1).setImageResource(item.pic)
        holder.getView<AppCompatImageView>(R.id.iv_collect1).also { iv ->
            if (StringListStore.containsInList(StringDecryptor.decrypt("", ""), item.url)) {
                iv.setImageResource(R.drawable.qldr_svg_collected_p)
            } else {
                iv.setImageResource(R.drawable.qldr_svg_collected_n)
            }
            iv.setOnClickListener {
                // layoutPosition is read when the heart is tapped, not when the row is bound, so a
                // row that has moved since binding still refreshes the right position.
                toggleCollected(holder.layoutPosition, item.url)
            }
        }

        holder.getView<AppCompatTextView>(R.id.tv_title2).text = item.title
        holder.getView<AppCompatTextView>(R.id.tv_msg2).text = item.msg
        holder.getView<AppCompatImageView>(R.id.iv_dance2).setImageResource(item.pic)
        holder.getView<AppCompatImageView>(R.id.iv_collect2).also { iv ->

            if (StringListStore.containsInList(StringDecryptor.decrypt("", ""), item.url)) {
                iv.setImageResource(R.drawable.qldr_svg_collected_p)
            } else {
                iv.setImageResource(R.drawable.qldr_svg_collected_n)
            }
            iv.setOnClickListener {
                toggleCollected(holder.layoutPosition, item.url)
            }
        }
        // Picks the layout. When msg is null or "", the picture-only cl_collect1 shows; any text,
        // for example "Slow waltz", shows cl_collect2. Both halves are bound above so that either
        // one can be shown.
        if (item.msg.isNullOrEmpty()) {
            holder.getView<ConstraintLayout>(R.id.cl_collect1).visibility = View.VISIBLE
            holder.getView<ConstraintLayout>(R.id.cl_collect2).visibility = View.GONE
        } else {
            holder.getView<ConstraintLayout>(R.id.cl_collect1).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.cl_collect2).visibility = View.VISIBLE
        }
    }
}
