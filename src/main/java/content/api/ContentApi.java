package content.api;

import content.model.NewsResponse;
import content.model.NewsResponse2;

import d.a.e_2;

import h.k0.d_2;
import h.k0.p;

/**
 * Each argument is sent under the name in its annotation, so renaming a Java parameter leaves the
 * request unchanged, but changing the string does not.
 */
public interface ContentApi {
    @d_2("content/distribution")
    e_2<NewsResponse> fetchDistribution(@p("key") String key,
                                          @p("publisherId") String publisherId,
                                          @p("userId")String userId);
     @d_2("personal/content")
    e_2<NewsResponse2> fetchPersonalContent(@p("key") String key,
                                          @p("publisherId") String publisherId,
                                          @p("userId")String userId, @p("category")String category, @p("countryCode")String countryCode, @p("language")String language, @p("limit")int limit);


    }
