/*
 * Maps a file's extension, ignoring case, to video, audio or image, or to other for anything else,
 * including no extension.
 */
package com.cyrodor.yhds.utils

import java.io.File

object FileTypeUtils {
    /**
     * 根据扩展名判断文件类型
     */
    fun getFileType(file: File): String {
        return when (file.extension.lowercase()) {
            "mp4", "mkv", "avi", "3gp" -> "video"
            "mp3", "wav", "flac", "aac" -> "audio"
            "jpg", "jpeg", "png", "gif" -> "image"
            else -> "other"
        }
    }
}
