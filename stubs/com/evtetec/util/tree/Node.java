/* 平台替身：树节点。 */
package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private String id;

    private List<Node> children = new ArrayList<Node>();

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<Node> getChildren() {
        return children;
    }
}
