/*
 * Shared base holder so one adapter can return both course rows and empty rows.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseCourseViewHolder(view: View) : RecyclerView.ViewHolder(view)
