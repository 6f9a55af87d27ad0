package com.renmeto.ddgmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.eventbusEvent.AddNewItemToStockReportEvent;
import com.renmeto.ddgmobile.listener.INextpageListener;
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.product.Product;
import com.renmeto.ddgmobile.model.product.ProductList;
import com.renmeto.ddgmobile.network.CommonService;
import com.renmeto.ddgmobile.viewbinder.nextpage.NextPageViewbinder;
import com.renmeto.ddgmobile.viewbinder.product.ProductViewbinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products found for the extras "key", "brandName" and "priceLevelId" ("all" when left out), a page
 * at a time. Opened with "fromCart" or "fromStockReport" it lists the colour variants, and a pick
 * goes back to that screen on EventBus instead of opening the product.
 */
public class SearchResultActivity extends AppCompatActivity implements INextpageListener, IProductClickListener {

    RecyclerView rcv;
    ProgressBar progressBar;
    TextView tvNoResult;
    TextView tvBack;
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * One ProductList per loaded page, then a String with the next page number as the marker.
     */
    List<Object> item = new ArrayList<>();
    int page = 1;
    int level = 0;
    String keySearch;
    String brandName;
    String priceLevelId;
    boolean fromCart;
    boolean fromStockReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        keySearch = extraOrAll(intent.getStringExtra("key"));
        brandName = extraOrAll(intent.getStringExtra("brandName"));
        priceLevelId = extraOrAll(intent.getStringExtra("priceLevelId"));
        fromCart = intent.getBooleanExtra("fromCart", false);
        fromStockReport = intent.getBooleanExtra("fromStockReport", false);

        initView();
        initRcv();
        getUserInfo();
        getListProduct();
    }

    /**
     * A missing or empty value (FilterActivity sends "" when every brand is unticked) means "all".
     */
    private String extraOrAll(String value) {
        return value == null || value.length() == 0 ? "all" : value;
    }

    private void initView() {
        rcv = findViewById(R.id.rcv);
        progressBar = findViewById(R.id.progressbar);
        tvNoResult = findViewById(R.id.tvNoResult);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRcv() {
        // Not the product tab, so out-of-stock products are dimmed.
        adapter.register(ProductList.class, new ProductViewbinder(this, false, this));
        adapter.register(String.class, new NextPageViewbinder(this));
        rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setItems(item);
        rcv.setAdapter(adapter);
    }

    /**
     * Prices follow the level of the stored user; a guest gets level 0.
     */
    private void getUserInfo() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
            String serializeUser = sharedPreferences.getString("USER", null);
            if (serializeUser != null && serializeUser.length() > 0) {
                level = new Gson().fromJson(serializeUser, LoginResponse.class).getLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the current page. An empty page adds no marker, which ends paging; an empty first
     * page says that nothing was found.
     */
    private void getListProduct() {
        Call<List<Product>> call = fromCart || fromStockReport
                ? CommonService.getApiService().getProductWithColor(page, brandName, priceLevelId, keySearch, level)
                : CommonService.getApiService().getProducts(page, brandName, priceLevelId, keySearch, level);
        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    item.add(new ProductList(new ArrayList<>(response.body())));
                    item.add(page + 1 + "");
                } else if (item.isEmpty()) {
                    tvNoResult.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNexpage(int pageCurrent, RelativeLayout rlLoading) {
        page = pageCurrent;
        // drop the next-page marker before loading the following page
        item.remove(item.size() - 1);
        getListProduct();
    }

    @Override
    public void onClick(String productCode, String category, Product product) {
        if (fromCart) {
            EventBus.getDefault().post(new CartSaveLocalObject(product.getCode(), product.getName(), (int) product.getPrice(), 1, product.getImageUrl()));
            finish();
        } else if (fromStockReport) {
            EventBus.getDefault().post(new AddNewItemToStockReportEvent(product.getCode(), product.getName()));
            finish();
        } else {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("code", productCode);
            startActivity(intent);
        }
    }
}
