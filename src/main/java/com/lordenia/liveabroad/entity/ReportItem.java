/*
 * Immutable holder for a single name, set once by its constructor.
 */
package com.lordenia.liveabroad.entity;

public class ReportItem {
    private String name;

    public ReportItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
