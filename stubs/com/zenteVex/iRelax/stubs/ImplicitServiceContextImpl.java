/*
 * Stand-in for Android's service-intent check below target 21: Robolectric throws "Service Intent
 * must be explicit" for any implicit intent, where Android of the app's era only warns.
 */
package com.zenteVex.iRelax.stubs;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServiceContextImpl extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
