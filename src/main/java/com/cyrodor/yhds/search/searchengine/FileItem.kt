package com.cyrodor.yhds.search.searchengine

import java.io.File

/**
 * 搜索到的一个文件
 */
class FileItem(val file: File)
