/*
 * Has getters only, so both fields are set only when the object is deserialized.
 */
package com.zenvolio.app.bean;

import com.zenvolio.core.bean.OperateAction;

/** A banner over the map: its small image and the action a tap hands on. */
public class MapBanner {

    private String littleImg;
    private OperateAction action;

    public String getLittleImg() {
        return littleImg;
    }

    public OperateAction getAction() {
        return action;
    }
}
