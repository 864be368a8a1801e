/*
 * Offers bookmark titles and URLs as autocomplete suggestions. The constructor keeps bookmarks
 * with a non-empty title and url and drops repeated pairs. SuggestionFilter matches typed text as
 * a substring of either field and ranks matches by how early the text occurs. getView shows the
 * url through escapeHtml and Html.fromHtml.
 */
package ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import common.util.AppUtils;

import app.database.SavedPage;

import com.synenix.indianwebbrowserbest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * allSuggestions holds every deduplicated bookmark. visibleSuggestions is the filtered, sorted
 * subset the list shows; the filter builds a new one off the UI thread and publishes it on it.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public int layoutId;
    public List<Suggestion> visibleSuggestions;
    public List<Suggestion> allSuggestions;
    public SuggestionFilter filter = new SuggestionFilter();

    public static class ViewHolder {
        public TextView title;
        public TextView url;
    }

    public class Suggestion {
        public String title;
        public String url;
        /**
         * Each filter pass overwrites score with the match position on the shared Suggestion
         * object, so a later pass replaces the earlier value; a suggestion that has never matched
         * keeps Integer.MAX_VALUE.
         */
        public int score = Integer.MAX_VALUE;

        public Suggestion(String title, String url) {
            super();
            this.title = title;
            this.url = url;
        }

        @Override
        public int hashCode() {
            if ((title != null) && (url != null)) {
                // Combining the two hashes with & gives equal title-url pairs equal hashes, which
                // is all HashSet needs; any suggestion with a null field hashes to 0.
                return title.hashCode() & url.hashCode();
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Suggestion)) {
                return false;
            }
            Suggestion another = (Suggestion) obj;
            // Equality needs the same title and the same url; the constructor builds suggestions
            // only from non-empty fields, so these calls never meet a null.
            return another.title.equals(title) && another.url.equals(url);
        }
    }

    public SuggestionAdapter(Context context, int layoutId, List<SavedPage> bookmarks) {
        super();
        this.context = context;
        this.layoutId = layoutId;
        allSuggestions = new ArrayList<Suggestion>();
        visibleSuggestions = new ArrayList<Suggestion>();
        for (SavedPage bookmark : bookmarks) {
            if ((bookmark.title != null) && !bookmark.title.isEmpty() && (bookmark.url != null) && !bookmark.url.isEmpty()) {
                allSuggestions.add(new Suggestion(bookmark.title, bookmark.url));
            }
        }
        // Remove duplicates
        HashSet<Suggestion> unique = new HashSet<Suggestion>(allSuggestions);
        // The HashSet drops repeated title-url pairs but loses bookmark order, so allSuggestions
        // stays in hash order until a filter sorts a subset.
        allSuggestions.clear();
        allSuggestions.addAll(unique);
    }

    @Override
    public int getCount() {
        // Counts only the filtered list, so the adapter shows nothing until the first filter pass
        // publishes results.
        return visibleSuggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleSuggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes whenever filtering reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.complete_item_title);
            holder.url = convertView.findViewById(R.id.complete_item_url);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        Suggestion suggestion = visibleSuggestions.get(position);
        holder.title.setText(suggestion.title);
        String url = suggestion.url;
        // Only a non-null url goes through escapeHtml and HTML parsing; null is set as is.
        if (url != null) {
            Spanned html = Html.fromHtml(AppUtils.escapeHtml(url));
            holder.url.setText(html, TextView.BufferType.SPANNABLE);
        } else {
            holder.url.setText(url);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public class SuggestionFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (constraint == null)
                return new FilterResults();
            // A new list is filled here, off the UI thread, and replaces the shown one only in
            // publishResults.
            List<Suggestion> matches = new ArrayList<Suggestion>();
            for (Suggestion suggestion : allSuggestions) {
                // String.contains is case-sensitive: typing "news" misses the title "News Today"
                // unless the url contains "news".
                if (suggestion.title.contains(constraint) || suggestion.url.contains(constraint)) {
                    if (suggestion.title.contains(constraint)) {
                        // A title match wins over a url match, and the score is the index of the
                        // first occurrence; for example, "map" in the title "Weather map" scores
                        // 8.
                        suggestion.score = suggestion.title.indexOf(constraint.toString());
                    } else if (suggestion.url.contains(constraint)) {
                        suggestion.score = suggestion.url.indexOf(constraint.toString());
                    }
                    matches.add(suggestion);
                }
            }
            // Ascending scores put earlier matches first; Collections.sort is stable, so equal
            // scores keep their hash-set order.
            Collections.sort(matches, new Comparator<Suggestion>() {
                public int compare(Suggestion o1, Suggestion o2) {
                    int score1 = o1.score;
                    int score2 = o2.score;
                    if (score1 < score2) {
                        return -1;
                    } else if (score1 > score2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        /**
         * Shows the filtered list on the UI thread; empty results from a null constraint leave the
         * shown list as it was.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                visibleSuggestions = (List<Suggestion>) results.values;
            }
            // The adapter is told to redraw even when the shown list did not change.
            notifyDataSetChanged();
        }

    }
}
