/*
 * Before each attempt, the task checks that the activity is still on this url and not finishing,
 * and stops without posting anything otherwise. Each reply is read as JSON from either the normal
 * or the error stream; an unreadable or empty body counts as an empty object. result starts as
 * e5.p_2.k and becomes a list of the main URL followed by the non-empty alternates; noSubtitle is
 * set on a 404 or a none flag. When the loop ends, both holders go to q0.SubtitleSearchResult on the
 * activity's handler.
 */
package app.hop.player;

import com.evmeno.hopv3.HopVodActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Poller status-URL'en (op til 45 gange med 3 s mellemrum), indtil serveren svarer
 * med en afspilbar URL eller "none", og sender resultatet til main-tråden.
 */
public final class StreamResolver implements n5.a_2 {
        public final String url;
        public final HopVodActivity activity;
        /**
         * Its k is read on every attempt, not only once.
         */
        public final o5.q_2 statusUrl;

        public StreamResolver(String url, HopVodActivity activity, o5.q_2 statusUrl) {
            this.url = url;
            this.activity = activity;
            this.statusUrl = statusUrl;
        }

        @Override
        public final Object e() {
            final o5.q_2 result = new o5.q_2();
            result.k = e5.p_2.k;
            final o5.m_2 noSubtitle = new o5.m_2();
            for (int attempt = 0; attempt < 45; attempt++) {
                // Kilden er skiftet, eller aktiviteten lukker: der sendes intet resultat.
                if (!url.equals(HopVodActivity.streamUrl) || activity.isFinishing()) {
                    return d5.g_2.a;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL((String) statusUrl.k).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    int code = connection.getResponseCode();
                    String body = "";
                    try {
                        // Codes of 400 and up are read from the error stream so that their JSON,
                        // such as a none flag, is still seen; that stream can be null.
                        InputStream stream = (code < 400) ? connection.getInputStream()
                                                          : connection.getErrorStream();
                        if (stream != null) {
                            Charset charset = v5.a_2.a;
                            body = a.a_2.O(new BufferedReader(new InputStreamReader(stream, charset), 8192));
                        }
                    } catch (Exception ignored) {
                    }
                    connection.disconnect();
                    JSONObject json;
                    try {
                        json = new JSONObject(body);
                    } catch (Exception ignored) {
                        json = new JSONObject();
                    }
                    // A 404 ends polling as no stream, whatever the body says.
                    if (code == 404 || json.optBoolean("none")) {
                        noSubtitle.k = true;
                        break;
                    }
                    String s = json.optString("url");
                    // Only a 200 with a non-empty url is accepted; for example, a 202 that carries
                    // a url keeps polling.
                    if (code == 200 && s.length() > 0) {
                        ArrayList list = new ArrayList();
                        list.add(s);
                        JSONArray alts = json.optJSONArray("alts");
                        if (alts != null) {
                            int n = alts.length();
                            for (int k = 0; k < n; k++) {
                                String alt = alts.optString(k);
                                if (!(alt.length() > 0)) {
                                    alt = null;
                                }
                                if (alt != null) {
                                    list.add(alt);
                                }
                            }
                        }
                        result.k = list;
                        break;
                    }
                    String step = json.optString("step");
                    int pct = json.optInt("pct", 0);
                    // step and pct are posted only on odd attempts (1, 3, 5 and so on), with step
                    // empty and pct 0 when absent.
                    if (attempt % 2 == 1) {
                        activity.handler.post(new k0.SubtitleProgressHint(activity, step, pct));
                    }
                } catch (Exception ignored) {
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the task without posting any result.
                    throw sneakyThrow(e);
                }
            }
            activity.handler.post(new q0.SubtitleSearchResult(activity, url, result, noSubtitle, 1));
            return d5.g_2.a;
        }

        // Kaster en checked exception videre uden at erklære den.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure makes the cast unchecked, so the original InterruptedException propagates;
            // the RuntimeException return type only lets the caller write throw.
            throw (T) thrown;
        }
    }
