package com.ant.flashpurchase.widget.itemTouchHelper;

/**
 * 当item 移动的时候 回调的接口
 **/
public interface ItemTouchHelperAdapter {

    // item 移动的回调
    boolean onItemMove(int fromPosition, int toPosition);

    // item dismiss 的回调
    void onItemDismiss(int position);

}
