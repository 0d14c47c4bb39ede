/*
 * Wraps one beauty filter entry: a name, a resource id, an int description and a filter type.
 * Equality and hashing use only the name. Two instances with the same non-empty name therefore
 * count as one in sets and maps, whatever their other fields hold.
 */
package com.lordenia.liveabroad.live;

import android.text.TextUtils;

/**
 * 滤镜数据对象
 * <p>
 *
 * @note 定义美颜Filter的一层封装功能
 */

public class FilterInfo {

    private String name;
    private int resId;
    private int description;
    private int filterType;

    /**
     * Builds an entry with only a name; resId, description and filterType stay 0.
     */
    public static FilterInfo create(String name) {
        return new FilterInfo(name);
    }

    public FilterInfo(String name) {
        this.name = name;
    }

    public FilterInfo(String name, int resId, int description, int filterType) {
        this.name = name;
        this.resId = resId;
        this.description = description;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public int getDescription() {
        return description;
    }

    public int getFilterType() {
        return filterType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterInfo filter = (FilterInfo) o;

        // An empty or null name makes the object unequal to every other instance, even one with
        // the same empty name. The identity check above still lets it equal itself.
        if (!TextUtils.isEmpty(name)) {
            return name.equals(filter.getName());
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Matches equals: every null or empty name hashes to 0, which is consistent because such
        // objects only ever equal themselves.
        if (!TextUtils.isEmpty(name)) {
            return name.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "Filter{" +
                "filterName=" + '\'' + name + '\'' + ", " +
                "resId=" + resId + ", " +
                "description=" + description + ", " +
                "filterType=" + filterType + '}';
    }
}
