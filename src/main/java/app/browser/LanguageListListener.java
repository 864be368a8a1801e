/*
 * Finds the country entries coded "IN" in a news response and serializes each one's language list
 * to the private file "language_data_list". It then opens the language chooser with "fromSplash"
 * set to true. The list is written with Java object serialization, so whoever reads the file must
 * use an ObjectInputStream and the same list type.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.synenix.indianwebbrowserbest.APINSO_StartPageActivity;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_ChooseLanguage;

import content.model.NewsResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class LanguageListListener implements Observer<NewsResponse> {
    public final APINSO_StartPageActivity activity;

    public LanguageListListener(APINSO_StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final NewsResponse newsResponse) {
        // A null response, or one with no "IN" entry, writes nothing and starts nothing.
        if (newsResponse != null) {
            for (int i = 0; i < newsResponse.countries.size(); i++) {
                if (newsResponse.countries.get(i).countryCode.equals("IN")) {
                    try {
                        // The private file is overwritten, so an earlier list is replaced.
                        FileOutputStream fileStream = activity.openFileOutput("language_data_list", Context.MODE_PRIVATE);
                        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileStream);
                        objectOutputStream.writeObject(newsResponse.countries.get(i).languages);
                        objectOutputStream.close();
                        fileStream.close();
                    } catch (IOException e) {
                        // A failed write is only logged, and the chooser is started anyway.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity, APINSO_ChooseLanguage.class);
                    intent.putExtra("fromSplash", true);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
