package com.netease.cbgbase.common;

/** A pair read from configuration, e.g. a name and its id. */
public class KeyValue<K, V> {
    public K key;
    public V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
