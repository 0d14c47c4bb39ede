/*
 * Holds a list of inventory entries, each with its own list of price options, as nested static
 * beans that expose only getters.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

public class GoodsListBean {
    /**
     * The field has no setter and no initializer, so getUserInvenList returns null until the field
     * is filled by some means other than these methods; check for null before iterating.
     */
    private List<UserInvenListBean> userInvenList;

    public GoodsListBean() {
    }

    public List<UserInvenListBean> getUserInvenList() {
        return userInvenList;
    }

    public static class UserInvenListBean {
        private int invenId;
        private int invenType;
        private String icon;
        private String remainDate;
        private int wear;
        private List<PriceInfoListBean> priceInfoList;

        public UserInvenListBean() {
        }

        public int getInvenId() {
            return invenId;
        }

        public int getInvenType() {
            return invenType;
        }

        public String getIcon() {
            return icon;
        }

        public String getRemainDate() {
            return remainDate;
        }

        public int getWear() {
            return wear;
        }

        public List<PriceInfoListBean> getPriceInfoList() {
            return priceInfoList;
        }

        /**
         * price is a String while day is an int, so a caller that needs arithmetic on the price
         * must parse it first.
         */
        public static class PriceInfoListBean {
            private String price;
            private int day;

            public PriceInfoListBean() {
            }

            public String getPrice() {
                return price;
            }

            public int getDay() {
                return day;
            }
        }
    }
}
