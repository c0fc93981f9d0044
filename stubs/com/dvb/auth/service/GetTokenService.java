/*
 * Stand-in for the set-top box's entitlement (token) service, an AIDL service of the box that is not
 * rebuilt. Box is the box's service (package com.dvb.auth.service, action com.dvb.auth.service.GetTokenService):
 * its binder answers no user and no products unless a test's own call gives it some.
 */
package com.dvb.auth.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GetTokenService extends IInterface {
	String getUserInfo() throws RemoteException;

	String getProducts() throws RemoteException;

	abstract class Stub extends Binder implements GetTokenService {
		private static final String DESCRIPTOR = "com.dvb.auth.service.GetTokenService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static GetTokenService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof GetTokenService ? (GetTokenService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	class Box extends Service {
		private volatile String userInfo = "{}";
		private volatile String products;

		/** What the box answers from now on: the user as JSON, the products as {"products":[{"prodId":..}]}. */
		public void give(String userInfo, String products) {
			this.userInfo = userInfo;
			this.products = products;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return new Stub() {
				public String getUserInfo() {
					return userInfo;
				}

				public String getProducts() {
					return products;
				}
			};
		}
	}
}
