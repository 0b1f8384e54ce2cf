/*
 * Three nested levels match the response JSON: an error value and a list of groups, each group
 * holding country entries. Only reflection fills the private fields, so a missing key stays null
 * or 0.
 */
package com.alrovan.vpn.database;

import java.util.ArrayList;
import java.util.List;

// Server list from the API, read by Gson.
public class LocationObject {

    private int error;
    private List<LocationData> data;

    public int getError() {
        return error;
    }

    public List<LocationData> getData() {
        return data;
    }

    public static class LocationData {

        private ArrayList<LocationDetail> data;

        public ArrayList<LocationDetail> getData() {
            return data;
        }
    }

    public static class LocationDetail {

        /**
         * ConnectVPN matches this exactly, and FlagResolver lower-cases it into a drawable name.
         */
        private String countryShort;
        private String countryLong;

        public String getCountryShort() {
            return countryShort;
        }

        public String getCountryLong() {
            return countryLong;
        }
    }
}
