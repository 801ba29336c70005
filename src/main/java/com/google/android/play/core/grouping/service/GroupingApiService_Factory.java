/*
 * Builds GroupingApiService objects from a Context supplied by the provider stored in zza. zza()
 * fetches the context and hands it to newInstance, which runs the service constructor.
 */
package com.google.android.play.core.grouping.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_grouping.zzw;
import com.google.android.gms.internal.playcore_grouping.zzy;

/**
 * Injectable factory for creating {@link GroupingApiService} instances.
 */
public final class GroupingApiService_Factory implements zzw<GroupingApiService> {
  private final zzy<Context> zza;

  @NonNull
  public static GroupingApiService newInstance(@NonNull Context context) {
    return new GroupingApiService(context);
  }

  @Override
  @NonNull
  public GroupingApiService zza() {
    // The provider is queried on every call, and newInstance always constructs a new object, so
    // two calls yield two distinct services.
    return newInstance(zza.zza());
  }

  public GroupingApiService_Factory(zzy<Context> contextProvider) {
    this.zza = contextProvider;
  }

  public static GroupingApiService_Factory create(
          zzy<Context> contextProvider) {
    return new GroupingApiService_Factory(contextProvider);
  }
}
