/*
 * Shows a search screen with a text box, a panel of hot words fetched once from the server, and a
 * panel of suggestions refreshed as the user types. onCreate starts the hot-word request, then
 * wires the search box and finds the two panels. The hot-word callback fills the hot panel, sends
 * words 11 to 15 to the suggestion panel and replaces the box's hint. Each non-empty edit requests
 * suggestions for the current text, and showSuggestions redraws that panel from whichever response
 * arrives. Tapping any word or the search button opens SearchListActivity with the text under the
 * "keyworld" extra.
 */
package com.garvonor.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.R;
import com.garvonor.api.ApiClient;
import com.garvonor.api.SignedQueryBuilder;
import com.garvonor.base.BaseActivity;
import com.garvonor.data.Suggestion;
import com.garvonor.net.response.RecordResponse;
import com.garvonor.net.response.SuggestionResponse;
import com.garvonor.widget.FlowLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAtivity extends BaseActivity {


    /**
     * Hot words from the last successful response; the hint loop in loadHotWords empties it after
     * showHotWords has drawn from it.
     */
    private List<String> hotWords = new ArrayList<>();
    private EditText searchEdit;
    private FlowLayout hotWordsLayout;
    private FlowLayout suggestionsLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Only enqueues the request; Retrofit delivers the callback later on the main thread,
        // after the two init calls below have assigned searchEdit and the panels that the callback
        // uses.
        loadHotWords();
        initSearchBox();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        hotWordsLayout = findViewById(R.id.score_pnl);
        ImageView back = findViewById(R.id.back_image);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        suggestionsLayout = findViewById(R.id.suggestions_pnl);
    }

    private void initSearchBox() {
        findViewById(R.id.view_title).setVisibility(View.GONE);
        searchEdit = findViewById(R.id.keyword_edit);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the box text as it stands, including an empty string.
                startSearch(searchEdit.getText().toString());
            }
        });

        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setHint("搜索");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no request, so the suggestion panel keeps its last
                // contents. Every other edit sends one, and each response redraws the whole panel,
                // so the panel shows the last response to arrive, not necessarily the one for the
                // latest text.
                if (!TextUtils.isEmpty(s)) {
                    loadSuggestions(s.toString());
                }
            }
        });
    }

    private void loadSuggestions(String keyword) {
        // The keyword goes both to the plain parameter and to SignedQueryBuilder, so both must
        // receive the same string. Failures are ignored and leave the panel unchanged.
        ApiClient.create().searchSuggestion("YOUR_APP_KEY", "v1.0.2", keyword,
                "2", SignedQueryBuilder.buildSearchSuggestionQuery(keyword))
                .enqueue(
                        new Callback<SuggestionResponse>() {
                            @Override
                            public void onResponse(Call<SuggestionResponse> call,
                                                   Response<SuggestionResponse> response) {
                                if (response != null && response.body() != null) {
                                    //load suggestions
                                    showSuggestions(response.body().data);
                                }
                            }

                            @Override
                            public void onFailure(Call<SuggestionResponse> call, Throwable t) {
                            }
                        }
                );
    }
    /**
     * The extra key must match the one SearchListActivity reads in its onCreate.
     */
    private void startSearch(String s) {
        Intent intent= new Intent(SearchAtivity.this,SearchListActivity.class);
        intent.putExtra("keyworld",s);
        startActivity(intent);
    }

    private void loadHotWords() {
        ApiClient.create().getTop100("YOUR_APP_KEY", "v1.1.0", SignedQueryBuilder.buildTop100Query())
                .enqueue(
                        new Callback<RecordResponse>() {
                            @Override
                            public void onResponse(Call<RecordResponse> call,
                                                   Response<RecordResponse> response) {
                                // If any level of the response is missing, the list, both panels
                                // and the hint stay as they were.
                                if (response != null && response.body() != null && response.body().data != null
                                        && response.body().data.hotWords != null) {
                                    hotWords.clear();
                                    hotWords.addAll(Arrays.asList(response.body().data.hotWords));
                                    // Must run before the loop below, which removes every word
                                    // from the list; the click listeners made in showHotWords hold
                                    // their own keyword strings, so they keep working after the
                                    // removal.
                                    showHotWords(hotWords);
                                    // join groups of three hot words into the search hint
                                    for (int i = 0; i < hotWords.size(); ) {
                                        // Each inner pass reads and removes the element at index
                                        // i, so a group is up to three neighbouring words and the
                                        // list shrinks by that many per outer pass. The hint is
                                        // overwritten on every outer pass, and the last group stays.
                                        String hint = "";
                                        // A full group gives word, tab, bar, tab, word, tab, bar,
                                        // tab, word, tab, tab; only the third word gets no bar.
                                        // With seven words the passes take words 1–3, 4–6 and then
                                        // 7, so the final hint is the seventh word followed by
                                        // tab, bar, tab.
                                        for (int j = 0; j < 3; j++) {
                                            // stop when the remaining words run out
                                            if (i >= hotWords.size())
                                                break;
                                            hint += hotWords.get(i);
                                            hint += "\t";
                                            if (j < 2) {
                                                hint += "|";
                                            }
                                            hint += "\t";
                                            hotWords.remove(i);
                                        }
                                        searchEdit.setHint(hint);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<RecordResponse> call, Throwable t) {
                            }
                        }
                );

    }

    /**
     * Splits the list by index: indices 0 to 9 become tappable views in the hot-word panel, and
     * indices 10 to 14 go to showSuggestions. With 13 words, 10 views appear here and 3
     * suggestions there; with 20 words, 10 and 5, and the last five are not shown.
     */
    private void showHotWords(List<String> hotWords) {
        if (hotWordsLayout != null) {
            hotWordsLayout.removeAllViews();
        }
        // Ten when the list is longer than ten, otherwise its size, so a short list is drawn
        // whole.
        int count = 10;
        if (hotWords != null && hotWords.size() > 10){
            if (hotWords.size() > 15){
                Suggestion[] suggestions = new Suggestion[5];
                for (int i=0; i < 5; i++){
                    Suggestion suggestion = new Suggestion();
                    suggestion.kw = hotWords.get(10+i);
                    suggestions[i] = suggestion;
                }
                // Replaces whatever the suggestion panel held, including suggestions fetched for
                // typed text before the hot words arrived.
                showSuggestions(suggestions);
            }else{
                Suggestion[] suggestions = new Suggestion[hotWords.size()-10];
                for (int i=0; i < hotWords.size()-10; i++){
                    Suggestion suggestion = new Suggestion();
                    suggestion.kw = hotWords.get(10+i);
                    suggestions[i] = suggestion;
                }
                showSuggestions(suggestions);
            }
        }else {
            count = hotWords.size();
        }

        for (int i=0;i<count; i++){

            TextView hotWordTextView = new TextView(this);
            // Padding and the margins below are in pixels, while setTextSize uses scaled pixels.
            hotWordTextView.setPadding(5,5,5,5);
            // Declared final so the click listener captures this word rather than reading the list
            // when tapped.
            final String keyword = hotWords.get(i);
            hotWordTextView.setText(keyword);
            hotWordTextView.setSingleLine();
            hotWordTextView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(15, 20, 15, 20);
            hotWordTextView.setLayoutParams(params);
            hotWordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch(keyword);
                }
            });
            hotWordsLayout.addView(hotWordTextView, params);
        }
    }

    /**
     * Clears the panel and draws at most the first ten entries, each opening a search for its kw
     * when tapped; a null array only clears the panel.
     */
    private void showSuggestions(Suggestion[] suggestions) {
        if (suggestionsLayout != null) {
            suggestionsLayout.removeAllViews();
        }
        int count = suggestions == null ? 0 : Math.min(suggestions.length, 10);
        for (int i=0;i<count; i++){
            TextView hotWordTextView = new TextView(this);
            hotWordTextView.setPadding(5,5,5,5);
            final String keyword = suggestions[i].kw;
            hotWordTextView.setText(keyword);
            hotWordTextView.setSingleLine();
            hotWordTextView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(15, 20, 15, 20);
            hotWordTextView.setLayoutParams(params);

            hotWordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch(keyword);
                }
            });
            suggestionsLayout.addView(hotWordTextView, params);
        }
    }

}
