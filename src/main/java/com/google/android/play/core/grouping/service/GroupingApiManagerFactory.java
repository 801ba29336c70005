package com.google.android.play.core.grouping.service;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Factory to build instances of {@link GroupingApiManager}.
 */
public class GroupingApiManagerFactory {

  /**
   * Private, so instances come only through the static create method.
   */
  private GroupingApiManagerFactory() {
  }

  /**
   * Creates {@link GroupingApiManager} object.
   */
  @NonNull
  public static GroupingApiManager create(@NonNull Context context) {
    return zzf.zza(context).zza();
  }
}
