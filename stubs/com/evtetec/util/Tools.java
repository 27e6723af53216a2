/* 平台替身：集合工具。 */
package com.evtetec.util;

import java.util.List;

public class Tools {

    /**
     * 把第二个列表中第一个列表没有的元素加到第一个列表；第二个为 null 时不加（flag 在此不用）
     */
    public static List getUnion(List list, List other, boolean flag) {
        if (other != null) {
            for (Object o : other) {
                if (!list.contains(o)) {
                    list.add(o);
                }
            }
        }
        return list;
    }
}
