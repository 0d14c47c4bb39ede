/*
 * Holds a list of guard entries, each carrying its own list of price options, as nested static
 * beans with getters; only the price option's selected flag has a setter.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

public class GuardBean {
    private List<GuardInfoListBean> guardInfoList;

    public GuardBean() {
    }

    /**
     * Returns the field itself with no copy and no null check, and there is no setter, so it is
     * null until set by some means other than these methods.
     */
    public List<GuardInfoListBean> getGuardInfoList() {
        return guardInfoList;
    }

    public static class GuardInfoListBean {
        private int id;
        private String descImg;
        private int myGuardStatus;
        private List<PriceInfoListBean> priceInfoList;

        public GuardInfoListBean() {
        }

        public int getId() {
            return id;
        }

        public String getDescImg() {
            return descImg;
        }

        public int getMyGuardStatus() {
            return myGuardStatus;
        }

        public List<PriceInfoListBean> getPriceInfoList() {
            return priceInfoList;
        }

        public static class PriceInfoListBean {
            private String day;
            private String price;
            private boolean selected;

            public PriceInfoListBean() {
            }

            public String getDay() {
                return day;
            }

            public String getPrice() {
                return price;
            }

            /**
             * selected starts false for each price option and is the only field of that class with
             * a setter, so it is the one piece of its state a caller can change after the bean
             * exists.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
