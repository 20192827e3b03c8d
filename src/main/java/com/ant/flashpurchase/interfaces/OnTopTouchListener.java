/*
 * Single callback reporting a touch; implementers decide the reaction.
 */
package com.ant.flashpurchase.interfaces;

public interface OnTopTouchListener {
    void touch();
}
