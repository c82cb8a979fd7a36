package app.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import collection.CompactList;
import collection.CompactMap;

public class DependencyGraph {

    public final Object nodePool;
    public final Object dependencies;
    public final Object order;
    public final Object visiting;

    /**
     * Fields are typed Object because mode 1 stores other containers. addNode and visit cast to
     * SimpleArrayMap, so they need a graph built with another mode.
     */
    public DependencyGraph(int mode) {
        if (mode != 1) {
            nodePool = new Pools.SimplePool(10);
            dependencies = new SimpleArrayMap<>();
            order = new ArrayList<>();
            visiting = new HashSet<>();
            return;
        }
        // Mode 1 keeps a different set of containers in the same fields
        nodePool = new CompactMap<>();
        dependencies = new SparseArray<>();
        order = new CompactList<>();
        visiting = new CompactMap<>();
    }

    public void addNode(Object node) {
        // Only an absent node gets a null entry, so adding a node twice keeps its dependency list.
        boolean contained = ((SimpleArrayMap) dependencies).indexOfKey(node) >= 0;
        if (!contained) {
            ((SimpleArrayMap) dependencies).put(node, null);
        }
    }

    // Depth-first visit: appends a node after its dependencies and rejects cycles
    public void visit(Object node, ArrayList visited, HashSet visiting) {
        if (visited.contains(node)) {
            return;
        }

        // A node still in visiting is on the current path, so reaching it again means a cycle.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);

        ArrayList dependents = (ArrayList) ((SimpleArrayMap) dependencies).getOrDefault(node, null);
        if (dependents != null) {
            for (int i = 0, count = dependents.size(); i < count; i++) {
                visit(dependents.get(i), visited, visiting);
            }
        }

        visiting.remove(node);
        visited.add(node);
    }
}
