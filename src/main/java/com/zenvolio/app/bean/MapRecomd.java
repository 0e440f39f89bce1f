/*
 * Gson fills the fields by name. The no-argument constructor serves that path, and the
 * two-argument one builds section header rows. equals and hashCode use the same four fields, so
 * the entries work consistently in hash-based collections.
 */
package com.zenvolio.app.bean;

import java.util.Objects;

/** An entry the map recommends (Gson target): a filter (type 1), sort (2), expert (3) or marquee item (4), with its data JSON and weight. */
public class MapRecomd {

    private String name;
    private String img;
    private String data;
    private int type;
    private long weight;

    public MapRecomd() {
    }

    /** A section header: its name and the section's negative type. */
    public MapRecomd(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public long getWeight() {
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapRecomd)) {
            return false;
        }
        MapRecomd other = (MapRecomd) o;
        // img is left out of the comparison, so two entries that differ only in their image count
        // as equal.
        return type == other.type && weight == other.weight && Objects.equals(name, other.name) && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, data, type, weight);
    }
}
