// Stand-in for the Baidu location SDK (not served): one location result as LocationClient reports it.
package com.baidu.location;

/**
 * Holds only the type, coordinates, country, province and city; the Baidu class carries more, such
 * as address, radius and time.
 */
public final class BDLocation {

    public static final int TYPE_GPS = 61;
    /** No fix could be made. */
    public static final int TYPE_SERVER_ERROR = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String country, String province, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
