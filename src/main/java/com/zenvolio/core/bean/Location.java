/*
 * Gson-filled latitude and longitude, read and written as public fields.
 */
package com.zenvolio.core.bean;

/** A place (Gson target). */
public class Location {

    public double latitude;
    public double longitude;
}
