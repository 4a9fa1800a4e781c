/*
 * The Market's in-app billing binder interface, version 1, which no registry serves: the one call
 * that the app makes, and a Stub that hands a binder of this process to its caller.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {

	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {

		/**
		 * A remote binder gives null here, unlike AIDL's Stub, which wraps it in a proxy.
		 */
		public static IMarketBillingService asInterface(IBinder binder) {
			return binder instanceof IMarketBillingService ? (IMarketBillingService) binder : null;
		}
	}
}
