/*
 * Callback for a tap on a photo, given the photo's position.
 */
package com.mivorio.dev337735.app646705;

public interface PhotoSelectListener {
	void openPhoto(int position);
}
