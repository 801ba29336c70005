/*
 * Builds GroupingApiManagerImpl objects. The provider passed to the constructor is stored in zza.
 * Each zza() call takes a GroupingApiService from that provider and passes it to newInstance,
 * which runs the GroupingApiManagerImpl constructor.
 */
package com.google.android.play.core.grouping.service;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_grouping.zzw;
import com.google.android.gms.internal.playcore_grouping.zzy;

/**
 * Injectable factory for creating {@link GroupingApiManagerImpl} instances.
 */
public final class GroupingApiManagerImpl_Factory implements zzw<GroupingApiManagerImpl> {
  private final zzy<GroupingApiService> zza;

  @Override
  @NonNull
  public GroupingApiManagerImpl zza() {
    // The service is fetched when zza() runs, not when the factory is built, so each call uses
    // whatever the provider returns at that moment.
    return newInstance(zza.zza());
  }

  public GroupingApiManagerImpl_Factory(zzy<GroupingApiService> serviceProvider) {
    this.zza = serviceProvider;
  }

  public static GroupingApiManagerImpl_Factory create(
          zzy<GroupingApiService> serviceProvider) {
    return new GroupingApiManagerImpl_Factory(serviceProvider);
  }

  @NonNull
  public static GroupingApiManagerImpl newInstance(@NonNull GroupingApiService service) {
    return new GroupingApiManagerImpl(service);
  }
}
