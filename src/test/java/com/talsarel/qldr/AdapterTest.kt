/*
 * Robolectric tests of three BaseQuickAdapter adapters that show the same two items in a
 * RecyclerView inside a PuActivity. Helpers look up bound item views by adapter position and read
 * which drawable resource an ImageView was created from. The collect mark must toggle the item's
 * url in the list that StringListStore stores, and switch between the collected_n and collected_p
 * drawables to match. The last test checks that StringListStore reads back a saved list.
 */
package com.talsarel.qldr

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.mate.push.utils.PuActivity
import com.talsarel.qldr.adapter.QldrCollectedAdapter
import com.talsarel.qldr.adapter.QldrDance1Adapter
import com.talsarel.qldr.adapter.QldrDance2Adapter
import com.talsarel.qldr.bean.QldrDanceEntity
import com.talsarel.qldr.utils.StringListStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdapterTest {

    /**
     * Only the second item carries a message, and the collected adapter test relies on that to
     * pick a different card for each item.
     */
    private val first = QldrDanceEntity(R.drawable.qldr_svg_collected_n, "https://example.org/1", "One")
    private val second = QldrDanceEntity(R.drawable.qldr_svg_collected_p, "https://example.org/2", "Two", "Hello")

    private lateinit var list: RecyclerView

    /**
     * Each call builds a new activity and list. Idling after setList lets layout run, so view
     * holders exist for both positions.
     */
    private fun show(adapter: BaseQuickAdapter<QldrDanceEntity, BaseViewHolder>) {
        val activity = Robolectric.buildActivity(PuActivity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        adapter.setList(listOf(first, second))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idling first lets any rebind after a click finish. The !! fails the test if no holder is
     * bound at that position.
     */
    private fun item(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The shadow's createdFromResId tells which drawable resource the ImageView shows.
     */
    private fun drawableOf(position: Int, id: Int) =
        shadowOf(item(position).findViewById<ImageView>(id).drawable).createdFromResId

    private fun textOf(position: Int, id: Int) = item(position).findViewById<TextView>(id).text.toString()

    /**
     * Expects the stored list to be empty at the start. The first click must store exactly this
     * item's url and show collected_p, and the second click must remove it and show collected_n
     * again.
     */
    private fun assertMarkToggles(position: Int, markId: Int) {
        val url = listOf(first, second)[position].url
        assertEquals(R.drawable.qldr_svg_collected_n, drawableOf(position, markId))
        item(position).findViewById<View>(markId).performClick()
        assertEquals(listOf(url), StringListStore.getList(""))
        assertEquals(R.drawable.qldr_svg_collected_p, drawableOf(position, markId))
        item(position).findViewById<View>(markId).performClick()
        assertEquals(emptyList<String>(), StringListStore.getList(""))
        assertEquals(R.drawable.qldr_svg_collected_n, drawableOf(position, markId))
    }

    @Test
    fun dance1ShowsPicturesAndTogglesCollected() {
        show(QldrDance1Adapter())
        assertEquals(first.pic, drawableOf(0, R.id.iv_dance))
        assertEquals(second.pic, drawableOf(1, R.id.iv_dance))
        // Marking item 0 must leave item 1 unmarked. The second click clears the store again
        // before item 1 is checked.
        item(0).findViewById<View>(R.id.iv_collect).performClick()
        assertEquals(R.drawable.qldr_svg_collected_p, drawableOf(0, R.id.iv_collect))
        assertEquals(R.drawable.qldr_svg_collected_n, drawableOf(1, R.id.iv_collect))
        item(0).findViewById<View>(R.id.iv_collect).performClick()
        assertMarkToggles(1, R.id.iv_collect)
    }

    @Test
    fun dance2ShowsTextAndTogglesCollected() {
        show(QldrDance2Adapter())
        // This adapter binds the title and message text as well as the picture.
        assertEquals("Two", textOf(1, R.id.tv_title))
        assertEquals("Hello", textOf(1, R.id.tv_msg))
        assertEquals(second.pic, drawableOf(1, R.id.iv_dance))
        assertMarkToggles(0, R.id.iv_collect)
    }

    @Test
    fun collectedPicksCardByMessage() {
        show(QldrCollectedAdapter())
        // An item with no message shows the first card and hides the second. An item with a
        // message shows the second card, with its title and message in that card's views.
        assertEquals(View.VISIBLE, item(0).findViewById<View>(R.id.cl_collect1).visibility)
        assertEquals(View.GONE, item(0).findViewById<View>(R.id.cl_collect2).visibility)
        assertEquals(View.GONE, item(1).findViewById<View>(R.id.cl_collect1).visibility)
        assertEquals(View.VISIBLE, item(1).findViewById<View>(R.id.cl_collect2).visibility)
        assertEquals("Two", textOf(1, R.id.tv_title2))
        assertEquals("Hello", textOf(1, R.id.tv_msg2))
        assertEquals(first.pic, drawableOf(0, R.id.iv_dance1))
        // Each card has its own mark view, and both must toggle the same stored list.
        assertMarkToggles(0, R.id.iv_collect1)
        assertMarkToggles(1, R.id.iv_collect2)
    }

    @Test
    fun storeKeepsListsAcrossRestart() {
        // The list is saved, and then init is run again before reading. An unknown key must still
        // give an empty list.
        StringListStore.putList("key", listOf("a", "b"))
        shadowOf(Looper.getMainLooper()).idle()
        StringListStore.init(RuntimeEnvironment.getApplication())
        assertEquals(listOf("a", "b"), StringListStore.getList("key"))
        assertEquals(emptyList<String>(), StringListStore.getList("unknown"))
    }
}
