// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The builder of a parameter object that holds one value, as IAPHelper chains it: b() sets the value, a() builds.
package com.android.billingclient.api;

import java.util.function.Function;

public class ParamsBuilder<V, T> {
    private final Function<V, T> build;
    private V value;

    ParamsBuilder(Function<V, T> build) {
        this.build = build;
    }

    public ParamsBuilder<V, T> b(V value) {
        this.value = value;
        return this;
    }

    public T a() {
        return build.apply(value);
    }
}
