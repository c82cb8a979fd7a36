package cache;

import java.util.HashMap;

public class LruCache<K, V> extends BaseCache<K, V> {
	public HashMap<K, Node<K, V>> nodes = new HashMap<K, Node<K, V>>();
	
	// Keeps an existing entry and returns its value; otherwise adds a new one
	@Override
	public V put(K key, V value) {
		Node<K, V> node = nodes.get(key);
		if (node != null) {
			return node.value;
		}
		nodes.put(key, createNode(key, value));
		return null;
	}

	@Override
	public V remove(K key) {
		V value = super.remove(key);
		nodes.remove(key);
		return value;
	}
	
	@Override
	public Node<K, V> getNode(K key) {
		return nodes.get(key);
	}
	
	public boolean contains(K key) {
		return nodes.containsKey(key);
	}
}
