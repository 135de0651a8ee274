/* Part of the Mobile Ads stand-in (see AdView). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
