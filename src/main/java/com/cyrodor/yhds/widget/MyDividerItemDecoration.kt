package com.cyrodor.yhds.widget

import android.content.Context
import android.support.v7.widget.DividerItemDecoration

/**
 * 列表的分割线
 */
class MyDividerItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
