package content.model;

/**
 * Holds the key, publisherId and userId that every ContentApi call takes.
 */
public class LanguageInfo {
     public String key ;
     public   String publisherId ;
     public String userId;

}
