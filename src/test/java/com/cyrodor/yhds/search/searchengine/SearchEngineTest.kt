/*
 * Runs SearchEngine over a temp directory, using a FileFilter built from the given options, and
 * collects the names of plain files reported through onFind, idling the main looper until onFinish
 * arrives. filterRules builds a small tree and checks each filter rule against it.
 */
package com.cyrodor.yhds.search.searchengine

import android.os.Looper.getMainLooper
import com.cyrodor.yhds.search.filter.FileFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SearchEngineTest {
    private val root = Files.createTempDirectory("search").toFile()

    /** The names of the files that the whole walk under root finds. */
    private fun find(keyword: String = "", extension: String = "", min: Long = 0, max: Long = -1, hidden: Boolean = false): Set<String> {
        val filter = FileFilter()
        filter.withKeyword(keyword)
        filter.withExtension(extension)
        filter.withSizeLimit(min, max)
        filter.showHidden(hidden)
        val found = HashSet<String>()
        var finished = false
        val engine = SearchEngine(root, filter)
        engine.setCallback(object : SearchEngine.SearchEngineCallback {
            override fun onSearchDirectory(file: File) {}
            override fun onFind(items: List<FileItem>) {
                // Folders that pass the filter are reported too, so only files are counted.
                items.filter { it.file.isFile }.forEach { found.add(it.file.name) }
            }
            override fun onFinish() {
                finished = true
            }
        })
        engine.start()
        // Up to 500 idles with 10 ms sleeps, about five seconds, let the worker thread's posts
        // arrive.
        for (i in 0 until 500) {
            shadowOf(getMainLooper()).idle()
            if (finished) break
            Thread.sleep(10)
        }
        return found
    }

    @Test
    fun filterRules() {
        for ((path, size) in listOf("Report.pdf" to 10, "a/movie.mp4" to 100, "a/b/report.mp4" to 1000,
                ".cache/report.txt" to 10, ".hidden.mp4" to 10)) {
            File(root, path).also { it.parentFile!!.mkdirs() }.writeBytes(ByteArray(size))
        }
        // By default .hidden.mp4 is hidden by its name, and .cache is never entered, so report.txt
        // isn't found.
        assertEquals(setOf("Report.pdf", "movie.mp4", "report.mp4"), find())
        // The keyword ignores case, so Report.pdf matches.
        assertEquals(setOf("Report.pdf", "report.mp4"), find(keyword = "report"))
        assertEquals(setOf("movie.mp4", "report.mp4"), find(extension = "mp4"))
        // Both bounds are inclusive, so only the 100-byte file fits.
        assertEquals(setOf("movie.mp4"), find(min = 100, max = 100))
        // With hidden files shown, .cache is entered as well.
        assertEquals(setOf("Report.pdf", "movie.mp4", "report.mp4", "report.txt", ".hidden.mp4"), find(hidden = true))
    }
}
