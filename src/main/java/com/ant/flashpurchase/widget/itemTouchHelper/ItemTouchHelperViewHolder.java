package com.ant.flashpurchase.widget.itemTouchHelper;

/**
 *     用来给item 选中 刚拖拽 ，item恢复的各个状态变化的时候回调的接口
 **/
public interface ItemTouchHelperViewHolder {

    // item 选中的时候调用
    void onItemSelected();

    // item 拖拽后 恢复的回调
    void onItemClear();
}
