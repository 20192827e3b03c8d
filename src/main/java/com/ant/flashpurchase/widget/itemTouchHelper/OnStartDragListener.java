/*
 * Lets a list hand over a ViewHolder so its drag can be started.
 */
package com.ant.flashpurchase.widget.itemTouchHelper;

import android.support.v7.widget.RecyclerView;

/**
 *                    用来启动item 拖拽的接口
 **/

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
