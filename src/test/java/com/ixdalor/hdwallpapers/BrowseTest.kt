/*
 * Robolectric tests of browsing: the Discovery page, the Categories tab, each list type, and the
 * ad slots BaseAdapter inserts. Data comes from the host held by ServerRule. Tests launch the main
 * screen or a list wrapper and wait for data with waitUntil. They then click views and read the
 * Intent each click started. Each Intent is reduced to its type, title and link extras, which say
 * which list the click opens.
 */
package com.ixdalor.hdwallpapers

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.base.BaseAdapter
import com.ixdalor.hdwallpapers.screens.categories.CategoriesFragment
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Discovery, the Categories tab and the wallpaper lists, against the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Kept as a field so a test can call down() to make loading fail and before() to serve data
     * again.
     */
    @get:Rule
    val host = ServerRule()

    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    /**
     * Robolectric removes the Intent it returns, so each call consumes one start, in order.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * A missing type reads as -1 and a missing string as null, so listOf(1, "", "") matches only
     * when all three extras were put.
     */
    private fun Intent.extras() = listOf(getIntExtra("type", -1), getStringExtra("title"), getStringExtra("link"))

    @Test
    fun discoveryShowsItsContentAndEachLinkOpensItsScreen() {
        val main = launchMain()
        waitUntil { visible(main, R.id.slContent) }
        // The pager and its indicator must report the same page count.
        assertEquals(3, main.findViewById<ViewPager>(R.id.viewPagerTop).adapter!!.count)
        assertEquals(3, main.findViewById<PageIndicatorView>(R.id.pageIndicatorViewTop).count)
        // four live wallpapers, three to a page
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPagerLive).adapter!!.count)
        assertEquals(2, main.findViewById<PageIndicatorView>(R.id.pageIndicatorViewLive).count)
        assertEquals("Abstract", main.findViewById<View>(R.id.rlCategory5).findViewById<TextView>(R.id.tvTitle).text)

        main.findViewById<View>(R.id.tv3D).performClick()
        // 3D and Live open list types 1 and 2 with empty title and link, while a category row
        // opens type 3 with its name and JSON path.
        assertEquals(listOf(1, "", ""), nextStarted(main).extras())
        main.findViewById<View>(R.id.tvLive).performClick()
        assertEquals(listOf(2, "", ""), nextStarted(main).extras())
        main.findViewById<View>(R.id.rlCategory2).performClick()
        assertEquals(listOf(3, "City", "category/city.json"), nextStarted(main).extras())

        main.findViewById<View>(R.id.ivFirst3D).performClick()
        val discovery = main.supportFragmentManager.findFragmentByTag("0")!!
        // The LoadingDialog is added by a commit that has not run yet, so pending transactions of
        // the Discovery fragment, tagged "0", are executed first.
        discovery.childFragmentManager.executePendingTransactions()
        assertNotNull(discovery.childFragmentManager.findFragmentByTag(LoadingDialog.TAG))

        main.findViewById<View>(R.id.tvCategory).performClick()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is CategoriesFragment }
        // The Categories link must select the tab at position 2, the same tab the next test picks
        // by index.
        assertEquals(2, main.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)
    }

    @Test
    fun discoveryShowsRetryWhenServerIsDownAndReloads() {
        host.down()
        val main = launchMain()
        waitUntil { visible(main, R.id.llRetry) }
        // The host is restored before the retry click, so content must load again without
        // relaunching the activity.
        host.before()
        main.findViewById<View>(R.id.btnRetry).performClick()
        waitUntil { visible(main, R.id.slContent) }
    }

    @Test
    fun categoryRowOpensItsStaticList() {
        val main = launchMain()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        waitUntil { rowAt(main, 0) != null }
        rowAt(main, 0)!!.performClick()
        assertEquals(listOf(3, "Nature", "category/nature.json"), nextStarted(main).extras())
    }

    @Test
    fun eachListTypeLoadsItsEndpointTwoPerRowAndATapOpensTheDownload() {
        // type, link, wallpapers at that endpoint in the stand-in's data
        for ((type, link, count) in listOf(Triple(0, "", 3), Triple(1, "", 3), Triple(2, "live/ocean.json", 5),
                Triple(3, "category/animals.json", 2))) {
            val activity = wrapper(type, "", link)
            waitUntil { rowAt(activity, 0) != null }
            // Two wallpapers per row, rounded up, plus the ad slot after the first row. For
            // example, 5 wallpapers give 3 rows and 4 items, while 2 give 1 row and 2 items.
            val rows = (count + 1) / 2
            assertEquals("type $type", rows + 1, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
            val cell = rowAt(activity, 0)!!.findViewById<View>(R.id.rlFirst)
            // The cell's tag holds the Wallpaper bound to it, whose type must equal the list's
            // type.
            assertEquals(type, (cell.tag as Wallpaper).type)
            tapFirstWallpaper(activity)
        }
    }

    @Test
    fun theEmptyHalfOfAnOddListsLastRowIgnoresTaps() {
        // three call themes: the row after the ad slot holds the third alone
        val activity = wrapper(0, "", "")
        waitUntil { rowAt(activity, 0) != null }
        // Position 2 is the second wallpaper row, after the first row and the ad slot; scrolling
        // makes the RecyclerView bind it.
        activity.findViewById<RecyclerView>(R.id.rv).scrollToPosition(2)
        waitUntil { rowAt(activity, 2) != null }
        val empty = rowAt(activity, 2)!!.findViewById<View>(R.id.rlSecond)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A raw down and up pair, rather than performClick, so the empty half's own touch
            // handling is what gets tested.
            empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        list.executePendingTransactions()
        // No wallpaper sits in that half, so no LoadingDialog may appear.
        assertNull(list.findFragmentByTag(LoadingDialog.TAG))
    }

    @Test
    fun liveCategoriesSplitIntoRowsOfTwoAndATitleOpensItsList() {
        val activity = wrapper(2, "", "")
        assertEquals("Live wallpapers", activity.findViewById<TextView>(R.id.tvTitle).text)
        waitUntil { rowAt(activity, 0) != null }
        // Ocean (4) makes two rows, Fire (2) and Sky (3) one each, and the ad slot after the first
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        val title = rowAt(activity, 0)!!.findViewById<TextView>(R.id.tvTitle)
        assertEquals("Ocean", title.text)
        title.performClick()
        assertEquals(listOf(2, "Ocean", "live/ocean.json"), nextStarted(activity).extras())
        assertNotNull(rowAt(activity, 2))
        // Position 2 is Ocean's second row, after the ad slot, and only a category's first row
        // shows its title.
        assertTrue(rowAt(activity, 2)!!.findViewById<View>(R.id.tvTitle).visibility == View.GONE)
    }

    @Test
    fun adSlotsSitAfterTheFirstAndSeventhItemsWhereTheListReachesThem() {
        val adapter = BaseAdapter(RuntimeEnvironment.getApplication(), keyStorage())
        adapter.updateDataSet(emptyList())
        assertEquals(0, adapter.itemCount)
        adapter.updateDataSet(listOf("a"))
        // One item gets a slot right after it. Seven get one after the first item and one after
        // the seventh, nine entries in all. An empty list gets none.
        assertEquals(listOf("a", null), adapter.items)
        adapter.updateDataSet(listOf("a", "b", "c", "d", "e", "f", "g"))
        assertEquals(listOf("a", null, "b", "c", "d", "e", "f", "g", null), adapter.items)
    }
}
