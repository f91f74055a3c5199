/*
 * Walks the tree below path depth-first on one new thread, filters each directory's entries, and
 * posts onSearchDirectory and onFind for each directory, then onFinish, to the main looper. stop()
 * sets a volatile flag that both the walk and every posted action read. After it, the walk cuts
 * short and queued callbacks are dropped. The callback is read only when each post runs.
 */
package com.cyrodor.yhds.search.searchengine

import android.os.Handler
import android.os.Looper
import com.cyrodor.yhds.search.filter.FileFilter
import java.io.File

/**
 * 在后台线程遍历 path 下的所有文件夹，回调在主线程执行
 */
class SearchEngine(private val path: File, private val filter: FileFilter) {
    interface SearchEngineCallback {
        fun onSearchDirectory(file: File)
        fun onFind(items: List<FileItem>)
        fun onFinish()
    }

    private var callback: SearchEngineCallback? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * stop() 之后不再回调
     */
    @Volatile
    private var stopped = false

    fun setCallback(callback: SearchEngineCallback) {
        this.callback = callback
    }

    fun start() {
        Thread {
            search(path)
            post { it.onFinish() }
        }.start()
    }

    fun stop() {
        stopped = true
    }

    private fun search(dir: File) {
        // listFiles gives null for a non-directory or an unreadable one, which ends this branch.
        val files = dir.listFiles() ?: return
        if (stopped) return
        val items = files.filter { file -> filter.accept(file) }.map { file -> FileItem(file) }
        post { it.onSearchDirectory(dir) }
        post { it.onFind(items) }
        for (file in files) {
            // Hidden folders are entered only with showHidden, whether or not the folder passes
            // accept.
            if (file.isDirectory && filter.isVisible(file)) {
                search(file)
            }
        }
    }

    /**
     * 切换到主线程回调
     */
    private fun post(action: (SearchEngineCallback) -> Unit) {
        handler.post {
            if (!stopped) {
                callback?.let(action)
            }
        }
    }
}
