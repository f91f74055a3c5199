/*
 * Scans a directory tree for regular files larger than 10 MiB, lists them in a RecyclerView with
 * the largest first, and deletes the ones the user checks. onInitData sets up a filter, the shared
 * mDataset list and its adapter, then starts the SearchEngine. Each onFind batch appends
 * qualifying files to mDataset and posts message 1001 to the handler, which re-sorts the list and
 * refreshes the adapter. onFinish hides the loading overlay. Checking items slides the delete
 * button in or out, and clearData removes the deleted entries from the same list the adapter
 * shows.
 */
package com.cyrodor.yhds.activity.filesmanager

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.cyrodor.yhds.R
import com.cyrodor.yhds.activity.filesmanager.adapter.FileManagerAdapter
import com.cyrodor.yhds.base.BaseActivity
import com.cyrodor.yhds.entity.FileEntity
import com.cyrodor.yhds.search.filter.FileFilter
import com.cyrodor.yhds.search.searchengine.FileItem
import com.cyrodor.yhds.search.searchengine.SearchEngine
import com.cyrodor.yhds.utils.AnimationUtil
import com.cyrodor.yhds.utils.FileModuleManager
import com.cyrodor.yhds.utils.FileTypeUtils
import com.cyrodor.yhds.widget.MyDividerItemDecoration

import java.io.File
import java.util.Comparator

/**
 * Listens for clicks on the toolbar back control and the delete button registered in onInitView.
 */
class BigFilesActivity:BaseActivity(),View.OnClickListener {
    override fun onInflaterLayout(): Int {
        return R.layout.activity_big_files
    }

