package content.model;

import android.content.Context;
import android.provider.Settings;

import com.synenix.indianwebbrowserbest.R;

/**
 * Holds the key, publisherId and userId that every ContentApi call takes.
 */
public class LanguageInfo {
     public String key ;
     public   String publisherId ;
     public String userId;
     public String name;
     public String translate;
     public String assetUrl;

     /** The key and publisher id from the app's settings (string resources), the device id as the user. */
     public static LanguageInfo fromSettings(Context context) {
          LanguageInfo info = new LanguageInfo();
          info.key = context.getString(R.string.content_api_key);
          info.publisherId = context.getString(R.string.content_api_publisher_id);
          info.userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
          return info;
     }

}
