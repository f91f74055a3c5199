/*
 * Fixes start-up order in onCreate: a subclass returns a layout resource id, sets up views, then
 * loads data.
 */
package com.cyrodor.yhds.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Layout is set before onInitView, so view lookups there find inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置布局
        setContentView(onInflaterLayout())
        //初始化布局
        onInitView()
        //初始化数据
        onInitData()
    }

    //设置布局文件
    protected abstract fun  onInflaterLayout() : Int
    //初始化布局
    protected abstract fun  onInitView()
    //初始化数据
    protected abstract fun  onInitData()
}
