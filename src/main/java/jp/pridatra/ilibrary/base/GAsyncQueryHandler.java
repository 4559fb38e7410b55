package jp.pridatra.ilibrary.base;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

/**
 * AsyncQueryHandler whose completion callbacks subclasses override in public.
 */
public abstract class GAsyncQueryHandler extends AsyncQueryHandler {
	public GAsyncQueryHandler(ContentResolver cr) {
		super(cr);
	}
}
