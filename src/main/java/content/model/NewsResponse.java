/*
 * Gson model of the distribution response. It holds a list of countries, and each country lists
 * its languages, each with its code, display name and category names as plain strings.
 */
package content.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse {

    @SerializedName("countries")
    public  List<Country> countries;

    public class Country {
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("languages")
        public List<Language> languages;

        public class Language implements Serializable {
            @SerializedName("categories")
            public List<String> categories;
            @SerializedName("languageCode")
            public String languageCode;
            @SerializedName("languageName")
            public String languageName;
        }
    }



}
