package graph;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.core.util.Pools;

/**
 * A directed graph structure to store nodes and edges between them. These nodes can be accessed
 * in ordered manner by using {@link #topologicalSort()} method.
 */
public final class DirectedGraph<T> {
    /**
     * Pool of emptied lists that are reused for outgoing edges. obtainList creates a new list when
     * acquire returns null.
     */
    public final Pools.Pool<ArrayList<T>> pool = new Pools.SimplePool<>(10);
    /**
     * Every node is a key here. Its value is its outgoing list, or null until the node's first
     * outgoing edge is added, so node membership depends only on key presence.
     */
    public final SimpleArrayMap<T, ArrayList<T>> edges = new SimpleArrayMap<>();
    public final ArrayList<T> sortedNodes = new ArrayList<>();
    // used for DFS in sorting.
    public final HashSet<T> visiting = new HashSet<>();

    /**
     * Adds a new edge in the graph.
     * <p>
     * If one of the nodes does not exists in the graph, throws an exception.
     *
     * @param from The source node for the edge.
     * @param to   The destination node for the edge.
     */
    public void addEdge(T from, T to) {
        // Both endpoints must already have been added with addNode. Presence is checked by key, so
        // nodes with a null list still count.
        if (!edges.containsKey(from) || !edges.containsKey(to)) {
            throw new IllegalArgumentException(
                    "All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> list = edges.get(from);
        // Outgoing lists are created lazily, on a node's first outgoing edge.
        if (list == null) {
            list = obtainList();
            edges.put(from, list);
        }
        // Duplicates are not filtered, so adding the same edge twice stores the target twice.
        list.add(to);
    }

    /**
     * Adds a new node in the graph.
     * <p>
     * If node already exists, this method has no effect.
     *
     * @param node The new node.
     */
    public void addNode(T node) {
        if (!edges.containsKey(node)) {
            edges.put(node, null);
        }
    }

    /**
     * Removes all nodes and edges from the graph.
     */
    public void clear() {
        // Lists go back to the pool before the map is cleared. Any list a caller got from getEdges
        // is emptied and may be reused for another node.
        final int size = edges.size();
        for (int i = 0; i < size; i++) {
            final ArrayList<T> list = edges.valueAt(i);
            if (list != null) {
                releaseList(list);
            }
        }
        edges.clear();
    }

    /**
     * Returns the list of keys that has an outgoing edge to the provided node.
     *
     * @param node The node of which we need the incoming edges.
     * @return A list of incoming edge keys or null if there aren't any.
     */
    public List<T> getIncoming(T node) {
        // Scans every node's outgoing list. Returns null rather than an empty list when nothing
        // points at node.
        List<T> result = null;
        for (int i = 0, size = edges.size(); i < size; i++) {
            final ArrayList<T> outgoing = edges.valueAt(i);
            if (outgoing != null && outgoing.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(edges.keyAt(i));
            }
        }
        return result;
    }

    /**
     * Does a topological sort and returns the sorted list.
     * <p>
     * Note that this call clears the algorithm from previous data (e.g. visited flags) so may be
     * heavy.
     *
     * @return An ordered list of nodes where if there is a path from o1 to o2, f(o2) &lt; f(o1)
     * where f is the mapping from the returned list to its index in it.
     */
    public ArrayList<T> topologicalSort() {
        // The returned list is this field itself, so the next call clears and refills it. Callers
        // that keep the result must copy it.
        sortedNodes.clear();
        visiting.clear();
        for (int i = 0, size = edges.size(); i < size; i++) {
            visit(edges.keyAt(i), sortedNodes, visiting);
        }
        return sortedNodes;
    }

    /**
     * Depth-first post-order. A node is appended only after all its targets, so for a->b and b->c
     * the result is [c, b, a]. visited holds only the nodes on the current path, and meeting one
     * again means a cycle. result.contains is a linear scan, and recursion depth equals the
     * longest path.
     */
    public final void visit(T node, final ArrayList<T> result, final HashSet<T> visited) {
        if (result.contains(node)) {
            return;
        }
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        final int size;
        final ArrayList<T> outGoing = edges.get(node);
        if (outGoing != null && (size = outGoing.size()) > 0) {
            for (int i = 0; i < size; i++) {
                visit(outGoing.get(i), result, visited);
            }
        }
        // Removing the node once it is finished keeps a second path into it from being reported as
        // a cycle. The result check then skips it.
        visited.remove(node);
        result.add(node);
    }

    /**
     * Gets the list of outgoing vertices from this `node`.
     *
     * @param node The node of which we want the outgoing vertices.
     * @return A list of outgoing vertices.
     */
    public List getEdges(T node) {
        // Returns the live internal list, or null when the node has no outgoing edges or is
        // absent. Changing the list changes the graph.
        return edges.get(node);
    }

    /**
     * Check whether a vertex is included in the graph or not.
     *
     * @param node the vertex
     * @return true if vertex is in the graph, false otherwise
     */
    public boolean contains(T node) {
        return edges.containsKey(node);
    }

    public final ArrayList<T> obtainList() {
        ArrayList<T> result = pool.acquire();
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public final void releaseList(ArrayList<T> list) {
        // Lists are emptied before pooling so a reused list never carries old edges.
        list.clear();
        pool.release(list);
    }

    /**
     * Check whether there is any edge going to {@param vertex}.
     *
     * @param vertex Edges going to this vertex will be checked
     * @return true if there are any edges going to vertex, false otherwise
     */
    public boolean hasIncoming(T vertex) {
        for (int i = 0, size = edges.size(); i < size; i++) {
            final ArrayList<T> outGoing = edges.valueAt(i);
            if (outGoing != null && outGoing.contains(vertex)) {
                return true;
            }
        }
        return false;
    }
}
