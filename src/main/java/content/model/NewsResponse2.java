package content.model;

import c.d.b.b0.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse2 implements Serializable {
    @c_2("content")
    public ArrayList<NewsArticle> contents;

    /**
     * Returns the same list, not a copy; callers' changes alter this response.
     */
    public ArrayList<NewsArticle> getContents() {
        return contents;
    }

    public class NewsArticle implements Serializable {
        @c_2("contentSource")
        public String contentSource;
        @c_2("title")
        public String title;

    }

}
