/*
 * Shows one category's articles in a RecyclerView, taking them either from a JSON file in app
 * storage or from NewsViewModel.loadPersonalContent. onCreateView picks the source: a fetch passes
 * its response through save and then show, while the cached path goes through load and then show.
 * ArticleAdapter reads the same articles list that show fills, and a tapped row opens
 * APINSO_NewsInWebActivity.
 */
package app.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_NewsInWebActivity;
import com.synenix.indianwebbrowserbest.R;

import content.model.LanguageInfo;
import content.model.NewsResponse2;
import content.model.NewsViewModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The articles of one news category in the chosen language. They are kept in the private file
 * "<category>_tab" and fetched again when refresh is set or no such file exists.
 */
public class NewsListFragment extends Fragment {
    /**
     * The count passed as the request limit to loadPersonalContent.
     */
    public static final int LIMIT = 20;
    /**
     * Written only by show and read by ArticleAdapter; each show replaces its whole contents
     * rather than appending.
     */
    public ArrayList<NewsResponse2.NewsArticle> articles = new ArrayList<>();
    public ArticleAdapter adapter = new ArticleAdapter();

    /**
     * The arguments go in a Bundle so they survive the system recreating the fragment; category
     * also names the cache file.
     */
    public static NewsListFragment newInstance(String category, boolean refresh) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putBoolean("refresh", refresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_list, container, false);
        RecyclerView list = view.findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        final String category = getArguments().getString("category");
        // For category "sports" the file is files/sports_tab; save and load build this same name.
        File cache = new File(requireContext().getFilesDir(), category + "_tab");
        // A fetch runs when the caller asked for one or nothing has been cached yet; otherwise the
        // stored response is shown without any request.
        if (getArguments().getBoolean("refresh") || !cache.exists()) {
            LanguageInfo info = LanguageInfo.fromSettings(requireContext());
            String language = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("lang_selected_code", null);
            NewsViewModel model = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(NewsViewModel.class);
            // The country is fixed to "IN"; language is the code LanguageClickListener stored, or
            // null if none was chosen.
            model.loadPersonalContent(info.key, info.publisherId, info.userId, category, "IN", language, LIMIT)
                    .observe(getViewLifecycleOwner(), new Observer<NewsResponse2>() {
                        @Override
                        public void onChanged(NewsResponse2 response) {
                            // A failed request gives null: nothing is cached, so the next start asks again.
                            if (response != null) {
                                // Clearing refresh in the retained arguments makes a recreated
                                // fragment read the file just written instead of fetching again.
                                getArguments().putBoolean("refresh", false);
                                save(category, response);
                            }
                            // Runs on null too, which empties the list.
                            show(response);
                        }
                    });
        } else {
            show(load(category));
        }
        return view;
    }

    public void save(String category, NewsResponse2 response) {
        // Overwrites the category file with the whole response as UTF-8 JSON; an IOException is
        // printed and otherwise ignored.
        try (Writer writer = new OutputStreamWriter(requireContext().openFileOutput(category + "_tab", Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            new Gson().toJson(response, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public NewsResponse2 load(String category) {
        // Reads back what save wrote; a missing or unreadable file gives null, which show treats
        // as no articles.
        try (Reader reader = new InputStreamReader(requireContext().openFileInput(category + "_tab"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, NewsResponse2.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void show(NewsResponse2 response) {
        // Clearing first means a null response, or one without contents, leaves an empty list
        // rather than stale articles.
        articles.clear();
        if (response != null && response.getContents() != null) {
            articles.addAll(response.getContents());
        }
        adapter.notifyDataSetChanged();
    }

    public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
        public class ArticleHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public ArticleHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.news_item_title);
            }
        }

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_article, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleHolder holder, int position) {
            // The click listener captures this article, so a recycled holder gets a fresh listener
            // tied to the article at its new position.
            final NewsResponse2.NewsArticle article = articles.get(position);
            holder.titleView.setText(article.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), APINSO_NewsInWebActivity.class);
                    intent.putExtra("content_url", article.contentSource);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
