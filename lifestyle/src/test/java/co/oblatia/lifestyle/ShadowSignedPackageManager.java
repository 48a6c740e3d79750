/*
 * Robolectric shadow of the application package manager that adds a fixed signature when
 * signatures are asked for and none are set, so code that hashes the signing certificate finds
 * one. Other flags, and packages that already have signatures, pass through unchanged.
 */
package co.oblatia.lifestyle;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager, with a signing certificate for packages that have none (on a device
 * every installed package is signed; Robolectric leaves PackageInfo.signatures empty). PhoneState
 * hashes it on start; this test certificate is not the release one.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
	/**
	 * One shared certificate returned for every package that comes back unsigned.
	 */
	private static final Signature TEST_CERTIFICATE = new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});

	@Override
	@Implementation
	protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		PackageInfo info = super.getPackageInfo(packageName, flags);
		// Applies only when GET_SIGNATURES is in the flags and signatures is null; an empty,
		// non-null array is left alone.
		if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
			info.signatures = new Signature[] {TEST_CERTIFICATE};
		}
		return info;
	}
}
