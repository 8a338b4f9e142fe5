package com.obvizo.v2.core.data.content;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.network.GBHttpClient;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Content repository: articles of a section, one article, HTML pages, fetched from the server
 * in the background; results reach the callbacks on the main thread and are kept in LiveData.
 */
public class DataManager {

    public interface Callback<T> {
        void onResult(T result, Exception error);
    }

    private static DataManager sInstance;

    private final Map<String, MutableLiveData<List<GBArticle>>> mArticlesLive = new HashMap<>();
    private final Map<String, GBArticle> mArticlesById = new ConcurrentHashMap<>();
    private final Map<String, String> mHtmlCache = new ConcurrentHashMap<>();

    public static synchronized DataManager getInstance() {
        if (sInstance == null) sInstance = new DataManager();
        return sInstance;
    }

    public static DataManager instance() {
        return getInstance();
    }

    /** The last articles loaded for a section. */
    public synchronized LiveData<List<GBArticle>> getArticlesLiveData(String sectionId) {
        MutableLiveData<List<GBArticle>> live = mArticlesLive.get(sectionId);
        if (live == null) {
            live = new MutableLiveData<>();
            mArticlesLive.put(sectionId, live);
        }
        return live;
    }

    public void getArticles(String sectionId, Callback<List<GBArticle>> callback) {
        GBHttpClient.request("GET", "sections/" + encode(sectionId) + "/articles", null, response -> {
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
            ((MutableLiveData<List<GBArticle>>) getArticlesLiveData(sectionId)).setValue(articles);
            callback.onResult(articles, null);
        });
    }

    /** One article (from the loaded lists when known, else from the server). */
    public void getArticle(String id, Callback<GBArticle> callback) {
        GBArticle known = mArticlesById.get(id);
        if (known != null) {
            GBHttpClient.postToMain(() -> callback.onResult(known, null));
            return;
        }
        GBHttpClient.request("GET", "articles/" + encode(id), null, response -> {
            if (!response.isSuccess()) {
                callback.onResult(null, response.getException());
                return;
            }
            GBArticle article = new GBArticle(response.getJson());
            mArticlesById.put(id, article);
            callback.onResult(article, null);
        });
    }

    /** An HTML page (absolute URL, or a path of the API). */
    public void getHtml(String url, Callback<String> callback) {
        GBHttpClient.EXECUTOR.execute(() -> {
            try {
                String html = fetchHtml(url);
                GBHttpClient.postToMain(() -> callback.onResult(html, null));
            } catch (Exception e) {
                GBHttpClient.postToMain(() -> callback.onResult(null, e));
            }
        });
    }

    /**
     * The HTML of a page for callers that need it at once: the cached page, else fetched on the
     * background executor while the caller waits (at most 10 s). Null when it cannot be had.
     */
    public String getHTML(String url) {
        if (url == null || url.isEmpty()) return null;
        String cached = mHtmlCache.get(url);
        if (cached != null) return cached;
        try {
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

    private static String encode(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }
}
