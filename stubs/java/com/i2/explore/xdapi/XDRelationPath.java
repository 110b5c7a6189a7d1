// Stand-in for the catalog server's client API: the chain of classes a pointer-reached property goes through.
package com.i2.explore.xdapi;

public class XDRelationPath {
    private final XDRelationNode[] nodes;

    XDRelationPath(XDRelationNode[] nodes) {
        this.nodes = nodes;
    }

    public XDRelationNode[] getAllNodes() {
        return nodes;
    }

    public XDRelationNode getTerminalXDRelationNode() {
        return nodes[nodes.length - 1];
    }
}
