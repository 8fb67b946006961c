/*
 * Completes a load for a LoaderState. A failure goes to the player's onLoadFailed. A success
 * stores the metadata, builds a MetadataProcessor on the player's work handler, and releases the
 * waiting init callbacks.
 */
package app.emoji;

import data.ChannelResult;

import fetch.FetcherBase;

import java.util.ArrayList;

import loading.ReaderUtils;

import processing.MetadataProcessor;

public final class LoadSuccessCallback extends ReaderUtils {
    public final LoaderState state;

    public LoadSuccessCallback(LoaderState loaderState) {
        super(5);
        this.state = loaderState;
    }

    @Override
    public final void onFailed(Throwable th) {
        this.state.compat.onLoadFailed(th);
    }

    @Override
    public final void onLoaded(ChannelResult channelResult) {
        final LoaderState loaderState = this.state;
        loaderState.metadataList = channelResult;
        loaderState.processor = new MetadataProcessor(loaderState.metadataList, new FetcherBase(7), loaderState.compat.workHandler);
        ChannelPlayer channelPlayer = loaderState.compat;
        ArrayList arrayList = new ArrayList();
        channelPlayer.lock.writeLock().lock();
        try {
            channelPlayer.loadState = 1;
            arrayList.addAll(channelPlayer.initCallbacks);
            channelPlayer.initCallbacks.clear();
        } finally {
            channelPlayer.lock.writeLock().unlock();
        }
        // The callbacks are posted after the lock is released, so none of them runs while it is
        // held.
        channelPlayer.handler.post(new InitCallbacksDispatcher(arrayList, channelPlayer.loadState, null));
    }
}
