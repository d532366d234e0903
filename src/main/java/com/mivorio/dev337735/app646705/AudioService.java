/*
 * Holds the playback states a broadcast can name; only Paused is defined.
 */
package com.mivorio.dev337735.app646705;

public final class AudioService {
	private AudioService() {
	}

	public enum PlaybackState {
		Paused
	}
}
