/*
 * Stateless static helpers that both return the given SortedBidiMap's inverseBidiMap() result, one
 * typed as BidiMap and one as OrderedBidiMap.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class SortedBidiMap$_CC<K, V> {
    public static /* synthetic */ BidiMap $default$inverseBidiMap(SortedBidiMap sortedBidiMap) {
        return sortedBidiMap.inverseBidiMap();
    }

    /**
     * Makes the same call as $default$inverseBidiMap, and only the declared return type differs,
     * so callers get an OrderedBidiMap without a cast.
     */
    public static /* synthetic */ OrderedBidiMap $default$inverseBidiMap_2(SortedBidiMap sortedBidiMap) {
        return sortedBidiMap.inverseBidiMap();
    }
}
