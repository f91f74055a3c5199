package com.cyrodor.yhds.entity

import java.io.File

/**
 * 列表中的一个文件
 */
class FileEntity {
    /**
     * 是否选中
     */
    var isCheck = false
    /**
     * 所属模块
     */
    var module = 0
    /**
     * 文件类型
     */
    var type = ""
    /**
     * 文件
     */
    lateinit var file: File
}
