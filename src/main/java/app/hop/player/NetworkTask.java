/*
 * Runs one of two blocking network jobs, chosen by kind, and returns d5.g_2.a when done. Kind 0
 * fetches EPG listings for HopLiveActivity, turns each into an EpgEvent and posts the list back to
 * the activity's handler together with the query it was fetched for. Any other kind posts a JSON
 * diagnostic log line to PlayerUtils.diagUrl. Every Throwable, checked ones included, leaves e()
 * unwrapped through sneakyThrow.
 */
package app.hop.player;

import android.util.Base64;

import com.evmeno.hopv3.HopLiveActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import runnables.ActivityPoster;

public final class NetworkTask implements n5.a_2 {
    public final int kind;
    /**
     * For kind 0 the HopLiveActivity; for the other kind the log message string.
     */
    public final Object target;
    /**
     * For kind 0 the text appended to the EPG URL; for the other kind the tag placed after
     * ANDROID_.
     */
    public final String query;

    public NetworkTask(int kind, Object target, String query) {
        this.kind = kind;
        this.query = query;
        this.target = target;
    }

    @Override
    public final Object e() {
        try {
            switch (this.kind) {
                case 0:
                    HopLiveActivity hopLiveActivity = (HopLiveActivity) this.target;
                    // The URL is the static epgUrl passed through v5.o_2.M with "limit=2" and
                    // "limit=3", with query appended.
                    String epgBase = v5.o_2.M(HopLiveActivity.epgUrl, "limit=2", "limit=3");
                    String query = this.query;
                    String url = epgBase.concat(query);
                    URLConnection openConnection = new URL(url).openConnection();
                    openConnection.getClass();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                    // Eight-second connect and read timeouts; the connection is disconnected in
                    // finally even when reading fails.
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    String body;
                    try {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        inputStream.getClass();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, v5.a_2.a);
                        body = a.a_2.O(new BufferedReader(inputStreamReader, 8192));
                    } finally {
                        httpURLConnection.disconnect();
                    }
                    // A body without an epg_listings array yields an empty list, which is still
                    // posted; invalid JSON throws out of e().
                    JSONArray optJSONArray = new JSONObject(body).optJSONArray("epg_listings");
                    ArrayList arrayList = new ArrayList();
                    if (optJSONArray != null) {
                        int length = optJSONArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jSONObject = optJSONArray.getJSONObject(i);
                            String title = jSONObject.optString("title");
                            title.getClass();
                            try {
                                // Titles are decoded from Base64; when decoding throws, the raw
                                // title is kept.
                                byte[] decode = Base64.decode(title, 0);
                                decode.getClass();
                                title = new String(decode, v5.a_2.a);
                            } catch (Exception ignored) {
                            }
                            String trimmedTitle = v5.g_2.W(title).toString();
                            String start = jSONObject.optString("start");
                            start.getClass();
                            String startTime = HopLiveActivity.extractTime(start);
                            // end falls back to the stop key when end is absent; optString yields
                            // "" for a missing key.
                            String end = jSONObject.optString("end", jSONObject.optString("stop"));
                            end.getClass();
                            String endTime = HopLiveActivity.extractTime(end);
                            String startTimestamp = jSONObject.optString("start_timestamp");
                            startTimestamp.getClass();
                            // Timestamps that v5.n_2.L gives back as null become 0.
                            Long startValue = v5.n_2.L(startTimestamp);
                            long startSeconds = startValue != null ? startValue.longValue() : 0L;
                            String stopTimestamp = jSONObject.optString("stop_timestamp");
                            stopTimestamp.getClass();
                            Long stopValue = v5.n_2.L(stopTimestamp);
                            arrayList.add(new EpgEvent(startSeconds, stopValue != null ? stopValue.longValue() : 0L, trimmedTitle, startTime, endTime));
                        }
                    }
                    // The list is applied on the activity's handler thread, not here, and query
                    // travels with it.
                    hopLiveActivity.handler.post(new ActivityPoster(hopLiveActivity, query, arrayList, 3));
                    return d5.g_2.a;
                default:
                    String message = (String) this.target;
                    // The time uses Locale.US so digits are not localised; for example, tag live
                    // and message err give "=== ANDROID_live <userAgent> ===", a newline, then
                    // "10:15:30 err", sent under the key log.
                    String format = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
                    StringBuilder sb = new StringBuilder("=== ANDROID_");
                    String tag = this.query;
                    sb.append(tag);
                    sb.append(" ");
                    sb.append(PlayerUtils.userAgent);
                    sb.append(" ===\n");
                    sb.append(format);
                    sb.append(" ");
                    sb.append(message);
                    String payload = new JSONObject().put("log", sb.toString()).toString();
                    payload.getClass();
                    URLConnection openConnection2 = new URL(PlayerUtils.diagUrl).openConnection();
                    openConnection2.getClass();
                    HttpURLConnection httpURLConnection2 = (HttpURLConnection) openConnection2;
                    // Five-second timeouts; the body is sent as JSON by POST.
                    httpURLConnection2.setRequestMethod("POST");
                    httpURLConnection2.setDoOutput(true);
                    httpURLConnection2.setConnectTimeout(5000);
                    httpURLConnection2.setReadTimeout(5000);
                    httpURLConnection2.setRequestProperty("Content-Type", "application/json");
                    OutputStream outputStream = httpURLConnection2.getOutputStream();
                    try {
                        byte[] bytes = payload.getBytes(v5.a_2.a);
                        bytes.getClass();
                        // If the write throws, i0.e.l is called with the stream and the error
                        // before the error is rethrown; on success the stream is closed below.
                        outputStream.write(bytes);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            i0.e.l(outputStream, th);
                        }
                    }
                    outputStream.close();
                    // Reading the response code makes the request complete before disconnect; the
                    // code itself is ignored.
                    httpURLConnection2.getResponseCode();
                    httpURLConnection2.disconnect();
                    return d5.g_2.a;
            }
        } catch (Throwable thrown) {
            // Everything thrown above, including IOException and JSONException, is rethrown
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable is thrown as is and the
        // declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
