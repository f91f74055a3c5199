/*
 * Holds the search conditions set through the with methods and showHidden, and tests files against
 * them. isVisible decides whether a file or folder is shown or entered, and accept adds the name,
 * extension and size checks. With its defaults, any visible file passes.
 */
package com.cyrodor.yhds.search.filter

import java.io.File

class FileFilter {
    private var keyword = ""
    private var extension = ""
    private var minSize = 0L
    /**
     * -1 表示不限制大小
     */
    private var maxSize = -1L
    private var showHidden = false

    fun withKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun withExtension(extension: String) {
        this.extension = extension
    }

    fun withSizeLimit(min: Long, max: Long) {
        this.minSize = min
        this.maxSize = max
    }

    fun showHidden(show: Boolean) {
        this.showHidden = show
    }

    /**
     * 是否显示或进入该文件（夹）
     */
    fun isVisible(file: File): Boolean {
        return showHidden || !file.name.startsWith(".")
    }

    /**
     * 文件是否符合全部条件
     */
    fun accept(file: File): Boolean {
        val size = file.length()
        // Keyword and extension ignore case, and an empty value matches any name; both size bounds
        // are inclusive, so min 100 and max 100 keep only a 100-byte file.
        return isVisible(file) && file.name.contains(keyword, true) &&
                (extension.isEmpty() || file.extension.equals(extension, true)) &&
                size >= minSize && (maxSize == -1L || size <= maxSize)
    }
}
