/*
 * Robolectric tests that start the app's launcher activity over files made in external storage,
 * idle the main looper until the loading view is gone, then read the rows laid out in the
 * RecyclerView. They check that only files over 10 MiB are listed, largest first, with hidden
 * folders skipped. They also check how ticking rows shows and hides the delete button, how
 * deleting updates the list, and that back finishes the activity.
 */
package com.cyrodor.yhds.activity.filesmanager

import android.app.Activity
import android.os.Environment
import android.os.Looper.getMainLooper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cyrodor.yhds.R
import com.cyrodor.yhds.base.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class BigFilesActivityTest {
    private lateinit var activity: Activity

    /** Starts the manifest's launcher activity as Android would, and waits until the scan ends. */
    private fun launch() {
        // Resolving the class from the launch intent checks the manifest's launcher entry rather
        // than naming the activity directly.
        val intent = getApplication().packageManager.getLaunchIntentForPackage("com.cyrodor.yhds")!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(type, intent).setup().get()
        // Up to 500 rounds of idling with 10 ms sleeps, about five seconds, give the scan time to
        // post its results.
        for (i in 0 until 500) {
            shadowOf(getMainLooper()).idle()
            if (view(R.id.big_file_load_bg).visibility == View.GONE) break
            Thread.sleep(10)
        }
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun file(path: String, mib: Long) = File(Environment.getExternalStorageDirectory(), path).also {
        it.parentFile!!.mkdirs()
        // setLength sizes the file without writing data; for example, 12 MiB is 12582912 bytes.
        RandomAccessFile(it, "rw").use { raf -> raf.setLength(mib * 1024 * 1024) }
    }

    private fun rows(): List<View> {
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.big_file_recycleview)
        // Only rows laid out as children are returned, so a long list may show fewer rows than the
        // adapter holds.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.item_file_name).text }

    /**
     * Clicks the checkbox of the first shown row, which toggles it.
     */
    private fun tick() = rows()[0].findViewById<View>(R.id.item_file_check).performClick()

    @Test
    fun launcherOpensBigFiles() {
        launch()
        println("opened ${activity.javaClass.name} in ${activity.application.javaClass.name}")
        assertTrue(activity is BigFilesActivity && activity.application is MyApplication)
        assertEquals(View.VISIBLE, view(R.id.big_tool_bar_back).visibility)
        assertEquals(View.VISIBLE, view(R.id.big_file_recycleview).visibility)
        assertEquals(View.GONE, view(R.id.big_file_delete_but).visibility)
    }

    @Test
    fun listsFilesOver10MiBLargestFirst() {
        file("big12.mkv", 12)
        file("sub/big20.mp4", 20)
        file("exact.bin", 10)
        file("small.txt", 0)
        file(".hidden/big30.mp4", 30)
        launch()
        // exact.bin, at exactly 10 MiB, and small.txt are left out, so the size limit is strict,
        // and big30.mp4 is skipped because its folder is hidden.
        assertEquals(listOf("big20.mp4", "big12.mkv"), names())
        assertEquals(View.GONE, view(R.id.big_file_load_bg).visibility)
    }

    @Test
    fun equalSizesSortWithoutCrash() {
        // Forty files of 11, 12 or 13 MiB give many equal sizes, which the sort must handle.
        for (i in 0 until 40) file("$i", 11L + i % 3)
        launch()
        assertEquals(40, activity.findViewById<RecyclerView>(R.id.big_file_recycleview).adapter!!.itemCount)
    }

    @Test
    fun tickingAndDeleting() {
        val big = file("big20.mp4", 20)
        file("big12.mkv", 12)
        launch()
        val delete = view(R.id.big_file_delete_but)
        tick()
        assertEquals(View.VISIBLE, delete.visibility)
        // The second tick unchecks the same row, and the third checks it again for deletion.
        tick()
        assertEquals(View.GONE, delete.visibility)
        tick()
        delete.performClick()
        assertFalse(big.exists())
        assertEquals(listOf("big12.mkv"), names())
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, delete.visibility)
    }

    @Test
    fun tickedFileGoneFromDiskStaysListed() {
        val big = file("big20.mp4", 20)
        launch()
        tick()
        // The file is removed outside the app before delete is pressed, and the row is still
        // expected afterwards.
        big.delete()
        view(R.id.big_file_delete_but).performClick()
        assertEquals(listOf("big20.mp4"), names())
    }

    @Test
    fun backClosesTheScreen() {
        launch()
        view(R.id.big_tool_bar_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
