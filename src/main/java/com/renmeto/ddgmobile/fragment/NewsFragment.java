/*
 * Loads the news list from CommonService into a MultiTypeAdapter that renders the first article
 * with one binder and the rest with another. A tapped row opens the article's full text in a
 * PromoteDialog. The items list is shared with the adapter: initRcv hands it over once, and
 * getListNews refills it in place and then notifies the adapter. The fragment itself is the click
 * listener given to both binders.
 */
package com.renmeto.ddgmobile.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.dialog.PromoteDialog;
import com.renmeto.ddgmobile.listener.INewClickListener;
import com.renmeto.ddgmobile.model.newInfo.NewInfo;
import com.renmeto.ddgmobile.model.news.HeadlineNew;
import com.renmeto.ddgmobile.model.news.News;
import com.renmeto.ddgmobile.network.CommonService;
import com.renmeto.ddgmobile.viewbinder.news.FirstNewsViewbinder;
import com.renmeto.ddgmobile.viewbinder.news.NewsViewbinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news tab: the first item of the list as the headline, the rest as rows; a tap opens the
 * article.
 */
public class NewsFragment extends Fragment implements INewClickListener {
    RecyclerView rcv;
    /**
     * The same instance the adapter reads, so it is refilled in place. Assigning a new list here
     * would leave the adapter showing the old one.
     */
    List<Object> items = new ArrayList<>();
    MultiTypeAdapter adapter = new MultiTypeAdapter();

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();

        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        rcv = view.findViewById(R.id.rcvNews);
        initRcv();
        getListNews();
        return view;
    }

    private void initRcv() {
        // The class of each item picks its binder, so a HeadlineNew gets the headline layout and a
        // News gets the row layout.
        adapter.register(HeadlineNew.class, new FirstNewsViewbinder(this));
        adapter.register(News.class, new NewsViewbinder(this));
        adapter.setItems(items);
        // A vertical list that is not reversed, so the headline at index 0 sits on top.
        rcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);
    }

    private void getListNews() {
        // Sends the argument 1, and fills the list only when the reply is successful and its body
        // is not null.
        CommonService.getApiService().getListNews(1).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first makes a reload replace the list instead of adding to it, and
                    // an empty reply leaves the list empty.
                    items.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        News news = response.body().get(i);
                        if (i == 0) {
                            // Only the id, title and image go into the headline. A reply of five
                            // articles gives one HeadlineNew followed by four News rows.
                            items.add(new HeadlineNew(news.getID(), news.getTitle(), news.getImage()));
                        } else {
                            items.add(news);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // A failed load leaves the list as it was, which is empty on the first load, and shows
            // no message.
            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(String id) {
        // A tap passes only the id, so the article's content is fetched here on each tap.
        CommonService.getApiService().getNewInfo(id).enqueue(new Callback<NewInfo>() {
            @Override
            public void onResponse(Call<NewInfo> call, Response<NewInfo> response) {
                // An article without content is treated as an error, since the dialog would have
                // nothing to show.
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment.
                    PromoteDialog.newInstance(response.body().getContent(), response.body().getTitle()).show(getChildFragmentManager(), "newInfo");
                } else {
                    Toast.makeText(getActivity(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewInfo> call, Throwable t) {
                Toast.makeText(getActivity(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
