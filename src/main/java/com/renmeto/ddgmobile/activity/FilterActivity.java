/*
 * Lets the user pick brands and a price level, then opens SearchResultActivity with those choices.
 * On creation it registers row binders on a MultiTypeAdapter and fires two independent requests.
 * Each response appends a title item and a list item to the shared item list, so the section whose
 * response arrives first is shown first. The brand and price binders call back into this activity
 * through IBrandClick and IPriceLevelClick, which store the choices in brandName and priceLevelId;
 * both hold all until the user picks. The search button forwards the two values as intent extras
 * and closes this screen.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.filter.IBrandClick;
import com.renmeto.ddgmobile.listener.filter.IPriceLevelClick;
import com.renmeto.ddgmobile.model.brand.Brand;
import com.renmeto.ddgmobile.model.brand.BrandList;
import com.renmeto.ddgmobile.model.price.Price;
import com.renmeto.ddgmobile.model.price.PriceList;
import com.renmeto.ddgmobile.model.price.PriceTitle;
import com.renmeto.ddgmobile.network.CommonService;
import com.renmeto.ddgmobile.viewbinder.brand.BrandTitleViewbinder;
import com.renmeto.ddgmobile.viewbinder.brand.BrandViewbinder;
import com.renmeto.ddgmobile.viewbinder.price.PriceTitleViewbinder;
import com.renmeto.ddgmobile.viewbinder.price.PriceViewbinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends AppCompatActivity implements IBrandClick, IPriceLevelClick {

    MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Backing rows for the adapter, in arrival order, where each section is a title followed by
     * its list.
     */
    List<Object> item = new ArrayList<>();
    Button btnClose;
    RecyclerView rcvFilter;
    Button btnSearch;
    /**
     * Sent as the priceLevelId extra and overwritten directly by the price binder through onClick.
     */
    String priceLevelId = "all";
    /**
     * Carries brand codes joined by commas, or all when no brand is selected.
     */
    String brandName = "all";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        initView();
        initRcv();
        getBrand();
        getPriceLevel();
    }

    private void getPriceLevel() {

        CommonService.getApiService().getPrice().enqueue(new Callback<List<Price>>() {
            @Override
            public void onResponse(Call<List<Price>> call, Response<List<Price>> response) {
                if(response.isSuccessful() && response.body() != null) {
                    try {
                        // Title and list are added in the same main-thread callback, so the title
                        // always sits directly above its price list.
                        item.add(new PriceTitle("Tất cả mức giá"));
                        item.add(new PriceList(response.body()));
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Price>> call, Throwable t) {

            }
        });

    }

    private void getBrand() {

        CommonService.getApiService().getBrand().enqueue(new Callback<List<Brand>>() {
            @Override
            public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                if(response.isSuccessful() && response.body() != null) {
                    try {
                        // A plain String row is drawn by BrandTitleViewbinder, because
                        // String.class is registered to it in initRcv.
                        item.add("Tất cả các hãng");
                        item.add(new BrandList(response.body()));
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Brand>> call, Throwable t) {

            }
        });

    }

    private void initRcv() {
        // Each model class maps to one binder. Registration happens before any request is sent, so
        // every row appended later already has a binder.
        adapter.register(PriceTitle.class, new PriceTitleViewbinder());
        // The price and brand binders receive this activity as their listener, which is how
        // selections reach onClick and onSelect.
        adapter.register(PriceList.class, new PriceViewbinder(getApplicationContext(), this));
        adapter.register(String.class, new BrandTitleViewbinder());
        adapter.register(BrandList.class, new BrandViewbinder(getApplicationContext(), this));

        rcvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setItems(item);
        rcvFilter.setAdapter(adapter);
    }

    private void initView() {
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rcvFilter = findViewById(R.id.rcvFilter);
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are sent even if the user never touched them, in which case each is
                // all. The filter finishes so that Back from the results skips it.
                Intent intent = new Intent(FilterActivity.this, SearchResultActivity.class);
                intent.putExtra("priceLevelId", priceLevelId);
                intent.putExtra("brandName", brandName);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onSelect(List<Brand> brandList) {
        // Reset first, so that clearing every selection falls back to all.
        brandName = "all";
        List<String> listString = new ArrayList<>();
        // Scans the whole brand list on every call, so the result reflects the current selection
        // state and not just the last tap. For example, with A and C selected out of A, B and C,
        // the value becomes A,C.
        for (int i = 0;i<brandList.size();i++) {
            if(brandList.get(i).isSelect() == true) {
                listString.add(brandList.get(i).getCode());
            }
        }
        // This replaces the "all" set above only when a brand is selected.
        if (listString.size() > 0) {
            brandName = join(listString, ",");
        }

    }

    @Override
    public void onClick(String value) {
        priceLevelId = value;
    }

    /**
     * Places delim only between elements, because loopDelim is empty before the first element and
     * delim after it. So A, B, C with a comma gives A,B,C; one element is returned alone; an empty
     * list gives an empty string.
     */
    public  String join(List<String> list, String delim) {
        StringBuilder sb = new StringBuilder();
        String loopDelim = "";
        for(String s : list) {
            sb.append(loopDelim);
            sb.append(s);
            loopDelim = delim;
        }
        return sb.toString();
    }
}
