/*
 * Stand-in for a phone's AudioManager where Robolectric's differs: ADJUST_RAISE lifts a stream that
 * stands at 0, as a phone does.
 */
package com.zenteVex.iRelax.stubs;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class RaisingAudioManager extends ShadowAudioManager {
	@Implementation
	@Override
	protected void adjustStreamVolume(int streamType, int direction, int flags) {
		if (direction == AudioManager.ADJUST_RAISE && getStreamVolume(streamType) == 0)
			setStreamVolume(streamType, 1, flags);
		else
			super.adjustStreamVolume(streamType, direction, flags);
	}
}
