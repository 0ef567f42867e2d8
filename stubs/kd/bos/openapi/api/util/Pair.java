/*
 * Stand-in for the platform's api Pair, as a candidate key (a parameter name and its value) of a
 * mapped row.
 */
package kd.bos.openapi.api.util;

public class Pair<K, V> extends kd.bos.openapi.common.util.Pair<K, V> {
    public Pair(K key, V value) {
        super(key, value);
    }
}
