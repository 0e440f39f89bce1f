/*
 * Serializable, so an action can travel in an Intent or a Bundle.
 */
package com.zenvolio.core.bean;

import java.io.Serializable;
import java.util.Map;

/** An action the backend hands the app (Gson target): its id and its params. */
public class OperateAction implements Serializable {

    private int aid;
    /**
     * Null when the JSON has no params; ProtocolHandler checks for that.
     */
    private Map<String, Object> p;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public Map<String, Object> getP() {
        return p;
    }
}
