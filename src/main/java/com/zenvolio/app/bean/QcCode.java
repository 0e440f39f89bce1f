/*
 * Has setters only. It is built in code and then turned into JSON, giving the keys type,
 * schemeName and data, with iid and rid nested under data.
 */
package com.zenvolio.app.bean;

/** What the shop's QR code carries (Gson-serialised). */
public class QcCode {

    private int type;
    private String schemeName;
    private Info data;

    public void setType(int type) {
        this.type = type;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setData(Info data) {
        this.data = data;
    }

    /**
     * Serialized as the nested "data" object.
     */
    public static class Info {

        private long iid;
        private long rid;

        public void setIid(long iid) {
            this.iid = iid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }
    }
}
