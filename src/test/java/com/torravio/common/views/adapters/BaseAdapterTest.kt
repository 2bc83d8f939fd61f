/*
 * Shows a two-item string list in a RecyclerView hosted by a Robolectric FragmentActivity. It
 * checks that each row shows its item and that a click reports the item and position. A long click
 * returns false with no listener and the listener's result once one is set. clear must empty the
 * caller's own list and, after layout, remove every row.
 */
package com.torravio.common.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlatia.multimedia.databinding.BoundViews
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseAdapterTest {
    /**
     * The TextView is the whole row, which is why rows are cast straight to TextView.
     */
    class TextBinding(val text: TextView) : BoundViews(text)

    class Holder(b: TextBinding) : BaseViewHolder<String, TextBinding>(b) {
        /**
         * super runs first, then the row text is set to the item.
         */
        override fun onBindViewHolder(item: String) { super.onBindViewHolder(item); binder.text.text = item }
    }

    class Adapter : BaseAdapter<String, TextBinding>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextBinding(TextView(parent.context)))
    }

    private val list = RecyclerView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        .apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Without a window, an explicit measure and a 500 by 1000 layout make the RecyclerView create
     * and bind rows; both short rows fit.
     */
    private fun layout() { list.measure(0, 0); list.layout(0, 0, 500, 1000) }
    private fun row(i: Int) = list.getChildAt(i)

    @Test
    fun rowsBindItemsAndReportClicksWithItemAndPosition() {
        val items = arrayListOf("a", "b")
        val clicks = mutableListOf<Pair<String, Int>>()
        val adapter = Adapter()
        adapter.onRecyclerItemClick = object : OnRecyclerItemClick<String> {
            override fun onItemClick(view: View, item: String, position: Int) { clicks += item to position }
        }
        // The same list object is checked after clear, so clear must empty this list rather than a
        // copy.
        adapter.items = items
        list.adapter = adapter
        layout()
        assertEquals(listOf("a", "b"), (0..1).map { (row(it) as TextView).text.toString() })
        row(1).performClick()
        // Exactly one click is recorded, with item "b" at position 1.
        assertEquals(listOf("b" to 1), clicks)

        val holder = list.getChildViewHolder(row(0)) as Holder
        holder.onLongItemClick = null
        // With no long-click listener on the holder, the long click is not consumed and
        // performLongClick returns false.
        assertFalse(row(0).performLongClick())
        holder.onLongItemClick = object : OnRecyclerLongItemClick<String> {
            override fun onLongItemClick(view: View, item: String, position: Int): Boolean { clicks += item to position; return true }
        }
        // The listener's true becomes the result of performLongClick, and it records "a" at
        // position 0.
        assertTrue(row(0).performLongClick())
        assertEquals("a" to 0, clicks.last())

        adapter.clear()
        // Rows are only removed once the RecyclerView lays out again after clear.
        layout()
        assertTrue(items.isEmpty())
        assertEquals(0, list.childCount)
    }
}
