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
 * Binder interface used to request a grouping API token.
 */
public interface IGroupingApiService extends IInterface {

  /**
   * Requests a grouping API token; the result is delivered to the given callback.
   *
   * @param bundle Extra data passed with the request.
   * @param iGroupingApiServiceCallback Callback that receives the result.
   *
   * @throws RemoteException
   */
  void requestGroupingApiToken(@NonNull Bundle bundle,
      @NonNull IGroupingApiServiceCallback iGroupingApiServiceCallback) throws RemoteException;

  /**
   * Abstract implementation of {@code IGroupingApiService} interface inherited from
   * {@link zzb}.
   */
  abstract class Stub extends zzb implements IGroupingApiService {

    /**
     * Constructor for default implementation of {@link IGroupingApiService}.
     */
    public Stub() {
      // The descriptor must match the one used in asInterface and Proxy, or lookups and
      // transactions will not pair up.
      super("com.google.android.play.core.grouping.protocol.IGroupingApiService");
    }

    /**
     * Translates an {@link IBinder} object into an implementation of
     * {@link IGroupingApiService}, wrapping it in a {@link Proxy} when it is not local.
     *
     * @param iBinder Binder of the remote IGroupingApiService.
     * @return {@link IGroupingApiService} instance for the binder, or {@code null} for a null
     *     binder.
     */
    @NonNull
    public static IGroupingApiService asInterface(@NonNull IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      // In the same process this returns the local object, so calls skip parceling and go straight
      // to it.
      IInterface iInterface = iBinder
          .queryLocalInterface("com.google.android.play.core.grouping.protocol.IGroupingApiService");
      if (iInterface instanceof IGroupingApiService) {
        return (IGroupingApiService) iInterface;
      }
      // Any other binder, including one from another process, gets wrapped so calls are marshalled
      // as transactions.
      return new Proxy(iBinder);
    }

    @Override
    protected boolean dispatchTransaction(int code, @NonNull Parcel data, @NonNull Parcel reply,
        int flags) throws RemoteException {
      // Only transaction code 2 is handled; returning false reports any other code as not handled
      // here.
      if (code != 2) {
        return false;
      }
      // Arguments are read in the order Proxy writes them: Bundle first, then the callback binder.
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      // A null binder written by the proxy becomes a null callback here.
      IGroupingApiServiceCallback asInterface = IGroupingApiServiceCallback.Stub
          .asInterface(data.readStrongBinder());
      zzc.zzb(data);
      requestGroupingApiToken(bundle, asInterface);
      return true;
    }

    /**
     * Proxy to translate {@link IBinder} object into implementation of {@link IGroupingApiService}
     * that clients use to invoke the binder.
     */
    public static class Proxy extends zza implements IGroupingApiService {
      Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.grouping.protocol.IGroupingApiService");
      }

      @Override
      public void requestGroupingApiToken(@NonNull Bundle bundle,
          @NonNull IGroupingApiServiceCallback iGroupingApiServiceCallback) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, bundle);
        // A null callback is sent as a null binder rather than throwing.
        parcel.writeStrongBinder(iGroupingApiServiceCallback == null ? null
            : iGroupingApiServiceCallback.asBinder());
        // Code 2 must match the code checked in dispatchTransaction.
        zzb(2, parcel);
      }
    }
  }
}
