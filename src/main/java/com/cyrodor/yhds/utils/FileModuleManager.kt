/*
 * Holds module codes; 1 marks the big-file management module.
 */
package com.cyrodor.yhds.utils

object FileModuleManager {
    /**
     * 大文件管理模块
     */
    const val FILE_MODULE_BIG = 1
}
