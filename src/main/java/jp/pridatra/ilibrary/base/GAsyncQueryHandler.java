/*
 * Turns AsyncQueryHandler's protected completion hooks into public abstract callbacks. Each final
 * override passes its token, cookie and result unchanged to the matching onXxxCompleted method, so
 * a subclass implements those four instead of the framework hooks.
 */
package jp.pridatra.ilibrary.base;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * AsyncQueryHandler that hands each finished operation to a public callback for subclasses.
 */
public abstract class GAsyncQueryHandler extends AsyncQueryHandler {
	public GAsyncQueryHandler(ContentResolver cr) {
		super(cr);
	}

	/**
	 * Final, so a subclass cannot skip the forwarding. The cursor is handed on as received and is
	 * never closed here, so onQueryCompleted owns it.
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		onQueryCompleted(token, cookie, cursor);
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		onInsertCompleted(token, cookie, uri);
	}

	@Override
	protected final void onUpdateComplete(int token, Object cookie, int result) {
		onUpdateCompleted(token, cookie, result);
	}

	@Override
	protected final void onDeleteComplete(int token, Object cookie, int result) {
		onDeleteCompleted(token, cookie, result);
	}

	public abstract void onQueryCompleted(int token, Object cookie, Cursor cursor);

	public abstract void onInsertCompleted(int token, Object cookie, Uri uri);

	public abstract void onUpdateCompleted(int token, Object cookie, int result);

	public abstract void onDeleteCompleted(int token, Object cookie, int result);
}
