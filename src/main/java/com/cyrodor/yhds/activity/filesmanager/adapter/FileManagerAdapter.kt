/*
 * Binds each FileEntity of the given list to a row that shows the file's name, its size as
 * readable text, and a checkbox that mirrors isCheck. Ticking or unticking a checkbox reports the
 * row position and the new state to the listener set through setOnItemClickListener. The adapter
 * never writes isCheck itself, so the listener must update the entity. The list is held by
 * reference, so its owner must call the adapter's notify methods after changing it.
 */
package com.cyrodor.yhds.activity.filesmanager.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.cyrodor.yhds.R
import com.cyrodor.yhds.entity.FileEntity

class FileManagerAdapter(private val list: ArrayList<FileEntity>, private val context: Context) :
    RecyclerView.Adapter<FileManagerAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun OnItemClick(position: Int, check: Boolean)
        fun OnItemClick(position: Int, fileEntity: FileEntity)
    }

    /**
     * Stays null until setOnItemClickListener is called, and the safe call drops checkbox changes
     * made before that.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_file_name)
        val size: TextView = view.findViewById(R.id.item_file_size)
        val check: CheckBox = view.findViewById(R.id.item_file_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_manager, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = list[position]
        holder.name.text = entity.file.name
        // File.length() gives 0 for a file that no longer exists, so such a row shows a zero size.
        holder.size.text = Formatter.formatFileSize(context, entity.file.length())
        // 先去掉监听，复用的行设置选中状态时不回调
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = entity.isCheck
        // The listener is attached only after isChecked is set, so restoring the state of a reused
        // row reports nothing, and the position reported is the one bound here.
        holder.check.setOnCheckedChangeListener { _, isChecked -> onItemClickListener?.OnItemClick(position, isChecked) }
    }
}
