/*
 * Generic holder that pairs a key with a value plus an optional type label, all set freely.
 * toString leaves out type, e.g. "[steps = 12]".
 */
package co.oblatia.lifestyle.core.habitlab.fact;

/**
 * A mutable key and value pair whose fields are set directly; type names the fact it belongs to.
 */
public class KeyValueFact<K, V> {

    public K key;

    public V value;

    public String type;

    public KeyValueFact() {
    }

    public KeyValueFact(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public KeyValueFact(String type, K key, V value) {
        this(key, value);
        this.type = type;
    }

    @Override
    public String toString() {
        return "[" + this.key + " = " + this.value + "]";
    }
}
