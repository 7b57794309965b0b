/*
 * The text box drives a single list that shows either the suggestions or the history. Each edit
 * calls the suggestion request for the trimmed text, or shows the cached history when the text is
 * empty. The history comes from the server at start, is emptied only after the server confirms a
 * clear, and grows locally with each successful search. A search clears the four result lists in
 * Constants, fills them from the reply, and opens ActivitySearchResult with the query and the
 * total count. autoCall holds the single suggestion request in flight.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarirex.android.models.searchResult.SearchAutoResp;
import com.quarirex.android.models.searchResult.SearchHistoryClear;
import com.quarirex.android.models.searchResult.SearchHistoryResp;
import com.quarirex.android.models.searchResult.SearchInfo;
import com.quarirex.android.models.searchResult.SearchResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Search: a query box with suggestions (search/autocomplete) while typing and the recent searches
 * (search/search-history, with "Clear") while it is empty. Searching fills the four shared result
 * lists in Constants and opens ActivitySearchResult, whose tabs show them. An empty query is refused.
 */
public class ActivitySearch extends BaseActivity implements View.OnClickListener {

    private EditText etSearch;
    private ListView lvSuggestions;
    private TextView tvRecent, tvClearHistory;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Filled by getHistory, emptied by clearHistory, and prepended by search; it is shown only
     * through showHistory.
     */
    private final ArrayList<String> history = new ArrayList<>();
    private Retrofit retrofit;
    /**
     * Only the newest suggestion request is kept, so it can be cancelled when the text changes
     * again or becomes empty.
     */
    private Call<SearchAutoResp> autoCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        retrofit = RetrofitUtils.getRetrofit(this);

        ImageView imgBack = findViewById(R.id.imgBack);
        ImageView imgSearch = findViewById(R.id.imgSearch);
        etSearch = findViewById(R.id.etSearch);
        lvSuggestions = findViewById(R.id.lvSuggestions);
        tvRecent = findViewById(R.id.tvRecent);
        tvClearHistory = findViewById(R.id.tvClearHistory);

        suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvSuggestions.setAdapter(suggestionAdapter);
        lvSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText also fires the text watcher, which starts a suggestion request for the
                // same term before the search itself is sent.
                String term = suggestionAdapter.getItem(position);
                etSearch.setText(term);
                etSearch.setSelection(etSearch.getText().length());
                search(term);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action and a hardware Enter on key-down only, so
                // the key-up does not search a second time; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. A box that holds only spaces counts as empty and shows the
                // history.
                String term = s.toString().trim();
                if (term.isEmpty()) {
                    showHistory();
                } else {
                    getSuggestions(term);
                }
            }
        });

        imgBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);

        getHistory();
    }

    /**
     * The adapter keeps its own list, so later changes to history are not seen until showList runs
     * again. The heading and the "Clear" link appear only for a non-empty history.
     */
    private void showList(List<String> items, boolean isHistory) {
        suggestionAdapter.clear();
        suggestionAdapter.addAll(items);
        suggestionAdapter.notifyDataSetChanged();
        int historyVisibility = isHistory && !items.isEmpty() ? View.VISIBLE : View.GONE;
        tvRecent.setVisibility(historyVisibility);
        tvClearHistory.setVisibility(historyVisibility);
    }

    private void showHistory() {
        // Cancelling the pending suggestion request keeps a late reply from covering the history;
        // a cancelled call ends in onFailure, which only logs.
        if (autoCall != null) {
            autoCall.cancel();
        }
        showList(history, true);
    }

    private void getHistory() {
        retrofit.create(RestCallInterface.class).getSearchHistory().enqueue(new Callback<SearchHistoryResp>() {
            @Override
            public void onResponse(Call<SearchHistoryResp> call, Response<SearchHistoryResp> response) {
                if (isFinishing()) {
                    return;
                }
                // The history is cleared before the check, so a rejected reply leaves it empty.
                history.clear();
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus()) && response.body().getData() != null) {
                    history.addAll(response.body().getData());
                }
                // History is drawn only while the box is empty, so it never replaces suggestions
                // the user is reading.
                if (etSearch.getText().toString().trim().isEmpty()) {
                    showHistory();
                }
            }

            @Override
            public void onFailure(Call<SearchHistoryResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void clearHistory() {
        retrofit.create(RestCallInterface.class).getSearchClearHistory().enqueue(new Callback<SearchHistoryClear>() {
            @Override
            public void onResponse(Call<SearchHistoryClear> call, Response<SearchHistoryClear> response) {
                if (isFinishing()) {
                    return;
                }
                // The local history is emptied only after the server confirms the clear; a failure
                // leaves it as it was.
                if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getStatus())) {
                    history.clear();
                    if (etSearch.getText().toString().trim().isEmpty()) {
                        showHistory();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchHistoryClear> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void getSuggestions(final String term) {
        if (autoCall != null) {
            autoCall.cancel();
        }
        autoCall = retrofit.create(RestCallInterface.class).getSearchAuto(term, "android");
        autoCall.enqueue(new Callback<SearchAutoResp>() {
            @Override
            public void onResponse(Call<SearchAutoResp> call, Response<SearchAutoResp> response) {
                // A reply for older text is dropped. For example, if the user types "yo" and then
                // "yog", a late reply for "yo" no longer matches the box and is ignored.
                if (isFinishing() || !term.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                // A rejected reply shows an empty suggestion list and hides the history heading.
                List<String> items = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus()) && response.body().getData() != null) {
                    items.addAll(response.body().getData());
                }
                showList(items, false);
            }

            @Override
            public void onFailure(Call<SearchAutoResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** Runs the search; the four result lists are reset first so a section left out shows nothing. */
    private void search(String text) {
        // Null and blank text are refused with a field error and a toast, before any list is
        // reset.
        final String searchTxt = text == null ? "" : text.trim();
        if (searchTxt.isEmpty()) {
            etSearch.setError(getString(R.string.ex_search_empty));
            Toast.makeText(this, R.string.ex_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Constants.searchProgramList = new ArrayList<>();
        Constants.searchExerciseList = new ArrayList<>();
        Constants.searchYogaList = new ArrayList<>();
        Constants.searchRecipeList = new ArrayList<>();

        showProgress(this);
        retrofit.create(RestCallInterface.class).getSearch(searchTxt, "3000", "android").enqueue(new Callback<SearchResp>() {
            @Override
            public void onResponse(Call<SearchResp> call, Response<SearchResp> response) {
                hideProgress();
                if (isFinishing()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null
                        && Boolean.TRUE.equals(response.body().getStatus())) {
                    // A null subscription status is stored as "", so the results screen can
                    // compare it without a null check.
                    Constants.searchSubscription = response.body().getSubscriptionStatus();
                    if (Constants.searchSubscription == null) {
                        Constants.searchSubscription = "";
                    }
                    SearchInfo info = response.body().getSearchInfo();
                    // The count stays "0" when the reply has no search info or no total.
                    String totalCount = "0";
                    if (info != null) {
                        // Each section present in the reply replaces its reset list with a copy; a
                        // missing section keeps the empty list.
                        if (info.getSearchProgramsResp() != null && info.getSearchProgramsResp().getSearchProgramsInfo() != null)
                            Constants.searchProgramList = new ArrayList<>(info.getSearchProgramsResp().getSearchProgramsInfo());
                        if (info.getSearchExercisesResp() != null && info.getSearchExercisesResp().getSearchExerciseInfo() != null)
                            Constants.searchExerciseList = new ArrayList<>(info.getSearchExercisesResp().getSearchExerciseInfo());
                        if (info.getSearchYogaResp() != null && info.getSearchYogaResp().getSearchYogaInfo() != null)
                            Constants.searchYogaList = new ArrayList<>(info.getSearchYogaResp().getSearchYogaInfo());
                        if (info.getSearchRecipesResp() != null && info.getSearchRecipesResp().getSearchRecipeInfo() != null)
                            Constants.searchRecipeList = new ArrayList<>(info.getSearchRecipesResp().getSearchRecipeInfo());
                        if (info.getTotalCount() != null)
                            totalCount = info.getTotalCount().toString();
                    }
                    // The query goes to the front of the history unless the exact string is
                    // already there, so "Yoga" and "yoga" are both kept.
                    if (!history.contains(searchTxt)) {
                        history.add(0, searchTxt);
                    }
                    Intent intent = new Intent(ActivitySearch.this, ActivitySearchResult.class);
                    intent.putExtra("searchTxt", searchTxt);
                    // The count is passed as a string, not a number.
                    intent.putExtra("count", totalCount);
                    startActivity(intent);
                } else {
                    String message = response.body() != null ? response.body().getMessage() : null;
                    Toast.makeText(ActivitySearch.this,
                            message != null ? message : getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchResp> call, Throwable t) {
                hideProgress();
                Toast.makeText(ActivitySearch.this, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.imgSearch) {
            search(etSearch.getText().toString());
        } else if (id == R.id.tvClearHistory) {
            clearHistory();
        }
    }
}
