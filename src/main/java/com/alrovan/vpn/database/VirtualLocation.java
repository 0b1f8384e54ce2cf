/*
 * Filled by Gson through VPNApplication.getVirtualLocation, which keys each entry by its
 * upper-case country code.
 */
package com.alrovan.vpn.database;

// A country's map drawable and its point on the 800x400 map grid.
public class VirtualLocation {

    private String mapindex;
    private int x;
    private int y;

    public String getMapindex() {
        return mapindex;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
