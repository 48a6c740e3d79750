/*
 * Lazily caches the system TelephonyManager and the ITelephony object returned by the manager's
 * getITelephony method, which is called through reflection. getService first obtains the manager
 * through getManager. It then stores the service on the first successful lookup. A reflection
 * failure is logged and leaves the cache null, so that call returns null and the next call tries
 * again.
 */
package com.android.internal.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.oblatia.lifestyle.core.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Obtains the hidden ITelephony service from the TelephonyManager via reflection.
 */
public final class ITelephonyFactory {
	public static String TAG = "ITelephonyFactory";

	private static TelephonyManager telephonyManager;
	protected static ITelephony telephonyService;

	public static TelephonyManager getManager(Context ctx) {
		if (telephonyManager == null) {
			// The Context passed on the first call supplies the manager, which is kept for all
			// later calls.
			telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public static ITelephony getService(Context ctx) {
		ITelephony res = null;
		// With no manager, null is returned without attempting reflection.
		if (getManager(ctx) != null) {
			if (telephonyService == null) {
				try {
					Log.d(TAG, "Trying to setImage telephonyManager");
					Class telephonyClass = Class.forName(telephonyManager.getClass().getName());
					// getDeclaredMethod only finds methods declared on the manager's exact runtime
					// class, not on its superclasses.
					Method getITelephony = telephonyClass.getDeclaredMethod("getITelephony");
					// Lets invoke skip Java access checks, which would otherwise throw
					// IllegalAccessException if the method is not public.
					getITelephony.setAccessible(true);
					telephonyService = (ITelephony) getITelephony.invoke(telephonyManager);
					Log.d(TAG, "telephonyManager retrieved.");
				} catch (SecurityException e) {
					Log.d(TAG, "SecurityEx cancel call " + e.getMessage());
				} catch (NoSuchMethodException e) {
					Log.d(TAG, "NoSuchMethodEx cancel call " + e.getMessage());
				} catch (ClassNotFoundException e) {
					Log.d(TAG, "ClassNotFounchEx cancel call " + e.getMessage());
				} catch (IllegalArgumentException e) {
					Log.d(TAG, "IllegalArgumentEx cancel call " + e.getMessage());
				} catch (IllegalAccessException e) {
					Log.d(TAG, "IllegalAccessEx cancel call " + e.getMessage());
				} catch (InvocationTargetException e) {
					Log.d(TAG, "InvocationTargetEx cancel call " + e.getMessage());
				}
			}
			res = telephonyService;
		}
		return res;
	}
}
