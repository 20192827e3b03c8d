/*
 * Search screen: the user types a query or taps a past one, that query moves to the front of a
 * stored history list, and SearchResultActivity opens with it as the searchText extra. History is
 * persisted as the JSON of a SearchModel through PreferenceUtils. initData reads it once and
 * builds mList, the rows SearchAdapter shows, as a header, the entries and a clear row. mHistory
 * holds the current entries, and mNewHistory is a scratch list that the editor listener and the
 * row click handler reuse to build each reordered history before it is saved and copied back. Each
 * row's status field also serves as its RecyclerView view type.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.SearchData;
import com.ant.flashpurchase.models.SearchModel;
import com.ant.flashpurchase.utils.JsonUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 * <p>
 */
public class SearchActivity extends BaseActivity implements CustomActivityMethod {

    /**
     * Filled in by ButterKnife.bind in onCreate; these fields are not private because the view
     * binder in this package assigns them directly.
     */
    @Bind(R.id.home_title)
    EditText homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private SearchAdapter mAdapter;
    /**
     * Rows in display order; SearchAdapter reads item counts, view types and texts straight from
     * this list, so any change to it needs a notify call once an adapter is attached.
     */
    private List<SearchData> mList = new ArrayList<>();
    private List<SearchData> mHistory = new ArrayList<>();
    private List<SearchData> mNewHistory = new ArrayList<>();
    /**
     * Stays null when no history is stored and is only read while initData builds the first list.
     */
    private SearchModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        // With no stored history, neither rows nor an adapter are set up, so the list stays empty
        // on this screen.
        if (!TextUtils.isEmpty(PreferenceUtils.getSearchHistory())) {
            try {
                model = JsonUtils.getModelByGson(PreferenceUtils
                        .getSearchHistory(), SearchModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Entries are framed by a status 0 header row and a status 3 row whose click clears
            // everything; with three stored entries mList holds five rows.
            SearchData header = new SearchData();
            header.status = 0;
            header.title = "搜索历史";
            mList.add(header);

            // mHistory gets the same entries so later searches can reorder them without the header
            // and clear rows.
            mHistory.addAll(model.data);
            mList.addAll(model.data);

            SearchData clearRow = new SearchData();
            clearRow.status = 3;
            clearRow.title = "清除搜索历史";
            mList.add(clearRow);

            // The adapter is attached only after mList is complete, so this first fill needs no
            // change notification.
            mAdapter = new SearchAdapter();
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards report IME_ACTION_SEARCH with a null event, while a hardware
                // Enter key arrives as a key event, so both are accepted and event is checked for
                // null first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The trimmed text is what gets stored and sent, so a query of only spaces
                    // counts as empty and only shows the toast.
                    if (!TextUtils.isEmpty(homeTitle.getText().toString().trim())) {

                        SearchData entry = new SearchData();
                        entry.status = 2;
                        entry.title = homeTitle.getText().toString().trim();
                        // New history is the query first, then the old entries read below with any
                        // copy of the same title dropped; for old history [a, b, c] and query b
                        // the result is [b, a, c].
                        mNewHistory.clear();
                        mNewHistory.add(entry);
                        // The bound is mHistory.size() when below 11 and 10 otherwise, so at most
                        // ten old entries are read; with 12 stored entries the last two fall off.
                        for (int i = 0; i < (mHistory.size() < 11 ? mHistory.size() : 10); i++) {
                            if (!TextUtils.equals(entry.title, mHistory.get(i)
                                    .title)) {
                                mNewHistory.add(mHistory.get(i));
                            }
                        }

                        // The model is serialized right away, before mNewHistory is next cleared,
                        // because its data field refers to that same list.
                        SearchModel history = new SearchModel();
                        history.data = mNewHistory;
                        PreferenceUtils.saveSearchHistory(new Gson().toJson(history));
                        // mHistory is cleared and then refilled from mNewHistory, holding its own
                        // copy of the elements; mList is not rebuilt on this path.
                        mHistory.clear();
                        mHistory.addAll(mNewHistory);

                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("searchText", homeTitle.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        ToastUtils.showTextToast("内容不能为空");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }

    /**
     * Declared as an inner class so it can read the activity's lists and call its
     * getLayoutInflater directly.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a row's status: 0 header, 2 history entry, 3 clear row; 1 and 4 inflate
            // layouts that get no text bound.
            View view = null;
            switch (viewType) {
                case 0:
                    view = getLayoutInflater().inflate(R.layout.item_search_zero,
                            parent, false);
                    break;
                case 1:
                    view = getLayoutInflater().inflate(R.layout.item_search_one,
                            parent, false);
                    break;
                case 2:
                    view = getLayoutInflater().inflate(R.layout.item_search_two,
                            parent, false);
                    break;
                case 3:
                    view = getLayoutInflater().inflate(R.layout.item_search_three,
                            parent, false);
                    break;
                case 4:
                    view = getLayoutInflater().inflate(R.layout.empty_layout,
                            parent, false);
                    break;
            }
            return new ViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only statuses 0, 2 and 3 have a text view in ViewHolder, so rows of other types are
            // left as inflated.
            SearchData model = mList.get(position);
            switch (model.status) {
                case 0:
                    holder.zeroText.setText(model.title);
                    break;
                case 2:
                    holder.twoText.setText(model.title);
                    break;
                case 3:
                    holder.threeText.setText(model.title);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Using status as the view type keeps onCreateViewHolder and the ViewHolder
            // constructor in step with each row's kind.
            return mList.get(position).status;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Each holder looks up only the views of its own type; the other text fields stay null,
         * which is why onBindViewHolder switches on status before touching them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {

            TextView zeroText;

            TextView twoText;

            TextView threeText;

            LinearLayout itemLayout;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case 0:
                        zeroText = (TextView) itemView.findViewById(R.id.zero_text);
                        itemLayout = (LinearLayout) itemView
                                .findViewById(R.id.item_layout);
                        // Clicks are taken on item_layout rather than the whole item view, which
                        // is why onClick filters on that id.
                        itemLayout.setOnClickListener(this);
                        break;
                    case 2:
                        twoText = (TextView) itemView.findViewById(R.id.two_text);
                        itemLayout = (LinearLayout) itemView
                                .findViewById(R.id.item_layout);
                        itemLayout.setOnClickListener(this);
                        break;
                    case 3:
                        threeText = (TextView) itemView.findViewById(R.id.three_text);
                        itemLayout = (LinearLayout) itemView
                                .findViewById(R.id.item_layout);
                        itemLayout.setOnClickListener(this);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_layout:
                        // getLayoutPosition gives the row as currently laid out, matching the
                        // mList entry that was tapped.
                        SearchData clicked = mList.get(getLayoutPosition());
                        if (clicked.status == 2) {
                            // A tapped entry is moved to the front in two passes; this first pass
                            // rebuilds mNewHistory the same way a typed search does and redraws
                            // the list from it.
                            int i = 0;
                            mNewHistory.clear();
                            mNewHistory.add(clicked);
                            for (i = 0; i < (mHistory.size() < 11 ? mHistory.size() : 10); i++) {
                                if (!TextUtils.equals(clicked.title, mHistory.get(i)
                                        .title)) {
                                    mNewHistory.add(mHistory.get(i));
                                }
                            }

                            // mList is rebuilt with fresh header and clear rows and a copy of
                            // mNewHistory; copying matters because mNewHistory is cleared again
                            // below.
                            mList.clear();
                            SearchData header = new SearchData();
                            header.status = 0;
                            header.title = "搜索历史";
                            mList.add(header);
                            mList.addAll(mNewHistory);
                            SearchData clearRow = new SearchData();
                            clearRow.status = 3;
                            clearRow.title = "清除搜索历史";
                            mList.add(clearRow);

                            // mHistory becomes the reordered history, up to 11 entries.
                            mHistory.clear();
                            mHistory.addAll(mNewHistory);
                            mAdapter.notifyDataSetChanged();

                            // The second pass builds the list to save from the updated mHistory,
                            // whose first entry has the tapped title and so is skipped, and it
                            // also leaves out empty titles; with mHistory [b, a, c] after tapping
                            // b, the saved list is [b, a, c].
                            SearchData entry = new SearchData();
                            entry.status = 2;
                            entry.title = clicked.title;
                            mNewHistory.clear();
                            mNewHistory.add(entry);
                            for (i = 0; i < (mHistory.size() < 11 ? mHistory.size() : 10); i++) {
                                if (!TextUtils.equals(entry.title, mHistory
                                        .get(i).title) && !TextUtils.isEmpty
                                        (mHistory.get(i).title)) {
                                    mNewHistory.add(mHistory.get(i));
                                }
                            }

                            SearchModel history = new SearchModel();
                            history.data = mNewHistory;
                            // Only the second pass is written out; mHistory keeps the first pass
                            // result.
                            PreferenceUtils.saveSearchHistory(new Gson().toJson(history));

                            Intent intent = new Intent(SearchActivity.this,
                                    SearchResultActivity.class);
                            intent.putExtra("searchText", clicked.title);
                            startActivity(intent);
                        } else if (clicked.status == 3) {
                            mList.clear();
                            mHistory.clear();
                            mNewHistory.clear();
                            PreferenceUtils.saveSearchHistory("");
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    }
}
