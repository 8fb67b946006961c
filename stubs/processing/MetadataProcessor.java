// Stand-in for AndroidX emoji2's emoji processor (built over the loaded metadata once a load succeeds).
package processing;

import android.os.Handler;

import data.ChannelResult;

import fetch.FetcherBase;

public final class MetadataProcessor {
    private final ChannelResult metadata;
    private final FetcherBase fetcher;
    private final Handler handler;

    public MetadataProcessor(ChannelResult metadata, FetcherBase fetcher, Handler handler) {
        this.metadata = metadata;
        this.fetcher = fetcher;
        this.handler = handler;
    }
}
