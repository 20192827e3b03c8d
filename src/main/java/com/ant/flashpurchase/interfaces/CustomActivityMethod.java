package com.ant.flashpurchase.interfaces;

/**
 * custom activity's listener
 */
public interface CustomActivityMethod {
    /**
     * init activity's data
     */
    void initData();

    /**
     * init activity's view listener
     */
    void initListener();
}
