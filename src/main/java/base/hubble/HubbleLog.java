/*
 * Acts as a Retrofit log sink. It splits each message into chunks of at most 4000 characters,
 * masks credential-looking values in each chunk, and writes the chunks to logcat under the given
 * tag.
 */
package base.hubble;

import android.util.Log;

import retrofit.RestAdapter;

public class HubbleLog implements RestAdapter.Log {
  /**
   * Keeps each logcat entry under its per-entry length limit.
   */
  private static final int LOG_CHUNK_SIZE = 4000;

  private final String tag;

  public HubbleLog(String tag) {
    this.tag = tag;
  }

  @Override public final void log(String message) {
    int len = message.length();

    // A 9000-character message is logged as the ranges 0–4000, 4000–8000 and 8000–9000. An empty
    // message logs nothing.
    for (int index = 0; index < len; index += LOG_CHUNK_SIZE) {
      int end = Math.min(len, index + LOG_CHUNK_SIZE);
      String s = message.substring(index, end);

      logChunk(s);
    }
  }

    public void logChunk (String message) {

        // Masks api_key, password and authentication_token in both key=value and JSON
        // "key":"value" form. The key=value password pattern replaces everything up to the end of
        // the chunk.
        message = message.replaceAll("api_key=[\\w[+-_]]+", "api_key=HIDDEN").replaceAll(
                "password=(.*)$",
                "password=HIDDEN").replaceAll(
                "authentication_token=([^,]+)",
                "authentication_token=HIDDEN").replaceAll(
                "\"api_key\":\"[\\w[+-_]]+\"",
                "api_key:HIDDEN").replaceAll(
                        "\"password\":\"(?:\\\\.|[^\"\\\\])*\"",
                        "password:HIDDEN").replaceAll(
                                "\"authentication_token\":\"([^,]+)\"",
                                "authentication_token:HIDDEN");

      Log.d(getTag(), message);
    }

  public String getTag() {
	    return tag;
	  }
}
