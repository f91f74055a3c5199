/*
 * Lazily loads data: becoming user-visible while isFirstLoadData is false schedules the
 * overridable onLazyLoadData hook. Nothing here sets the flag, so each show reloads until a
 * subclass sets it true.
 */
package com.cyrodor.yhds.base

import android.os.Handler
import android.support.v4.app.Fragment
import android.util.Log

abstract class BaseFragment : Fragment(){

    //判断数据是否首次加载
    protected var isFirstLoadData = false
    //判断视图是否可见
    private var isFragmentVisUser = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && !isFirstLoadData){
            //视图可见并且是第一次加载
            isFragmentVisUser = true
            Log.i("BaseFragment","可以懒加载")
            // Posts to the calling thread's looper and runs after 50 ms.
            Handler().postDelayed({onLazyLoadData()},50)
        }else{
            isFragmentVisUser = false
            Log.i("BaseFragment","不可以懒加载")
        }
    }

    //用于懒加载
    open fun onLazyLoadData(){}
}
