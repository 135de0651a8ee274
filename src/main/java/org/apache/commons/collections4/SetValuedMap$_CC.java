/*
 * Stateless static helpers that pass one key straight to the given SetValuedMap's get or remove
 * and return its result as a plain Collection.
 */
package org.apache.commons.collections4;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class SetValuedMap$_CC<K, V> {
    public static /* synthetic */ Collection $default$get(SetValuedMap setValuedMap, Object obj) {
        return setValuedMap.get(obj);
    }

    /**
     * A null setValuedMap throws NullPointerException, while obj is passed on unchecked.
     */
    public static /* synthetic */ Collection $default$remove(SetValuedMap setValuedMap, Object obj) {
        return setValuedMap.remove(obj);
    }
}
