/*
 * Paired callbacks fired when a bottom element is shown or dismissed.
 */
package com.ant.flashpurchase.interfaces;

public interface ShowOrDismissBottomListener {
    void onShowListener();
    void onDismissListener();
}
