/*
 * Fetches content through GBHttpClient and keeps two in-memory caches: articles by id, filled by
 * section lists and by single fetches, and HTML pages by URL. The asynchronous methods hand a
 * Callback either a value or an error. getArticle also delivers a cached article through
 * postToMain rather than calling back synchronously. getHTML is the blocking variant and reads the
 * HTML cache first.
 */
package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.network.GBHttpClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Content repository: articles of a section, one article, HTML pages, fetched in the background;
 * callbacks run on the main thread.
 */
public class DataManager {

    /**
     * On success the error is null. On failure the result is null.
     */
    public interface Callback<T> {
        void onResult(T result, Exception error);
    }

    private static DataManager sInstance;

    private final Map<String, GBArticle> mArticlesById = new ConcurrentHashMap<>();
    private final Map<String, String> mHtmlCache = new ConcurrentHashMap<>();

    /**
     * Created on first use. The method is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized DataManager getInstance() {
        if (sInstance == null) sInstance = new DataManager();
        return sInstance;
    }

    public static DataManager instance() {
        return getInstance();
    }

    public void getArticles(String sectionId, Callback<List<GBArticle>> callback) {
        // Each article of a successful list is also stored by its id, so a later getArticle for it
        // skips the network. A failed request passes its exception and no list.
        GBHttpClient.request("GET", "sections/" + sectionId + "/articles", null, response -> {
            if (!response.isSuccess()) {
                callback.onResult(null, response.getException());
                return;
            }
            List<GBArticle> articles = new ArrayList<>();
            JSONArray items = response.getItems();
            for (int i = 0; i < items.length(); i++) {
                GBArticle article = new GBArticle(items.optJSONObject(i));
                articles.add(article);
                mArticlesById.put(article.getId(), article);
            }
            callback.onResult(articles, null);
        });
    }

    /** One article: from the loaded lists when known, else from the server. */
    public void getArticle(String id, Callback<GBArticle> callback) {
        GBArticle known = mArticlesById.get(id);
        if (known != null) {
            // Handed to postToMain instead of being called directly, so a cache hit also reaches
            // the callback on the main thread.
            GBHttpClient.postToMain(() -> callback.onResult(known, null));
            return;
        }
        GBHttpClient.request("GET", "articles/" + id, null, response -> {
            // The article is cached under the requested id, not under the id read from the
            // response.
            GBArticle article = response.isSuccess() ? new GBArticle(response.getJson()) : null;
            if (article != null) mArticlesById.put(id, article);
            callback.onResult(article, response.getException());
        });
    }

    /** An HTML page (absolute URL, or a path of the API). */
    public void getHtml(String url, Callback<String> callback) {
        // fetchHtml runs on the shared executor, and both success and failure come back through
        // postToMain. This path fills the HTML cache but does not read it.
        GBHttpClient.EXECUTOR.execute(() -> {
            try {
                String html = fetchHtml(url);
                GBHttpClient.postToMain(() -> callback.onResult(html, null));
            } catch (Exception e) {
                GBHttpClient.postToMain(() -> callback.onResult(null, e));
            }
        });
    }

    /** The page at once: cached, else fetched on the executor while the caller waits (10 s at most); null on failure. */
    public String getHTML(String url) {
        if (url == null || url.isEmpty()) return null;
        String cached = mHtmlCache.get(url);
        if (cached != null) return cached;
        try {
            // Blocks the caller for up to 10 seconds. A timeout, an interruption or a fetch error
            // all return null, and a timed-out fetch can still finish later and fill the cache.
            return GBHttpClient.EXECUTOR.submit(() -> fetchHtml(url)).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    private String fetchHtml(String url) throws Exception {
        String html = GBHttpClient.getText(url);
        mHtmlCache.put(url, html);
        return html;
    }
}
