/*
 * Stateless static helper whose one method returns the given BidiMap's own values() result
 * unchanged.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class BidiMap$_CC<K, V> {
    /**
     * A null bidiMap throws NullPointerException at the call.
     */
    public static /* synthetic */ Collection $default$values(BidiMap bidiMap) {
        return bidiMap.values();
    }
}