    /**
     * 文件管理的适配器
     */
    private var fileManagerAdapter: FileManagerAdapter? = null
    /**
     * 数据
     */
    private var mDataset:ArrayList<FileEntity>? = null
    /**
     * 用来布局的布局管理器
     */
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * 文件的搜索引擎
     */
    private var searchEngine: SearchEngine? = null
    /**
     * 文件过滤器
     */
    private var filter: FileFilter? = null
    /**
     * 查找的路径
     */
    private var path:File?=null
    /**
     * The handler receives one 1001 message per matched file, so the list is re-sorted after each
     * addition. The no-argument Handler binds to the looper of the thread that builds the
     * activity.
     */
    private val handler = @SuppressLint("HandlerLeak") object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1001->{
                    // Sorting is skipped while the list is still empty.
                    if(mDataset?.size!! > 0){
                        sortData()
                    }
                }
            }
        }
    }
    override fun onInitView() {
        this.findViewById<LinearLayout>(R.id.big_tool_bar_back).setOnClickListener(this)
        this.findViewById<View>(R.id.big_file_delete_but).setOnClickListener(this)
    }

    override fun onInitData() {
        /**
         * 初始化过滤器
         */
        this.filter = FileFilter()
        this.filter?.withKeyword("")
        this.filter?.withExtension("")//设置检索所有
        this.filter?.withSizeLimit(0L,-1)//不限制文件大小
        this.filter?.showHidden(false)
        // With no path set, the scan starts at the external storage root. A path that was set must
        // be a directory, or initialization fails with IllegalArgumentException.
        if (path == null) {
            this.path = Environment.getExternalStorageDirectory()
        } else {
            if (!path!!.isDirectory) {
                throw IllegalArgumentException("the path must be a directory")
            }
        }
        // The adapter holds this same list instance, so later adds, removes and sorts on mDataset
        // are what the RecyclerView displays once it is notified.
        this.mDataset = ArrayList()
        this.fileManagerAdapter = FileManagerAdapter(mDataset!!,this)
        fileManagerAdapter!!.setOnItemClickListener(object : FileManagerAdapter.OnItemClickListener{
            // Stores the new check state, then counts checked entries across the whole list. One
            // or more checked entries slides the delete button into view over 500 ms. Zero checked
            // entries moves it back down. Any exception here is caught and ignored.
            override fun OnItemClick(position: Int, check: Boolean) {
                try {
                    mDataset?.get(position)?.isCheck = check
                    var num = 0
                    for (index in 0 until mDataset?.size!!) {
                        val entity = mDataset!![index]
                        if (entity.isCheck) {
                            num++
                        }
                    }
                    if (num > 0) {
                        AnimationUtil.with().bottomMoveToViewLocation(this@BigFilesActivity.findViewById(R.id.big_file_delete_but), 500)
                    } else {
                        AnimationUtil.with().moveToViewBottom(this@BigFilesActivity.findViewById(R.id.big_file_delete_but), 500)
                    }
                } catch (e: Exception) {

                }

            }

            override fun OnItemClick(position: Int, fileEntity: FileEntity) {
                TODO("not implemented")
            }
        })
        this.mLayoutManager = LinearLayoutManager(this)
        mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        mLayoutManager!!.reverseLayout = false
        val mMyDividerItemDecoration = MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        this.findViewById<RecyclerView>(R.id.big_file_recycleview).layoutManager = this.mLayoutManager
        this.findViewById<RecyclerView>(R.id.big_file_recycleview).addItemDecoration(mMyDividerItemDecoration)
        this.findViewById<RecyclerView>(R.id.big_file_recycleview).adapter = this.fileManagerAdapter
        filter?.withKeyword("")
        // The engine must be built before start() is called. The loading overlay shown next stays
        // visible until the engine's onFinish callback hides it.
        initializeSearchEngine()
        searchEngine?.start()
        findViewById<RelativeLayout>(R.id.big_file_load_bg).visibility = View.VISIBLE
    }

    /**
     * 初始化搜索引擎
     */
    private fun initializeSearchEngine() {
        // Requires onInitData to have set both filter and path first. Otherwise a
        // NullPointerException is thrown before any engine is created.
        if (filter == null || path == null) {
            throw NullPointerException("the filter and path cannot be null!")
        }
        searchEngine = SearchEngine(path!!, filter!!)
        searchEngine?.setCallback(object : SearchEngine.SearchEngineCallback {
            override fun onSearchDirectory(file: File) {
            }

            override fun onFinish() {
                findViewById<RelativeLayout>(R.id.big_file_load_bg).visibility = View.GONE
                Log.e("大文件管理","onFinish() returned:--------- ${mDataset!!.size}")
            }
            // Directories are skipped. A file qualifies only if it is strictly larger than
            // 10,485,760 bytes (10 × 1024 × 1024), so a file of exactly 10 MiB is left out. Each
            // qualifying file becomes an unchecked entry tagged with the big-file module and its
            // detected type.
            override fun onFind(items: List<FileItem>) {
                if (items.isNotEmpty()) {
                    for (fileItem in items) {
                        if (!fileItem.file.isDirectory) {
                            if (fileItem.file.length() > 1024 * 1024 * 10) {
                                val entity = FileEntity()
                                entity.isCheck = false
                                entity.module = FileModuleManager.FILE_MODULE_BIG
                                entity.type = FileTypeUtils.getFileType(fileItem.file)
                                entity.file = fileItem.file
                                mDataset!!.add(entity)
                                handler.sendEmptyMessage(1001)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The back control closes the screen, and the delete button removes the checked files.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.big_tool_bar_back -> finish()
            R.id.big_file_delete_but -> clearData()
            else -> {

            }
        }
    }

    /**
     * 删除选中的数据
     */
    fun clearData() {
        try {
            // 倒序遍历，删除元素时不影响尚未遍历的下标
            for (index in mDataset!!.indices.reversed()) {
                val fileEntity = mDataset!![index]
                // An entry leaves the list only when its file exists and delete() returns true. A
                // missing file or a failed delete leaves the entry in place and still checked.
                if (fileEntity.isCheck) {
                    if (fileEntity.file.exists()) {
                        val isDel = fileEntity.file.delete()
                        if (isDel) {
                            this.mDataset!!.removeAt(index)
                        }
                    }
                }
            }
            // The toast and the button hiding run even if some deletions failed. Any exception
            // skips them and is only printed.
            this.fileManagerAdapter!!.notifyDataSetChanged()
            Toast.makeText(this, "删除完成", Toast.LENGTH_SHORT).show()
            AnimationUtil.with().moveToViewBottom(findViewById(R.id.big_file_delete_but), 500)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 排序数据
     */
    private fun sortData() {
        // Returns 1 when o1 is smaller and 0 when both are equal, so larger files come first; a
        // 20 MiB file sorts ahead of a 12 MiB file.
        this.mDataset?.sortWith(Comparator { o1, o2 ->
            val size = o1.file.length()
            val other = o2.file.length()
            if (size < other){
                1
            }else if (size > other){
                -1
            }else{
                0
            }
        })
        // The whole adapter is refreshed because sorting can move every row.
        this.fileManagerAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan started in onInitData when the activity is destroyed.
        searchEngine?.stop()
    }
}
