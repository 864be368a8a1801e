package content.model;

import c.d.b.b0.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Each field is matched to the response key named in its annotation, so Java names may change but
 * the key strings must match.
 */
public class NewsResponse {

    @c_2("countries")
    public  List<Country> countries;

    public class Country {
        @c_2("countryCode")
        public String countryCode;
        @c_2("languages")
        public List<Language> languages;

        public class Language implements Serializable {
            @c_2("categories")
            public List<String> categories;
            @c_2("languageCode")
            public String languageCode;
            @c_2("languageName")
            public String languageName;
        }
    }



}
