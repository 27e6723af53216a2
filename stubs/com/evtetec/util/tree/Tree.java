/* 平台替身：按 id 取节点的树。 */
package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tree {

    private Map<String, Node> nodes = new HashMap<String, Node>();

    /**
     * 加入节点，parentId 的节点尚未加入时先建
     */
    public void addNode(String id, String parentId) {
        Node node = getOrCreate(id);
        if (parentId != null && parentId.length() > 0) {
            getOrCreate(parentId).getChildren().add(node);
        }
    }

    private Node getOrCreate(String id) {
        Node node = nodes.get(id);
        if (node == null) {
            node = new Node(id);
            nodes.put(id, node);
        }
        return node;
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    /**
     * 节点本身及其下所有节点
     */
    public List getAllNodes(Node node) {
        List<Node> result = new ArrayList<Node>();
        if (node != null) {
            result.add(node);
            for (Node child : node.getChildren()) {
                result.addAll(getAllNodes(child));
            }
        }
        return result;
    }
}
