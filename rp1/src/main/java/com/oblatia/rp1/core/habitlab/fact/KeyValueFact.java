/*
 * Generic key-value holder with a free-form type string. toString prints only the key and the
 * value.
 */
package com.oblatia.rp1.core.habitlab.fact;

public class KeyValueFact<K, V> {
    
    public K key;

    public V value;

    public String type;

    @Override
    public String toString() {
        return "[" + this.key + " = " + this.value + "]";
    }
}
