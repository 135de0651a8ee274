package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class OrderedMap$_CC<K, V> {
    /**
     * Forwards to mapIterator on the given map. A null orderedMap throws NullPointerException.
     */
    public static /* synthetic */ MapIterator $default$mapIterator(OrderedMap orderedMap) {
        return orderedMap.mapIterator();
    }
}
