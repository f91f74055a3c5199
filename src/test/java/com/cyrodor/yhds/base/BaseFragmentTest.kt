/*
 * Checks BaseFragment's lazy loading on the main looper. Becoming visible schedules onLazyLoadData
 * about 50 ms later. Once the subclass has set isFirstLoadData to true, another visible hint
 * doesn't load again.
 */
package com.cyrodor.yhds.base

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    class LazyFragment : BaseFragment() {
        var loads = 0

        override fun onLazyLoadData() {
            loads++
            isFirstLoadData = true
        }
    }

    @Test
    fun loadsOnceAbout50msAfterBecomingVisible() {
        val fragment = LazyFragment()
        val looper = shadowOf(getMainLooper())
        fragment.userVisibleHint = false
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(0, fragment.loads)
        fragment.userVisibleHint = true
        // 49 ms falls just short of the delay, and one more millisecond reaches it.
        looper.idleFor(Duration.ofMillis(49))
        assertEquals(0, fragment.loads)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(1, fragment.loads)
        fragment.userVisibleHint = true
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(1, fragment.loads)
    }
}
