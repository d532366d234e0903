/*
 * Passes straight through to the support library's FileProvider to turn a file into a content URI
 * under the given authority.
 */
package com.mivorio.dev337735.app646705;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
