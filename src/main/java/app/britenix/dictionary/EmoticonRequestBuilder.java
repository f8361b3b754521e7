/*
 * Builds the emoticon search URL once KeyManager supplies the key parameters, then sends it
 * through the searcher with a SearchResponseCallback. It holds the search arguments captured when
 * sync was called, and a key error goes straight to the searcher's error path.
 */
package app.britenix.dictionary;

import android.text.TextUtils;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class EmoticonRequestBuilder implements KeyManager.KeyCallback {

  final EmoticonSearcher searcher;
  final boolean filterUa;
  final String nl;
  final String word;
  final int start;

  EmoticonRequestBuilder(
    EmoticonSearcher searcher,
    boolean filterUa,
    String nl,
    String word,
    int start
  ) {
    this.searcher = searcher;
    this.filterUa = filterUa;
    this.nl = nl;
    this.word = word;
    this.start = start;
  }

  @Override
  public void onKeyReady(String auth, Map<String, String> map) {
    HttpUrl.Builder builder = new HttpUrl.Builder();
    builder.scheme("https");
    builder.host("api.example");
    builder.encodedPath("/v2/emoticons/get");
    // ua is y or n from the filter setting, and nl is the stored search type value.
    builder.addQueryParameter("ua", this.filterUa ? "y" : "n");
    builder.addQueryParameter("nl", this.nl);

    // Every key parameter from the map is appended as its own query parameter.
    for (Map.Entry<String, String> pair : map.entrySet()) {
      builder.addQueryParameter(pair.getKey(), pair.getValue());
    }

    // Without a word, neither word nor start is sent, so the start value is ignored for unfiltered
    // requests.
    boolean shouldSearch = !TextUtils.isEmpty(this.word);
    if (shouldSearch) {
      builder.addQueryParameter("word", this.word);
      builder.addQueryParameter("start", String.valueOf(this.start));
    }

    searcher.request(builder.build(), EmoticonSearcher.TAG).enqueue(new SearchResponseCallback(this));
  }

  @Override
  public void onError(int statusCode, Throwable err) {
    searcher.onSearchError(statusCode, err);
  }
}
