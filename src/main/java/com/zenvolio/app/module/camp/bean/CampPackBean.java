/*
 * Plain holder for one package that Gson fills from the camp reply, read only through getters.
 * CampInfoFragment binds one of these to each package row, in list order.
 */
package com.zenvolio.app.module.camp.bean;

/** A package of a camp (Gson target). */
public class CampPackBean {

    private long id;
    private String name;
    private String image;
    private int saleCount;
    private double basePrice;
    private int num;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public int getNum() {
        return num;
    }
}
