/*
 * Declares two GET requests against one base URL. One returns the country, language and category
 * catalogue; the other returns a list of articles. Each returns a cold RxJava Observable, so the
 * request is sent only once it is subscribed.
 */
package content.api;

import content.model.NewsResponse;
import content.model.NewsResponse2;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentApi {
    @GET("content/distribution")
    Observable<NewsResponse> fetchDistribution(@Query("key") String key,
                                          @Query("publisherId") String publisherId,
                                          @Query("userId")String userId);
     /**
      * key, publisherId and userId are sent the same way as for the distribution call; the other
      * query values narrow the article list.
      */
     @GET("personal/content")
    Observable<NewsResponse2> fetchPersonalContent(@Query("key") String key,
                                          @Query("publisherId") String publisherId,
                                          @Query("userId")String userId, @Query("category")String category, @Query("countryCode")String countryCode, @Query("language")String language, @Query("limit")int limit);


    }
