/*
 * Holds one program's identity, its episodes grouped by line in insertion order, and the play
 * position as a page plus an index within that page.
 */
package com.github.tvbox.osc.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class VodInfo {
    public String sourceKey;
    public String id;
    public String name;
    // 线路 -> 选集（按顺序）
    public LinkedHashMap<String, List<VodSeries>> seriesMap = new LinkedHashMap<>();
    public String playFlag;
    public int playIndex;
    public int playGroup;
    public int seriesPageSize = 40;

    /**
     * Turns a page and index into a position in the full list: page 2, index 5 at the default size
     * of 40 gives 2 * 40 + 5 = 85.
     */
    public int getRealPlayIndex() {
        return playGroup * seriesPageSize + playIndex;
    }

    public static class VodSeries {
        public String name;
        public String url;
        public boolean selected;

        public VodSeries(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
