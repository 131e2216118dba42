/*
 * Lets implicit service intents through Robolectric's context check unless the app under test
 * targets Lollipop or later; PushServiceTest installs it through its Config shadows.
 */
package com.evtanix.plat.android;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

// Android refuses implicit service intents only for apps targeting 21 and up; Robolectric refuses them
// always. The app targets 19 and binds the broker app's services by action, so the host is set right.
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class LegacyServiceIntentShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// The target SDK is read from the running application on every call, so a test that raises
		// it gets Robolectric's normal check again.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
