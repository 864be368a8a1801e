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

/**
 * Dropdown of remote search suggestions; its list is replaced in full on every filter pass.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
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
        return new Filter() {
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty result keeps the old list but marks it invalid instead of clearing it.
                if (filterResults == null || filterResults.count <= 0) {
                    SuggestionAdapter.this.notifyDataSetInvalidated();
                    return;
                }
                SuggestionAdapter.this.suggestions = (List) filterResults.values;
                SuggestionAdapter.this.notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null constraint yields count 0, which publishResults treats as no results.
                if (charSequence != null) {
                    List<String> fetchSuggestions = SuggestionAdapter.this.fetchSuggestions(charSequence.toString());
                    filterResults.values = fetchSuggestions;
                    filterResults.count = fetchSuggestions.size();
                }
                return filterResults;
            }
        };
    }

    @Override
    public Object getItem(int i) {
        return this.suggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View getView(int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(this.suggestions.get(i));
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icon_goarrowsmall);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Unit 1 is dp, so the arrow icon is 32 dp square, e.g. 64 px at density 2.
        final int applyDimension = (int) TypedValue.applyDimension(1, 32, displayMetrics);
        drawable.setBounds(0, 0, applyDimension, applyDimension);
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the down action (0) is checked, so a touch counts the moment it starts.
                if (motionEvent.getAction() != 0) {
                    return false;
                }
                TextView textView = (TextView) view;
                // Only touches past the right compound padding, meaning on the arrow icon, select
                // the suggestion; touches elsewhere fall through to the row click.
                if (motionEvent.getX() <= ((float) (textView.getWidth() - textView.getCompoundPaddingRight()))) {
                    return false;
                }
                listener.onSuggestionSelected(SuggestionAdapter.this.getItem(i).toString());
                return true;
            }
        });
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Swallows touches in the rightmost strip twice the icon width, e.g. 128 px for a
                // 64 px icon.
                return motionEvent.getX() > ((float) (view.getWidth() - (applyDimension * 2)));
            }
        });
        return view;
    }

    /**
     * Runs on the filter's worker thread; every failure returns an empty list, never null.
     */
    public final List<String> fetchSuggestions(String query) {
        String composeSearchUrl;
        InputStream inputStream;
        List<String> list = new ArrayList<>();
        byte[] bArr = new byte[16384];
        try {
            composeSearchUrl = URLUtil.composeSearchUrl(query, System.getProperty("suggest.url", "https://www.google.com/complete/search?client=firefox&q=%s"), "%s");
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(composeSearchUrl).openConnection();
            try {
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                int i = 0;
                // Reads until end of stream or a full 16384-byte buffer, since one read may return
                // only part of the data.
                while (i < bArr.length) {
                    int read = inputStream.read(bArr, i, bArr.length - i);
                    if (read == -1) {
                        break;
                    }
                    i += read;
                }
                // a full buffer means the response was too large to parse
                if (i == bArr.length) {
                    return list;
                }
                // Trailing zero bytes of the buffer become part of the string passed to the
                // parser.
                JSONArray jSONArray = new JSONArray(new String(bArr, StandardCharsets.UTF_8));
                // Suggestions are expected as the array at index 1; any other shape yields an
                // empty list.
                JSONArray optJSONArray = jSONArray.optJSONArray(1);
                if (optJSONArray == null) {
                    return list;
                }
                ArrayList arrayList = new ArrayList(Math.min(optJSONArray.length(), 10));
                // Keeps at most 10 entries and skips empty strings.
                for (int i2 = 0; i2 < optJSONArray.length() && arrayList.size() < 10; i2++) {
                    String optString = optJSONArray.optString(i2);
                    if (!(optString == null || optString.isEmpty())) {
                        arrayList.add(optString);
                    }
                }
                return arrayList;
            } catch (JSONException unused) {
                return list;
            } finally {
                // Disconnects on every path, including the early returns.
                httpURLConnection.disconnect();
            }
        } catch (IOException unused2) {
            return list;
        }
    }
}
