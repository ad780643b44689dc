/*
 * Supplies an empty body for every okdownload DownloadListener callback, so a listener can extend
 * it and override only the events it needs. No method here holds state or does any work, so any
 * callback a subclass does not override is simply ignored.
 */
package com.briladex.play.utils.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * A subclass that overrides a callback needs no super call, because each body here is empty.
 */
public class DownloadListenerAdapter implements DownloadListener {

	@Override
	public void taskStart(@NonNull DownloadTask task) {
		
	}

	@Override
	public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

	}

	@Override
	public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

	}

	@Override
	public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

	}

	@Override
	public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

	}

	@Override
	public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

	}

	@Override
	public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

	}

	@Override
	public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

	}

	@Override
	public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

	}

	@Override
	public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

	}

	/**
	 * realCause is annotated nullable, so an override must check it before use; cause is annotated
	 * non-null and can be read directly.
	 */
	@Override
	public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {

	}
}
