package com.google.android.play.core.grouping.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_grouping.zza;
import com.google.android.gms.internal.playcore_grouping.zzb;
import com.google.android.gms.internal.playcore_grouping.zzc;

/**
 * Binder callback interface that receives the result of a grouping API token request.
 */
public interface IGroupingApiServiceCallback extends IInterface {
  /**
   * Called with the result of a grouping API token request.
   *
   * @param bundle Result of the request.
   *
   * @throws RemoteException
   */
  void onRequestGroupingApiToken(@NonNull Bundle bundle) throws RemoteException;

  /**
   * Abstract implementation of {@link IGroupingApiServiceCallback} interface inherited from
   * {@link zzb}.
   */
  abstract class Stub extends zzb implements IGroupingApiServiceCallback {

    /**
     * Constructor for default implementation of {@link IGroupingApiServiceCallback}.
     */
    public Stub() {
      // The descriptor must match the one used in asInterface and Proxy, or the two sides will not
      // pair up.
      super("com.google.android.play.core.grouping.protocol.IGroupingApiServiceCallback");
    }

    /**
     * Translates an {@link IBinder} object into an implementation of
     * {@link IGroupingApiServiceCallback}, wrapping it in a {@link Proxy} when it is not local.
     *
     * @param iBinder Binder of the remote callback.
     * @return {@link IGroupingApiServiceCallback} instance for the binder, or {@code null} for a
     *     null binder.
     *
     */
    @NonNull
    public static IGroupingApiServiceCallback asInterface(@NonNull IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      // In the same process this returns the local callback, so the call skips parceling.
      IInterface iInterface = iBinder
          .queryLocalInterface("com.google.android.play.core.grouping.protocol"
              + ".IGroupingApiServiceCallback");
      if (iInterface instanceof IGroupingApiServiceCallback) {
        return (IGroupingApiServiceCallback) iInterface;
      }
      // Callbacks living in another process are wrapped so calls are sent as transactions.
      return new Proxy(iBinder);
    }

    @Override
    protected boolean dispatchTransaction(int code, @NonNull Parcel data,  @NonNull Parcel reply,
        int flags) throws RemoteException {
      // Only code 2 is handled; returning false marks any other code as not handled here.
      if (code != 2) {
        return false;
      }
      // The single Bundle argument is read exactly as Proxy writes it.
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      onRequestGroupingApiToken(bundle);
      return true;
    }

    /**
     * Proxy to translate {@link IBinder} object into implementation of {@link IGroupingApiServiceCallback}
     * that clients use to invoke the binder.
     */
    public static class Proxy extends zza implements IGroupingApiServiceCallback {
      Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.grouping.protocol.IGroupingApiServiceCallback");
      }

      @Override
      public void onRequestGroupingApiToken(@NonNull Bundle bundle) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, bundle);
        // Code 2 must match the code checked in dispatchTransaction.
        zzb(2, parcel);
      }
    }
  }
}
