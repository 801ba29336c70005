package com.google.android.play.core.grouping.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.internal.playcore_grouping.zzo;
import com.google.android.gms.internal.playcore_grouping.zzq;
import com.google.android.gms.internal.playcore_grouping.zzs;
import com.google.android.gms.internal.playcore_grouping.zzu;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

/**
 * Service used by {@link GroupingApiManager} to request grouping API token from built-in grouping
 * API.
 */
@WorkerThread
public class GroupingApiService {

  public static final int zzb = 0;
  private static final com.google.android.gms.internal.playcore_grouping.zzd zzc =
      new com.google.android.gms.internal.playcore_grouping.zzd("GroupingnApiService");
  private final String zzd;
  @Nullable @VisibleForTesting final zzo zza;

  /**
   * Constructs the service; the client is only created when {@code zzs.zza(context)} allows it.
   *
   * @param context Context used for requesting grouping API token from built-in grouping API
   *    service.
   */
  public GroupingApiService(@NonNull Context context) {
    // Stored once here; other classes read it back through zzb(GroupingApiService).
    zzd = context.getPackageName();
    // When zzs.zza(context) is false, zza stays null and every request fails straight away.
    if (zzs.zza(context)) {
      zza = new zzo(zzq.zza(context), zzc, "GroupingnApiService",
          zzl.zza, zzh.zza, null);
    } else {
      zza = null;
    }
  }

  /**
   * Requests the grouping API token from built-in grouping API.
   *
   * @param packageName Package name passed along with the request.
   * @param iBinder Binder object passed along with the request.
   *
   * @return {@link Bundle} result wrapped into a {@link Task}; fails with
   *     {@link GroupingApiException} when no client is available.
   */
  @NonNull
  public Task<Bundle> requestGroupingApiToken(@NonNull String packageName,
                                              @NonNull IBinder iBinder) {
    if (zza == null) {
      // Returns an already failed task instead of throwing, so callers handle both cases through
      // the Task.
      return Tasks.forException(new GroupingApiException(1));
    }

    // The same source goes to zzi and also to zzs as its second argument.
    TaskCompletionSource<Bundle> taskCompletionSource = new TaskCompletionSource<>();
    zza.zzs(new zzi(
        this, taskCompletionSource, packageName, iBinder, taskCompletionSource),
        taskCompletionSource);

    // Callers get the continued task built with zzu.zza() and zzg.zza, not the raw task from the
    // source.
    return taskCompletionSource.getTask()
        .continueWithTask(zzu.zza(), zzg.zza);
  }

  /**
   * Returns the logger used in {@link GroupingApiService}.
   */
  static com.google.android.gms.internal.playcore_grouping.zzd zza() {
    return zzc;
  }

  /**
   * Returns the package name stored by the given service.
   */
  static String zzb(GroupingApiService groupingApiService) {
    return groupingApiService.zzd;
  }
}
