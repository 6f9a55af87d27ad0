/*
 * Builds a home screen list of slides, a flash sale block with a countdown, and pages of products,
 * all held in one shared list `item` that a single MultiTypeAdapter draws. onCreateView binds
 * views and view binders, reads the saved user, then starts the flash sale and slide requests.
 * When the flash sale list request fails or answers with a body, it starts loading products, so
 * the product pages land after the flash sale rows. Paging swaps the trailing next-page marker for
 * the next page. Login and logout events rebuild the list, and flash sale orders go through a
 * confirm dialog whose success event refreshes the block.
 */
package com.renmeto.ddgmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.activity.FilterActivity;
import com.renmeto.ddgmobile.activity.FlashSaleProductActivity;
import com.renmeto.ddgmobile.activity.MainActivity;
import com.renmeto.ddgmobile.activity.ProductDetailActivity;
import com.renmeto.ddgmobile.activity.SearchResultActivity;
import com.renmeto.ddgmobile.dialog.ConfirmDialog;
import com.renmeto.ddgmobile.dialog.FlashsaleConfirmDialog;
import com.renmeto.ddgmobile.eventbusEvent.LogInOutEvent;
import com.renmeto.ddgmobile.eventbusEvent.OrderFlashsaleSuccess;
import com.renmeto.ddgmobile.listener.IConfirmDialogListener;
import com.renmeto.ddgmobile.listener.IFLashSaleListener;
import com.renmeto.ddgmobile.listener.INextpageListener;
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.model.ProductBlock;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Item;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.renmeto.ddgmobile.model.flashsale.ListFlashSale;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.product.Product;
import com.renmeto.ddgmobile.model.product.ProductList;
import com.renmeto.ddgmobile.model.slide.SlideModel;
import com.renmeto.ddgmobile.model.slide.SlideWrapper;
import com.renmeto.ddgmobile.network.CommonService;
import com.renmeto.ddgmobile.viewbinder.ProductBlockViewbinder;
import com.renmeto.ddgmobile.viewbinder.flashsale.FlashSaleViewbinder;
import com.renmeto.ddgmobile.viewbinder.nextpage.NextPageViewbinder;
import com.renmeto.ddgmobile.viewbinder.product.ProductViewbinder;
import com.renmeto.ddgmobile.viewbinder.slide.SlideViewbinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductFragment extends Fragment implements INextpageListener, IProductClickListener, IFLashSaleListener {
    /**
     * Bound in initView from the inflated layout, so each view field is null until onCreateView
     * has run.
     */
    CountdownView countdownView;
    RecyclerView rcv;
    NiceSpinner spnBrand;
    NiceSpinner spnPrice;
    RelativeLayout searchView;
    EditText edtSearch;
    ProgressBar progressBar;
    TextView tvOnsale;
    RelativeLayout lnFlashsale;
    View dividerFlashsale;
    TextView tvSignIn;
    TextView tvShowmore;
    private FlashSaleViewbinder flashSaleViewbinder;
    private ProductBlockViewbinder productBlockViewbinder;
    Context mcContext;
    private ProductViewbinder productViewbinder;
    /**
     * Draws `item`. initRcv calls setItems(item), so rows added to `item` appear after
     * notifyDataSetChanged, but a newly assigned list needs initRcv again.
     */
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Sent as the search term in every getProducts call. The search box sets it to its trimmed
     * text, or back to "all" when submitted empty.
     */
    String keySearch = "all";
    /**
     * Sent with each product request. It is refreshed from user in getUserInfo and getListProduct,
     * and set to 0 on logout.
     */
    int level = 0;
    RelativeLayout rlNextpage;
    /**
     * Ordered rows. Each element's class picks its view binder: SlideWrapper, ListFlashSale,
     * ProductBlock, ProductList, or a String that carries the next page number.
     */
    List<Object> item = new ArrayList<>();
    /**
     * 1-based page number sent to getProducts. onNexpage sets it, and login or logout resets it to
     * 1.
     */
    int page = 1;
    /**
     * A new list is made for each page, so every ProductList row keeps its own products.
     */
    List<Product> listProduct = new ArrayList<>();
    /**
     * Sent to getProducts together with priceLevel. Neither is changed anywhere in this class, so
     * both stay "all".
     */
    String brandName = "all";
    String priceLevel = "all";
    /**
     * Null while signed out. getUserInfo fills it, and the logout event clears it. onBuyNow uses
     * it to choose which dialog to show.
     */
    LoginResponse user;
    /**
     * The flash sale block last put into item. Refreshes look it up to find the row to replace,
     * and show-more sends it on.
     */
    ListFlashSale listFlashSale;
    /**
     * True only while a sale is running. onBuyNow checks it, and the show-more screen receives it.
     */
    boolean isFlashsale;

    public ListFlashSale getListFlashSale() {
        return listFlashSale;
    }

    public void setListFlashSale(ListFlashSale listFlashSale) {
        this.listFlashSale = listFlashSale;
    }

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    /**
     * The new adapter reaches rcv only when initRcv next runs rcv.setAdapter(adapter).
     */
    public void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public List<Object> getItem() {
        return item;
    }

    /**
     * The adapter keeps drawing the old list until initRcv calls setItems again.
     */
    public void setItem(List<Object> item) {
        this.item = item;
    }

    /**
     * Keeps the five-minute interval listener from being attached again on every initFlashSale
     * run. It is cleared when an interval fires with nothing left.
     */
    boolean timerListenserIsRunning = false;

    public static ProductFragment newInstance() {
        Bundle args = new Bundle();

        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Kept for the preferences read in getUserInfo and for the error toast in getListProduct.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcContext = context;
    }

    /**
     * The order of calls matters. initView must come first because initRcv needs rcv and
     * getUserInfo needs tvSignIn. getUserInfo runs before initFlashSale, so level is ready when
     * the flash sale callback requests products.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        initView(view);

        initRcv();

        initSpn();
        getUserInfo();
        initFlashSale();
        initSlide();

        return view;
    }

    /**
     * Inserts the slide row at index 0 when the response holds slides; an empty or failed response
     * adds nothing. Because it always inserts at 0, a flash sale block that arrived first moves
     * from 0 to 1.
     */
    private void initSlide() {
        try {
            CommonService.getApiService().getSlide().enqueue(new Callback<List<SlideModel>>() {
                @Override
                public void onResponse(Call<List<SlideModel>> call, Response<List<SlideModel>> response) {
                    try {
                        if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            item.add(0,new SlideWrapper(response.body()));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<List<SlideModel>> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two independent requests. The countdown asks with 1 for a running sale and, if that
     * returns no time, with 0 for the next one. The item list builds the block and then starts the
     * product pages. A countdown body that does not parse as an integer is caught, and the header
     * views stay unchanged.
     */
    private void initFlashSale() {
        // countdown of a running flash sale; if there is none, the countdown to the next one
        CommonService.getApiService().getFlashSaleCountdown(1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) return;
                    int time = Integer.parseInt(response.body());
                    if (time > 0) {
                        dividerFlashsale.setVisibility(View.VISIBLE);
                        lnFlashsale.setVisibility(View.VISIBLE);
                        // The body is in seconds and the view counts milliseconds, so a body of
                        // "90" starts a 90000 ms countdown.
                        countdownView.start(time * 1000);
                        tvOnsale.setText("Đang diễn ra");
                        isFlashsale = true;
                        if (!timerListenserIsRunning) {
                            timerListenserIsRunning = true;
                            // reload the flash sale items every five minutes while counting down
                            countdownView.setOnCountdownIntervalListener(5 * 60 * 1000, new CountdownView.OnCountdownIntervalListener() {
                                @Override
                                public void onInterval(CountdownView cv, final long remainTime) {
                                    // Clearing the flag when the countdown finishes lets a later
                                    // initFlashSale attach the interval listener again.
                                    if (remainTime == 0) timerListenserIsRunning = false;

                                    recallFlashsale();
                                }
                            });
                        }

                    } else {
                        // Reached only when the running-sale countdown is zero or negative.
                        CommonService.getApiService().getFlashSaleCountdown(0).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    if (!response.isSuccessful() || response.body() == null) return;
                                    int time = Integer.parseInt(response.body());
                                    if (time > 0) {
                                        dividerFlashsale.setVisibility(View.VISIBLE);
                                        lnFlashsale.setVisibility(View.VISIBLE);
                                        countdownView.start(time * 1000);
                                        tvOnsale.setText("Sắp diễn ra");
                                        // Items stay visible but cannot be bought until a running
                                        // sale is reported, or this countdown reaches its start.
                                        isFlashsale = false;
                                        // When the upcoming countdown ends, the state switches to
                                        // running with no new request, so Buy now starts working
                                        // at that moment.
                                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                            @Override
                                            public void onEnd(CountdownView cv) {
                                                tvOnsale.setText("Đang diễn ra");
                                                isFlashsale = true;
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
        // The item list is fetched in parallel with the countdown, so the block can appear before
        // the header shows which state it is in.
        CommonService.getApiService().getFlashSale().enqueue(new Callback<List<FlashSaleItem>>() {
            @Override
            public void onResponse(Call<List<FlashSaleItem>> call, Response<List<FlashSaleItem>> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                List<FlashSaleItem> list = response.body();
                if (list.size() > 0) {
                    ListFlashSale listFlashSale = new ListFlashSale(list);
                    // Removes the block from an earlier load so refreshes do not stack it, in its
                    // place: index 0, or 1 when the slide row came in above it.
                    int index = Math.max(item.indexOf(getListFlashSale()), 0);
                    if (item.size() > index) {
                        if (item.get(index) instanceof ListFlashSale) {
                            item.remove(index);
                        }
                    }
                    setListFlashSale(listFlashSale);
                    item.add(index, listFlashSale);
                    // Appended at the end. It sits before every product page because
                    // getListProduct is only called after this line.
                    item.add(new ProductBlock());
                    adapter.notifyDataSetChanged();
                    getListProduct();

                } else {
                    // With no sale items, no block or ProductBlock is added, and the product pages
                    // come straight after any slide row.
                    getListProduct();
                }

            }

            @Override
            public void onFailure(Call<List<FlashSaleItem>> call, Throwable t) {

                // A failed flash sale request still loads the products, so the screen is not left
                // empty.
                getListProduct();
            }
        });

    }

    /**
     * Called by the five-minute interval and by the order-success event. It replaces only the
     * flash sale row. An empty list, an unsuccessful response or a failure keeps the old block,
     * and the success toast shows only when the block is replaced.
     */
    private void recallFlashsale() {
        CommonService.getApiService().getFlashSale().enqueue(new Callback<List<FlashSaleItem>>() {

            @Override
            public void onResponse(Call<List<FlashSaleItem>> call, Response<List<FlashSaleItem>> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        List<FlashSaleItem> list = response.body();
                        if (list.size() > 0) {
                            ListFlashSale listFlashSale = new ListFlashSale(list);
                            int index = Math.max(item.indexOf(getListFlashSale()), 0);
                            if (item.size() > index) {
                                if (item.get(index) instanceof ListFlashSale) {
                                    item.remove(index);
                                }
                            }
                            setListFlashSale(listFlashSale);
                            // The product block from the first load stays where it is.
                            item.add(index, listFlashSale);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Cập nhật dữ liệu Flashsale thành công.", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<FlashSaleItem>> call, Throwable t) {

            }
        });
    }

    /**
     * A non-empty JSON string under key "USER" in the "USER" preferences counts as signed in.
     * Malformed JSON is caught, and user keeps its previous value.
     */
    private void getUserInfo() {
        try {
            SharedPreferences sharedPreferences = mcContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
            String serializeUser = sharedPreferences.getString("USER", null);
            if (serializeUser != null && serializeUser.length() > 0) {
                tvSignIn.setVisibility(View.GONE);
                // tvSignIn is hidden before parsing, so it stays hidden even if the JSON then
                // fails to parse.
                user = new Gson().fromJson(serializeUser, LoginResponse.class);
                level = user.getLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests page `page` with the current brand, price, search and level. A non-empty answer
     * appends a ProductList and then a String marker for the next page. An empty answer adds no
     * marker, which ends paging, and an unsuccessful response changes nothing.
     */
    public void getListProduct() {
        if (user != null) {
            level = user.getLevel();
        }

        CommonService.getApiService().getProducts(page, brandName, priceLevel, keySearch, level).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                if (!response.isSuccessful()) return;
                if (response != null && response.body() != null && response.body().size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    listProduct = new ArrayList<>();
                    listProduct.addAll(response.body());
                    item.add(new ProductList(listProduct));
                    // For example, after page 3 loads, the string "4" is appended. String is
                    // registered to NextPageViewbinder, so it is drawn as the next-page row.
                    item.add(page + 1 + "");
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // puts back the marker that onNexpage removed, so the page can be asked for again
                if (page > 1) {
                    // If page 3 fails, "3" is added back, so the same page can be requested again.
                    item.add(page + "");
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(mcContext, "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each spinner holds a single label and serves as a button. A click on either one opens
     * FilterActivity, and no spinner selection is read here.
     */
    private void initSpn() {
        LinkedList<String> brand = new LinkedList<>(Arrays.asList("Hãng"));
        spnBrand.attachDataSource(brand);
        LinkedList<String> price = new LinkedList<>(Arrays.asList("Giá"));
        spnPrice.attachDataSource(price);
        spnBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });
        spnPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });
    }

    /**
     * Binds view binders by row class. Any String in item is drawn as a next-page row.
     * onMessageEvent calls this again after replacing item, so setItems points the adapter at the
     * new list.
     */
    private void initRcv() {
        productBlockViewbinder = new ProductBlockViewbinder();
        flashSaleViewbinder = new FlashSaleViewbinder(getActivity(), this);
        productViewbinder = new ProductViewbinder(getActivity(), true, this);
        adapter.register(ProductList.class, productViewbinder);
        adapter.register(ListFlashSale.class, flashSaleViewbinder);
        adapter.register(ProductBlock.class, productBlockViewbinder);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.setItems(item);
        rcv.setAdapter(adapter);
        adapter.register(String.class, new NextPageViewbinder(this));
        adapter.register(SlideWrapper.class,new SlideViewbinder());

    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        countdownView = view.findViewById(R.id.countdown);
        tvShowmore = view.findViewById(R.id.tvShowmore);
        tvShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full flash sale list only once a non-empty block has loaded. It passes
                // the list as JSON along with the sale state and the user.
                if (listFlashSale != null && listFlashSale.getListFlashSale() != null && listFlashSale.getListFlashSale().size() > 0) {
                    Intent intent = new Intent(getActivity(), FlashSaleProductActivity.class);
                    intent.putExtra("LIST_FLASH_SALE", new Gson().toJson(listFlashSale));
                    intent.putExtra("IS_FLASH_SALE", isFlashsale);
                    intent.putExtra("USER", user);
                    startActivity(intent);
                }
            }
        });
        tvOnsale = view.findViewById(R.id.tvOnSale);
        lnFlashsale = view.findViewById(R.id.lnFlashSale);
        dividerFlashsale = view.findViewById(R.id.dividerFlashsale);
        tvSignIn = view.findViewById(R.id.tvSignIn);

        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the fragment is hosted by any activity other than
                // MainActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).toLoginFragment();
                }
            }
        });
        rcv = view.findViewById(R.id.rcv);
        spnBrand = view.findViewById(R.id.spnBrand);
        spnPrice = view.findViewById(R.id.spnPrice);
        searchView = view.findViewById(R.id.searchView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Results open in SearchResultActivity, but
                // keySearch also stays set for later getListProduct calls on this screen.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Common.hideKeyboard(getActivity());
                    if (edtSearch.getText().toString().length() > 0) {
                        keySearch = edtSearch.getText().toString().trim();
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtra("key", edtSearch.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        keySearch = "all";
                    }
                }
                return false;
            }
        });
    }

    /**
     * Converts each element with toString. An empty list gives an empty array, and a null element
     * throws NullPointerException.
     */
    public static <T> String[] listToArray(List<T> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i).toString();
        }
        return array;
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
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // Only the product code is forwarded, as the "code" extra.
        intent.putExtra("code", productCode);
        startActivity(intent);
    }

    /**
     * Resets to the first page and reads the user again, but does not clear item. The new first
     * page is therefore appended after the rows already listed.
     */
    public void reloadOnLogin() {
        page = 1;
        getUserInfo();
        getListProduct();
    }

    /**
     * Resets the page and level, requests page 1, and shows the sign-in prompt again. item is left
     * as it is.
     */
    public void reloadOnLogout() {
        level = 0;
        page = 1;

        getListProduct();
        tvSignIn.setVisibility(View.VISIBLE);
    }

    /**
     * Registering in onStart and unregistering in onStop means events posted while the fragment is
     * stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Both branches start over with an empty list and rebuild it through initFlashSale, which in
     * turn loads the products. Slides are not requested again, so the slide row is missing after
     * either event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogInOutEvent logInOutEvent) {
        try {
            if (logInOutEvent.isLogin()) {
                page = 1;
                // A new list must be created before initRcv, because initRcv hands the current
                // item to the adapter.
                item = new ArrayList<>();
                initRcv();
                getUserInfo();
                initFlashSale();
            } else {
                item = new ArrayList<>();
                level = 0;
                page = 1;
                // Cleared here so that getListProduct's user check cannot restore the old level.
                user = null;

                initRcv();
                initFlashSale();
                tvSignIn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted after a successful order, including by this fragment, so counts and items are
     * reloaded. The products already listed stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFlashsaleItem(OrderFlashsaleSuccess orderFlashsaleSuccess) {

        try {
            recallFlashsale();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBuyNow(final FlashSaleItem flashSaleItem) {
        try {
            if (!isFlashsale) {
                Toast.makeText(getContext(), "Flash sale sắp diễn ra.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (user != null) {
                final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // An earlier dialog under the same tag is removed in the same transaction, so only
                // one confirm dialog shows. addToBackStack lets Back close it.
                Fragment fragment = getFragmentManager().findFragmentByTag("confirmDialog");
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }

                fragmentTransaction.addToBackStack(null);
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Bạn có muốn đặt hàng không?", new IConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        Order order = new Order();
                        order.setAddress(user.getAddress());
                        order.setPhone(user.getPhone());
                        order.setName(user.getName());
                        order.setCode(user.getCode());
                        order.setEmail("");
                        List<Item> list = new ArrayList<>();
                        // The item code is turned into a string by the "" prefix, and the quantity
                        // is fixed at 1.
                        list.add(new Item("" + flashSaleItem.getCode(), flashSaleItem.getName(), 1, flashSaleItem.getPrice()));
                        order.setList(list);
                        CommonService.getApiService().buyFlashSale(order).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    if (!response.isSuccessful() || response.body() == null) return;
                                    if (response.body().equals("1")) {

                                        Toast.makeText(getContext(), "Đặt hàng thành công", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new OrderFlashsaleSuccess());
                                    } else {
                                        Toast.makeText(getContext(), response.body(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Toast.makeText(getContext(), "Có lỗi xảy ra, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                confirmDialog.show(fragmentTransaction, "confirmDialog");
            } else {
                // In this branch user is always null, so FlashsaleConfirmDialog receives an empty
                // code. It is shown through the activity's fragment manager rather than this
                // fragment's.
                final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("flashsaledialog");
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }

                fragmentTransaction.addToBackStack(null);
                FlashsaleConfirmDialog dialog = FlashsaleConfirmDialog.newInstance(flashSaleItem, user == null ? "" : user.getCode());
                dialog.show(fragmentTransaction, "flashsaledialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(FlashSaleItem item) {
        onBuyNow(item);
    }
}
