/*
 * Stand-in for the Baidu map search SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

/** The address of a point, or none. */
public class ReverseGeoCodeResult {

    private final String address;
    private final AddressComponent detail = new AddressComponent();

    ReverseGeoCodeResult(String address, String province) {
        this.address = address;
        detail.province = province;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public static class AddressComponent {
        public String province;
    }
}
