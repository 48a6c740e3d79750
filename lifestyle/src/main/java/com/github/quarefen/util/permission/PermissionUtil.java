/*
 * Wraps the given activity in a new PermissionObject on each call to with.
 */
package com.github.quarefen.util.permission;

import android.support.v7.app.AppCompatActivity;

public class PermissionUtil{

	public static PermissionObject with(AppCompatActivity activity) {
		return new PermissionObject(activity);
	}
}
