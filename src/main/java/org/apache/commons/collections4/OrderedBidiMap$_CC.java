/*
 * Stateless static helper that returns the given OrderedBidiMap's inverseBidiMap() result, typed
 * only as the wider BidiMap.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class OrderedBidiMap$_CC<K, V> {
    /**
     * A null orderedBidiMap throws NullPointerException.
     */
    public static /* synthetic */ BidiMap $default$inverseBidiMap(OrderedBidiMap orderedBidiMap) {
        return orderedBidiMap.inverseBidiMap();
    }
}
