/*
 * Holds a list of vehicles. Each vehicle has an id, images, a name and a list of prices. The
 * classes have no setters and no parsing code, so every field keeps its default until it is filled
 * from outside.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

public class DriverSeatBean {
    /**
     * Null until it is filled, so check for null before looping over it.
     */
    private List<VehicleJsonBean> vehicleJson;

    public DriverSeatBean() {
    }

    public List<VehicleJsonBean> getVehicleJson() {
        return vehicleJson;
    }

    public static class VehicleJsonBean {
        private int vehicleId;
        private String image;
        private String bgImage;
        private String name;
        private List<PriceListBean> priceList;

        public VehicleJsonBean() {
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public String getImage() {
            return image;
        }

        public String getBgImage() {
            return bgImage;
        }

        public String getName() {
            return name;
        }

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        /**
         * Each entry pairs a price with a number of days.
         */
        public static class PriceListBean {
            private int price;
            private int day;

            public PriceListBean() {
            }

            public int getPrice() {
                return price;
            }

            public int getDay() {
                return day;
            }
        }
    }
}
