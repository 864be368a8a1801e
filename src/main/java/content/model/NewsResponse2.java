/*
 * Gson model of the personal content response: the JSON "content" array becomes the contents list
 * of articles, each with a title and a contentSource string, and getContents returns that same
 * list.
 */
package content.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse2 implements Serializable {
    @SerializedName("content")
    public ArrayList<NewsArticle> contents;

    public ArrayList<NewsArticle> getContents() {
        return contents;
    }

    public class NewsArticle implements Serializable {
        @SerializedName("contentSource")
        public String contentSource;
        @SerializedName("title")
        public String title;

    }

}
