/*
 * Base response fields; success holds only when status equals 1, so default 0 fails.
 */
package com.ant.flashpurchase.models.base;

public class BaseModel {
    /**
     * 1 成功
     */
    public int status;
    public String msg;



    public boolean isResultSuccess() {
        return status == 1;
    }
}
