/*
 * Supplies search suggestions to a dropdown. The filter fetches up to 10 suggestions for the typed
 * text from a web endpoint and swaps them in as the list the adapter draws. Each row shows one
 * suggestion with an arrow icon on its right. Touching the icon passes that suggestion to the
 * listener instead of selecting the row. Each non-empty result replaces the list reference whole.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synenix.indianwebbrowserbest.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionAdapter extends BaseAdapter implements Filterable {
    /**
     * Starts empty and is replaced, not changed in place, by publishResults.
     */
    public List<String> suggestions;
    public final Context context;
    public final SuggestionSelectListener listener;

    public interface SuggestionSelectListener {
        void onSuggestionSelected(String suggestion);
    }

    public SuggestionAdapter(Context context, SuggestionSelectListener listener) {
        this.suggestions = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
        // which keeps the network fetch off the UI thread.
        return new Filter() {
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or failed fetch keeps the previous suggestions and only marks the data
                // invalid.
                if (results == null || results.count <= 0) {
                    SuggestionAdapter.this.notifyDataSetInvalidated();
                    return;
                }
                SuggestionAdapter.this.suggestions = (List) results.values;
                SuggestionAdapter.this.notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint returns results with count 0, which publishResults treats as
                // empty.
                if (constraint != null) {
                    List<String> fetched = SuggestionAdapter.this.fetchSuggestions(constraint.toString());
                    results.values = fetched;
                    results.count = fetched.size();
                }
                return results;
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return this.suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View getView(int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Rows are recycled, and a new one is inflated only when none is passed in.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
        }
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(this.suggestions.get(position));
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icon_goarrowsmall);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // The arrow icon is 32 dp square, e.g. 64 px at density 2.
        final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
        drawable.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the down action is checked, so a touch counts the moment it starts.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                TextView textView = (TextView) view;
                // Only a touch to the right of the text area, where the icon sits, counts. E.g.
                // with width 500 and right compound padding 80, x must exceed 420.
                if (motionEvent.getX() <= ((float) (textView.getWidth() - textView.getCompoundPaddingRight()))) {
                    return false;
                }
                // position is the one captured when this row was last bound, so a recycled row
                // reports its current suggestion.
                listener.onSuggestionSelected(SuggestionAdapter.this.getItem(position).toString());
                return true;
            }
        });
        // Set on the parent each time a row is bound. It claims touches that no row handled in the
        // rightmost strip, twice the icon size wide, e.g. 128 px at density 2.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return motionEvent.getX() > ((float) (view.getWidth() - (iconSize * 2)));
            }
        });
        return view;
    }

    public final List<String> fetchSuggestions(String query) {
        String searchUrl;
        InputStream inputStream;
        List<String> list = new ArrayList<>();
        // The whole response must fit in 16384 bytes.
        byte[] buffer = new byte[16384];
        try {
            // A "suggest.url" system property, if set, replaces the default endpoint. The encoded
            // query goes where "%s" stands.
            searchUrl = URLUtil.composeSearchUrl(query, System.getProperty("suggest.url", "https://www.google.com/complete/search?client=firefox&q=%s"), "%s");
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(searchUrl).openConnection();
            try {
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                int length = 0;
                // Reads until the stream ends or the buffer fills, since a single read may return
                // fewer bytes than asked.
                while (length < buffer.length) {
                    int read = inputStream.read(buffer, length, buffer.length - length);
                    if (read == -1) {
                        break;
                    }
                    length += read;
                }
                // a full buffer means the response was too large to parse
                if (length == buffer.length) {
                    return list;
                }
                JSONArray response = new JSONArray(new String(buffer, StandardCharsets.UTF_8));
                // The response must be a JSON array whose second element is the suggestion array;
                // any other shape yields an empty list.
                JSONArray suggestionArray = response.optJSONArray(1);
                if (suggestionArray == null) {
                    return list;
                }
                List<String> results = new ArrayList<>(Math.min(suggestionArray.length(), 10));
                // Stops once 10 suggestions are kept. Empty strings are skipped and not counted,
                // so 12 entries with 2 empty still give 10.
                for (int index = 0; index < suggestionArray.length() && results.size() < 10; index++) {
                    String suggestion = suggestionArray.optString(index);
                    if (!(suggestion == null || suggestion.isEmpty())) {
                        results.add(suggestion);
                    }
                }
                return results;
            } catch (JSONException e) {
                return list;
            } finally {
                // Runs on every return inside the inner try, including the early ones.
                httpURLConnection.disconnect();
            }
        } catch (IOException e) {
            return list;
        }
    }
}
