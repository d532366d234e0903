/*
 * Holds the ad placement kinds, of which only content is defined.
 */
package com.mivorio.dev337735.app646705;

public final class AdConfig {
	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
