/*
 * Describes one live channel by id, name, number, logo and a list of stream urls. equals and
 * hashCode use all five fields, so none of them may be null. The urls list is stored as it is
 * passed, not copied, and is compared in order.
 */
package app.hop.player;

import androidx.datastore.preferences.protobuf.e;

import java.util.ArrayList;

public final class LiveChannel {

    public final String id;
    public final String name;
    public final String number;
    public final String logo;
    public final ArrayList<String> urls;

    public LiveChannel(String id, String name, String number, String logo, ArrayList<String> urls) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.logo = logo;
        this.urls = urls;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof LiveChannel t
                && id.equals(t.id) && name.equals(t.name) && number.equals(t.number)
                && logo.equals(t.logo) && urls.equals(t.urls);
    }

    @Override
    public int hashCode() {
        int result = e.h(e.h(e.h(id.hashCode() * 31, 31, name), 31, number), 31, logo);
        return urls.hashCode() + result;
    }

    @Override
    public String toString() {
        return "LiveCh(id=" + id + ", name=" + name + ", num=" + number
                + ", logo=" + logo + ", urls=" + urls + ")";
    }
}
