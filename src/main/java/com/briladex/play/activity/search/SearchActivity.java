/*
 * Screen for searching users by text. It switches between a search-history panel and a paged list
 * of results. A search saves the query to SearchHistoryStore, hides the history panel and calls
 * loadUsers(true). Pull-to-refresh and load-more call loadUsers with true or false. loadUsers
 * shares currentPage with its callbacks: a refresh starts at page 1, a load-more moves one page
 * on, a successful reply replaces it with the server's current page and a failed load-more moves
 * it back. The clear button empties the query and the results, then shows the refreshed history
 * again.
 */
package com.briladex.play.activity.search;

import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.utils.KeyboardUtils;
import com.briladex.play.adapter.SearchHistoryAdapter;
import com.briladex.play.adapter.UserSearchAdapter;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.UserSearchRespBean;
import com.briladex.play.model.SimpleUserModel;
import com.briladex.play.storage.SearchHistoryStore;
import com.briladex.play.token.TokenRecord;
import com.briladex.play.utils.text.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter opens this screen by this path. The "search_hint" extra passed with it becomes
 * searchHint.
 */
@Route(path = "/go/searchactivity")
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in by the ARouter injector from the "search_hint" extra. It stays null when that
     * extra is missing.
     */
    @Autowired
    String searchHint;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;
    private ListView historyListView, resultListView;
    private View historyLayout;
    private View noDataView;

    private ArrayList<SimpleUserModel> users;
    private SmartRefreshLayout smartLayout;
    /**
     * The 1-based page last requested or confirmed by the server. It is 0 after the clear button
     * is pressed.
     */
    private int currentPage;
    /**
     * Still null when historyAdapter is created. It gets the stored history at the end of init.
     */
    private List<TokenRecord> histories;
    private ImageView finishButton;
    private SearchHistoryAdapter historyAdapter;
    private UserSearchAdapter resultAdapter;

    private MediaPlayer player;



    @Override
    protected void init() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_search);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        // The layout's hint is replaced only when a non-empty hint was passed in.
        if (!TextUtils.isEmpty(searchHint)) {
            searchEdit.setHint(searchHint);
        }
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        finishButton = (ImageView) findViewById(R.id.icon_finish);
        searchButton = (TextView) findViewById(R.id.btn_search);
        historyLayout = findViewById(R.id.lay_history);
        historyListView = (ListView) findViewById(R.id.list_view_history);
        resultListView = (ListView) findViewById(R.id.list_view);
        smartLayout = (SmartRefreshLayout) findViewById(R.id.smartLayout);
        noDataView = findViewById(R.id.lay_nodata);


        clearButton.setOnClickListener(this);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadUsers(true);
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadUsers(false);
            }
        });
        finishButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        users = new ArrayList<>();
        // The adapter is built on the users list, and results are later put in through setUsers or
        // addUsers.
        resultAdapter = new UserSearchAdapter(this, users);

        // histories is still null here. The real items arrive through setItems at the end of init.
        historyAdapter = new SearchHistoryAdapter(this, histories);
        historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryActionListener() {
            // A tapped entry is removed from the store, and the list is reloaded from getRecent,
            // so the panel shows what is actually stored.
            @Override
            public void onSelect(TokenRecord token) {
                if (token != null) {
                    SearchHistoryStore.getInstance().remove(token.token);
                    histories = SearchHistoryStore.getInstance().getRecent();
                    historyAdapter.setItems(histories);
                }
            }

            @Override
            public void onClear() {
                SearchHistoryStore.getInstance().clear();
                historyAdapter.setItems(new ArrayList<TokenRecord>());
            }

            @Override
            public void onDelete(TokenRecord token) {
                if (token != null && !StringUtils.isBlank(token.token)) {
                    searchEdit.setText(token.token);
                    searchEdit.setSelection(token.token.length());
                    startSearch();
                }
            }
        });
        historyListView.setAdapter(historyAdapter);
        resultListView.setAdapter(resultAdapter);

        historyLayout.setVisibility(View.VISIBLE);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds at least one character.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        });
        histories = SearchHistoryStore.getInstance().getRecent();
        historyAdapter.setItems(histories);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            // A missing, empty or blank query (by StringUtils.isBlank) does nothing, so nothing is
            // saved and no request is sent.
            if(searchEdit.getText()==null||searchEdit.getText().length()==0||StringUtils.isBlank(searchEdit.getText().toString())){
                return;
            }
            startSearch();

        } else if (view.getId() == R.id.btn_clear) {
            // Resets to the history state: no results, the results and no-data views hidden, the
            // history reloaded, and currentPage set to 0.
            searchEdit.setText("");
            resultAdapter.setUsers(new ArrayList<SimpleUserModel>());
            smartLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            histories = SearchHistoryStore.getInstance().getRecent();
            historyAdapter.setItems(histories);
            currentPage = 0;
        } else if (view.getId() == R.id.icon_finish) {
            finish();
        }
    }

    /**
     * Saves the query before the request is sent, so a search that fails still appears in the
     * history. The expireTime field stores the current time in milliseconds. Callers must check
     * for blank text first, as onClick and the history listener do.
     */
    private void startSearch() {
        historyLayout.setVisibility(View.GONE);
        smartLayout.setVisibility(View.VISIBLE);
        TokenRecord record = new TokenRecord();
        record.token = searchEdit.getText().toString();
        record.expireTime = System.currentTimeMillis();
        SearchHistoryStore.getInstance().save(record);

        loadUsers(true);
    }

    /**
     * Each request asks for 20 users and reads the query from the box at call time. If the text is
     * edited between pages, a load-more searches the new text.
     */
    private void loadUsers(final boolean isRefresh) {
       if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        UserPresenter presenter = new UserPresenter(MXApplication.get());
        presenter.userSearch(currentPage, 20, searchEdit.getText().toString(), new HttpCallback<UserSearchRespBean>() {
            @Override
            public void onSuccess(UserSearchRespBean result) {
                handleSearchResult(result);
            }

            public void handleSearchResult(UserSearchRespBean result) {
                // Stops whichever indicator started this load: refresh or load-more.
                if (isRefresh) {
                    smartLayout.finishRefresh();
                } else {
                    smartLayout.finishLoadmore();
                }
                if (result != null && result.getResultCode() == 0) {

                  if (result.getData().getList()!=null&&result.getData().getList().size() > 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    // Trusts the server's page number over the local count, so the next load-more
                    // builds on the page actually returned.
                    currentPage = result.getData().getPagination().getCurrent();
                    // A refresh replaces the rows. A load-more appends them.
                    if (isRefresh) {
                        resultAdapter.setUsers(result.getData().getList());
                    } else {
                        resultAdapter.addUsers(result.getData().getList());
                    }
                }
                // Decides on the no-data view from the adapter's total count after the merge, not
                // from this page alone.
                if (resultAdapter.getCount()==0) {
                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.GONE);
                }

                // Closes the keyboard once results are shown.
                hideInput();
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed refresh leaves currentPage at 1. A failed load-more moves it back, so
                // the next attempt asks for the same page again.
                if (isRefresh) {
                    smartLayout.finishRefresh();
                } else {
                    currentPage -= 1;
                    smartLayout.finishLoadmore();
                }
                if (resultAdapter.getCount()==0) {
                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player only if it was created, and clears the reference.
        if (player!=null) {
            player.stop();
            player.release();
            player=null;
        }
    }

    /**
     * Hides the soft keyboard opened by the search field.
     */
    private void hideInput() {
        KeyboardUtils.hideKeyboard(searchEdit);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx62";
    }


}
