/*
 * Abstract countdown driven by a Handler that keeps re-posting one message to itself. start()
 * fixes an end time on the elapsedRealtime clock and sends the first message. Each handled message
 * then either finishes or reports the time left and schedules the next one. Subclasses supply
 * onTick and onFinish.
 */
package com.meldarel.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时，onTick 额外给出已经过去的百分比；回调都在主线程
 * 
 */
public abstract class AdvancedCountdownTimer {

	private static final int MSG_RUN = 1;

	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public synchronized final AdvancedCountdownTimer start() {
		// A zero or negative length finishes at once with no tick, which also keeps
		// mMillisInFuture from being a zero divisor in the percent calculation.
		if (mMillisInFuture <= 0) {
			onFinish();
			return this;
		}
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
		return this;
	}

	/**
	 * @param millisUntilFinished 剩余时间
	 * @param percent 已经过去的百分比 0-100
	 */
	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Uses the same lock as start(), so a restart and a tick never interleave their use of
			// mStopTimeInFuture.
			synchronized (AdvancedCountdownTimer.this) {
				final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
				if (millisLeft <= 0) {
					onFinish();
				} else {
					// Elapsed share of the total, multiplied before dividing in long: 10000 ms
					// total with 2500 left gives 100*7500/10000 = 75.
					int percent = (int) (100 * (mMillisInFuture - millisLeft) / mMillisInFuture);
					onTick(millisLeft, percent);
					// 下一次tick，剩余不足一个间隔时直接等到结束
					long delay = Math.min(mCountdownInterval, millisLeft);
					sendMessageDelayed(obtainMessage(MSG_RUN), delay);
				}
			}
		}
	};
}
