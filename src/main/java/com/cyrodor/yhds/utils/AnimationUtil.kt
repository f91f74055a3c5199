/*
 * Slides a view up into place from below or down out of sight, changing its visibility. The
 * visibility check makes a repeated call in the same state do nothing.
 */
package com.cyrodor.yhds.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object AnimationUtil {
    fun with(): AnimationUtil {
        return this
    }

    /**
     * 从底部移动到原位置并显示
     */
    fun bottomMoveToViewLocation(view: View, duration: Long) {
        if (view.visibility == View.VISIBLE) return
        view.visibility = View.VISIBLE
        view.startAnimation(slide(1f, 0f, duration))
    }

    /**
     * 移动到底部并隐藏
     */
    fun moveToViewBottom(view: View, duration: Long) {
        if (view.visibility != View.VISIBLE) return
        // 先开始动画再隐藏，隐藏后动画仍会播放完
        view.startAnimation(slide(0f, 1f, duration))
        view.visibility = View.GONE
    }

    private fun slide(fromY: Float, toY: Float, duration: Long): Animation {
        val self = Animation.RELATIVE_TO_SELF
        // RELATIVE_TO_SELF makes the Y values fractions of the view's own height, so 1f starts one
        // full height below its laid-out place.
        val animation = TranslateAnimation(self, 0f, self, 0f, self, fromY, self, toY)
        animation.duration = duration
        return animation
    }
}
