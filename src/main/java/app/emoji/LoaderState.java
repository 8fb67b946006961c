/*
 * Links a load to its ChannelPlayer; the volatile fields make the loaded metadata and processor
 * visible to other threads.
 */
package app.emoji;

import data.ChannelResult;

import processing.MetadataProcessor;

public final class LoaderState {
    public final ChannelPlayer compat;
    public volatile ChannelResult metadataList;
    public volatile MetadataProcessor processor;

    public LoaderState(ChannelPlayer channelPlayer) {
        this.compat = channelPlayer;
    }
}
