// Stand-in for the media engine's listener-event lambdas: mode 13 sends the player's media metadata, mode 14 a metadata batch.
package shared;

import engine.ComponentListener;

import errors.Errors;

import media.MetadataList;
import media.PlaybackListener;

import util.EventQueue;

public final class EventTask implements EventQueue.Event {
    public final Object data;
    public final int mode;

    public EventTask(Object data, int mode) {
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void invoke(PlaybackListener listener) {
        switch (this.mode) {
            case 13:
                listener.onMediaMetadataChanged(((ComponentListener) this.data).player.mediaMetadata);
                break;
            case 14:
                listener.onMetadata((MetadataList) this.data);
                break;
            default:
                Errors.illegalState();
        }
    }
}
