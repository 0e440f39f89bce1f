/*
 * Gson fills the private fields by reflection, so the field names must match the JSON keys type,
 * content, con, ext and name.
 */
package com.zenvolio.core.bean;

/** A piece of rich content (Gson target): its type (2 text, 3 image, 5 link, ...) and its content. */
public class CommonContent {

    private int type;
    /**
     * What content's con means depends on type, so read type first.
     */
    private Content content;

    public int getType() {
        return type;
    }

    public Content getContent() {
        return content;
    }

    /** The text, the image url or the link's action JSON, with the link's extras. */
    public static class Content {

        private String con;
        private Ext ext;

        public String getCon() {
            return con;
        }

        public Ext getExt() {
            return ext;
        }
    }

    public static class Ext {

        private String name;

        public String getName() {
            return name;
        }
    }
}
