/*
 * Wraps a private AsyncTask subclass so that subclasses implement doInBackground and the optional
 * hooks on this class instead of extending AsyncTask directly. The constructor builds one
 * InnerTask bound to this object. execute, cancel, get, getStatus and isCancelled forward to that
 * task, and InnerTask forwards each AsyncTask callback back to the matching protected method here.
 * Because there is only one inner AsyncTask, each instance can be started once.
 */
package jp.pridatra.ilibrary.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * AsyncTaskを内部に抱えて委譲で実現するラッパークラス。
 * このクラスを継承してdoInBackgroundを実装することで、非同期処理を行うことが可能となる。
 * 
 */
public abstract class GAsyncTask<Params, Progress, Result> {
	private InnerTask<Params, Progress, Result> mTask;
	
	/**
	 * コンストラクタ
	 */
	public GAsyncTask() {
		mTask = new InnerTask<Params, Progress, Result>(this);
	}

	/**
	 * 処理のキャンセル
	 * 
	 * @param mayInterruptIfRunning
	 * @return
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false when the task has already finished or been cancelled; the flag set here is
		// what isCancelled reports while doInBackground runs.
		return mTask.cancel(mayInterruptIfRunning);
	}
	
	/**
	 * 処理を開始する。TargetApiバージョン以上の場合はThreadPoolを利用してParallel処理を行う
	 * 
	 * @param params
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> execute(Params... params) {
		// 非同期処理を開始する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, plain AsyncTask.execute runs tasks one after another on a serial
			// executor; passing the shared thread pool lets several instances run in parallel.
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			// Older platforms have no executeOnExecutor, and their execute already runs tasks on a
			// pool.
			mTask.execute(params);
		}
		
		// Returns this so the call can be chained, for example new MyTask().execute(url).get().
		return this;
	}
	
	/**
	 * ExecutionPoolを利用した非同期処理実行
	 * 
	 * @param exec
	 * @param params
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		// There is no version check here, so this overload may only be used on Honeycomb or later,
		// where executeOnExecutor exists.
		mTask.executeOnExecutor(exec, params);
		return this;
	}
	
	/**
	 * 処理結果取得
	 * 
	 * @param timeout
	 * @param unit
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	public Result get(long timeout, TimeUnit unit)
		throws InterruptedException, ExecutionException, TimeoutException {
		return mTask.get(timeout, unit);
	}
	
	/**
	 * 処理結果取得
	 * 
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public Result get()
		throws InterruptedException, ExecutionException {
		// Blocks the calling thread until doInBackground returns, so calling it on the UI thread
		// stalls the UI for the whole task.
		return mTask.get();
	}
	
	/**
	 * 処理ステータス取得
	 * 
	 * @return
	 */
	public AsyncTask.Status getStatus() {
		return mTask.getStatus();
	}
	
	/**
	 * 処理キャンセルフラグ状態取得
	 * 
	 * @return
	 */
	public boolean isCancelled() {
		return mTask.isCancelled();
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	// 以下、継承で実装するメソッドの実装
	//
	/**
	 * バックグランド処理
	 * 
	 * @param params
	 * @return
	 */
	protected abstract Result doInBackground(Params... params);
	
	/**
	 * タスク停止結果
	 * 
	 * @param result
	 */
	protected void onCancelled(Result result) {
	}
	
	/**
	 * 停止
	 */
	protected void onCancelled() {
	}
	
	/**
	 * 終了通知
	 * 
	 * @param result
	 */
	protected void onPostExecute(Result result) {
	}
	
	/**
	 * 処理前通知
	 */
	protected void onPreExecute() {
	}
	
	/**
	 * 進捗通知
	 * @param values
	 */
	protected void onProgressUpdate(Progress... values) {
	}
	
	/**
	 * 進捗通知をパブリッシュする
	 * @param values
	 */
	protected final void publishProgress(Progress... values) {
		// The values reach onProgressUpdate on the UI thread by way of InnerTask.
		mTask.callPublishProgress(values);
	}
	
	
	/**
	 * AsyncTaskのラッパー
	 *
	 * @param <Params>
	 * @param <Progress>
	 * @param <Result>
	 */
	private static class InnerTask<Params, Progress, Result>
		extends AsyncTask<Params, Progress, Result> {
		/**
		 * 処理を委譲するラップ元のタスク
		 */
		private GAsyncTask<Params, Progress, Result> mWrapper = null;

		/**
		 * コンストラクタ
		 *
		 * @param wrapper
		 */
		InnerTask(GAsyncTask<Params, Progress, Result> wrapper) {
			super();
			mWrapper = wrapper;
		}

		@Override
		protected Result doInBackground(Params... params) {
			// Runs on the worker thread; the other forwarded callbacks below run on the UI thread.
			return mWrapper.doInBackground(params);
		}

		@Override
		protected void onPreExecute() {
			mWrapper.onPreExecute();
		}

		@Override
		protected void onPostExecute(Result result) {
			mWrapper.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			mWrapper.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled(Result result) {
			mWrapper.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			mWrapper.onCancelled();
		}

		/**
		 * 進捗通知を外部からパブリッシュする
		 *
		 * @param values
		 */
		void callPublishProgress(Progress... values) {
			// Bridge that lets the outer class reach AsyncTask.publishProgress, which only
			// AsyncTask subclasses may call.
			publishProgress(values);
		}
	}
}
