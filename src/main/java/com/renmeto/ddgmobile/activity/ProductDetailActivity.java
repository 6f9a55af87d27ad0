/*
 * Shows one product's detail screen, whose product code arrives in the launching intent, and lets
 * the user pick a colour variant and put it in a locally stored cart. onCreate starts the detail
 * request, then binds the views. When the detail arrives, it fills the text and image and starts
 * two more requests: colour variants for the horizontal list `rcv` and related products for
 * `rcvRelate`. Picking a variant sets `productWithColor`, which the buy and add-to-cart buttons
 * need before they write the cart JSON to SharedPreferences and open CartActivity. The cart red
 * dot is refreshed from the same preference on start and after each add.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.Common;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.adapter.CategoryProductAdapter;
import com.renmeto.ddgmobile.adapter.SameProductAdapter;
import com.renmeto.ddgmobile.listener.IProductClickListener;
import com.renmeto.ddgmobile.listener.ISameProductClickListener;
import com.renmeto.ddgmobile.model.cart.CartListLocalObject;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;
import com.renmeto.ddgmobile.model.categoryProduct.CategoryProduct;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.product.Product;
import com.renmeto.ddgmobile.model.productDetail.ProductDetail;
import com.renmeto.ddgmobile.model.sameproduct.SameProduct;
import com.renmeto.ddgmobile.network.CommonService;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity implements IProductClickListener, ISameProductClickListener {
    TextView tvPrice, tvQuantity, tvName, tvSum, tvDes, tvWarranty, tvPromote,tvRelate;
    ImageView imgBack, imgShare, img, imgCart;
    RecyclerView rcv, rcvRelate;
    View reddot;
    String code;
    Button btnBuyNow;
    LinearLayout lnAddToCart;
    ProductDetail mProductDetail;
    LoginResponse user;
    SameProductAdapter sameProductAdapter;
    /**
     * Listener references are kept in fields so the anonymous Retrofit callbacks can hand the
     * activity to adapters, since `this` inside a callback is the callback itself.
     */
    IProductClickListener iProductClickListener = this;
    ISameProductClickListener iSameProductClickListener = this;
    /**
     * Replaced by the parsed cart on every read of the "CART" preferences, so it may become null
     * when nothing has been saved yet.
     */
    CartListLocalObject cartListLocalObject = new CartListLocalObject();

    /**
     * Customer level sent with every product request; it stays 0 when no user is stored.
     */
    int level = 0;
    boolean isFlashsale = false;
    /**
     * Shared by the colour adapter and onChooseProduct, so an adapter position indexes straight
     * into this list.
     */
    List<SameProduct> listSameProduct = new ArrayList<>();

    /**
     * Raw product name without the display prefix, kept so a chosen variant can be shown and
     * stored as "name | colour".
     */
    String justName = "";
    /**
     * Stays null until the user taps a variant; buying is refused while it is null.
     */
    SameProduct productWithColor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        getSupportActionBar().hide();
        initUser();

        isFlashsale = getIntent().getBooleanExtra("isFlashsale", false);
        code = getIntent().getStringExtra("code");

        if (code != null) {
            // The request is queued before initView runs. This works because Retrofit delivers
            // Android callbacks later on the main thread, after onCreate has bound the views.
            getProductDetail();
        }
        initView();
    }

    private void initUser() {
        // Reads the logged-in user saved as JSON under "USER"; an absent or empty string leaves
        // `user` null and the level at 0.
        SharedPreferences prefs = getSharedPreferences("USER", MODE_PRIVATE);
        String userStr = prefs.getString("USER",null);
        if (userStr !=null && userStr.length() >0){
            user = new Gson().fromJson(userStr,LoginResponse.class);
        }
    }

    private void getProductDetail() {
        if (user!=null){
            level = user.getLevel();
        }
        CommonService.getApiService().getProductDetail(code,level).enqueue(new Callback<ProductDetail>() {
            @Override
            public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {
                // Any exception while binding, including a null body on a successful response, is
                // caught and reported only as a generic toast.
                try {
                    if (response.isSuccessful()) {
                        mProductDetail = response.body();
                        final ProductDetail pd = response.body();
                        Picasso.get().load(pd.getImageUrl()).fit().centerInside().into(img);
                        justName = pd.getName();
                        tvName.setText(String.format("Điện thoại %s", pd.getName()));
                        tvPrice.setText(String.format("%sđ", doubleFormat(pd.getPrice())));
                        if (pd.getSummary() != null && pd.getSummary().length() > 0) {
                            tvSum.setText(Html.fromHtml(pd.getSummary()));
                        } else {
                            // Empty or missing HTML sections are hidden rather than left blank.
                            tvSum.setVisibility(View.GONE);
                        }
                        if (pd.getDescription() != null && pd.getDescription().length() > 0) {
                            tvDes.setText(Html.fromHtml(pd.getDescription()));
                        } else {
                            tvDes.setVisibility(View.GONE);
                        }
                        // A warranty of 0 gives the no-warranty text; 12 gives "Bảo hành 12
                        // tháng".
                        tvWarranty.setText(pd.getWarranty() != 0 ? "Bảo hành " + pd.getWarranty() + " tháng" : "Không bảo hành");
                        tvPromote.setText(pd.getPromotion() != null && pd.getPromotion().length() > 0 ? pd.getPromotion() : "Không có khuyến mại kèm theo");
                        // The two follow-up lists load only when the detail carries a non-empty
                        // code; otherwise both lists stay empty.
                        if (pd.getCode() != null && pd.getCode().length() > 0) {
                            initRcvColor(pd.getCode());
                            initRcvRelate(pd.getBrandCode());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductDetail> call, Throwable t) {
                // On network failure only the summary and description are hidden; the other fields
                // keep their layout text.
                tvDes.setVisibility(View.GONE);
                tvSum.setVisibility(View.GONE);
            }
        });
    }

    private void initRcvRelate(String brandCode) {
        if (user!=null){
            level = user.getLevel();
        }
        // this.code is the code from the intent.
        CommonService.getApiService().getListCategoryProduct(this.code, brandCode, level).enqueue(new Callback<List<CategoryProduct>>() {
            @Override
            public void onResponse(Call<List<CategoryProduct>> call, Response<List<CategoryProduct>> response) {
                // A non-success response changes nothing; only an empty list hides the "related"
                // header, and a failure hides it too.
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        LinearLayoutManager llManager = new LinearLayoutManager(ProductDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        CategoryProductAdapter categoryProductAdapter = new CategoryProductAdapter(response.body(), iProductClickListener);
                        rcvRelate.setLayoutManager(llManager);
                        rcvRelate.setAdapter(categoryProductAdapter);
                    } else {
                        tvRelate.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CategoryProduct>> call, Throwable t) {
                tvRelate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the colour variants for the detail's own code. The shared list is cleared and
     * refilled so positions reported by the adapter match `listSameProduct`.
     */
    private void initRcvColor(String code) {
        if (user!=null){
            level = user.getLevel();
        }
        CommonService.getApiService().getListSameProduct(code, level).enqueue(new Callback<List<SameProduct>>() {
            @Override
            public void onResponse(Call<List<SameProduct>> call, Response<List<SameProduct>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        LinearLayoutManager llManager = new LinearLayoutManager(ProductDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        listSameProduct.clear();
                        listSameProduct.addAll(response.body());
                        sameProductAdapter = new SameProductAdapter(listSameProduct, iProductClickListener, iSameProductClickListener);
                        rcv.setLayoutManager(llManager);
                        rcv.setAdapter(sameProductAdapter);
                    } else {
                        // With no variants the list is hidden, so `productWithColor` can never be
                        // set and both buy actions only show the "choose a colour" toast.
                        rcv.setVisibility(View.GONE);
                    }
                } else {
                    rcv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<SameProduct>> call, Throwable t) {
                rcv.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        btnBuyNow = findViewById(R.id.btnBuyNow);
        // Buy-now and add-to-cart do the same thing: both add the chosen variant and then open the
        // cart.
        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyOrAddToCart();
            }
        });

        lnAddToCart = findViewById(R.id.lnAddToCard);
        lnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyOrAddToCart();
            }
        });


        reddot = findViewById(R.id.viewReddot);
        // Needs `reddot` bound first, which is why it is looked up just above.
        initReddot();
        imgCart = findViewById(R.id.imgCart);
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });


        rcv = findViewById(R.id.rcv);
        tvPrice = findViewById(R.id.tvPrice);
        tvQuantity = findViewById(R.id.tvQuantity);
        tvPromote = findViewById(R.id.tvPromote);
        tvWarranty = findViewById(R.id.tvWarranty);
        tvSum = findViewById(R.id.tvSum);
        tvDes = findViewById(R.id.tvDes);
        tvName = findViewById(R.id.tvName);
        img = findViewById(R.id.img);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.share("Đang phát triển", ProductDetailActivity.this);
            }
        });

        rcvRelate = findViewById(R.id.rcvRelate);
        tvRelate = findViewById(R.id.tvRelate);
    }

    /**
     * Opens the cart even when the variant was already in it, after addToCart has shown which case
     * applied.
     */
    private void buyOrAddToCart() {
        if (productWithColor != null) {
            addToCart();
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Bạn chưa chọn màu sắc sản phẩm", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dot is visible only when a saved cart has at least one item. Gson returns null for a
     * null string, so no saved cart hides it. A saved cart with no list throws, and that is only
     * logged, leaving the dot as it was.
     */
    private void initReddot() {
        try {
            SharedPreferences prefs = getSharedPreferences("CART", MODE_PRIVATE);
            String strCartList = prefs.getString("CART_LIST", null);
            cartListLocalObject = new Gson().fromJson(strCartList, CartListLocalObject.class);

            if (cartListLocalObject!=null&&cartListLocalObject.getListItem().size()>0) {
                reddot.setVisibility(View.VISIBLE);
            } else {
                reddot.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the chosen variant with quantity 1, keyed by the variant code. If an item with the same
     * code is already saved, the cart is rewritten unchanged and the "already in cart" toast is
     * shown instead.
     */
    private void addToCart() {
        boolean isHasProduct = false;
        try {
            SharedPreferences prefs = getSharedPreferences("CART", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The cart may have changed on its own screen since this one read it.
            cartListLocalObject = new Gson().fromJson(prefs.getString("CART_LIST", null), CartListLocalObject.class);

            //Save product
            if (mProductDetail != null) {
                // The stored name joins the product and colour names, so "A" with colour "Black"
                // becomes "A | Black".
                CartSaveLocalObject localObject = new CartSaveLocalObject(productWithColor.getCode(), justName + " | " + productWithColor.getName(), productWithColor.getPrice(), 1, productWithColor.getImageUrl());

                if (cartListLocalObject == null)
                    cartListLocalObject = new CartListLocalObject();
                if (cartListLocalObject.getListItem() == null) {
                    cartListLocalObject.setListItem(new ArrayList<CartSaveLocalObject>());
                }

                // Linear scan for a duplicate by code; the first match stops the search.
                for (int i = 0; i < cartListLocalObject.getListItem().size(); i++) {
                    if (cartListLocalObject.getListItem().get(i).getCode().equals(localObject.getCode())) {
                        isHasProduct = true;
                        break;
                    }
                }

                if (!isHasProduct) {
                    cartListLocalObject.getListItem().add(localObject);
                }
                editor.putString("CART_LIST", new Gson().toJson(cartListLocalObject));
            }
            // apply() updates the in-memory preferences at once, so the initReddot call below
            // already sees the new item.
            editor.apply();

            if (!isHasProduct) {
                Toast.makeText(this, "Đã thêm sản phẩm vào giỏ hàng", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sản phẩm đã có sẵn trong giỏ hàng", Toast.LENGTH_SHORT).show();
            }

            initReddot();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Groups thousands and keeps up to three decimals using the default locale's symbols, so
     * 1234567.5 becomes "1,234,567.5" under a comma-grouping locale.
     */
    String doubleFormat(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###.###");
        return decimalFormat.format(value);
    }

    /**
     * Opens a fresh detail screen for the tapped product and finishes this one so the back stack
     * does not grow. Only the code is passed, so isFlashsale defaults to false there.
     */
    @Override
    public void onClick(String code, String category, Product product) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }

    /**
     * Single selection: every flag is cleared before the tapped item is marked, then the stock
     * state, image and title follow that variant. A position outside the list is caught and only
     * logged.
     */
    @Override
    public void onChooseProduct(int position) {
        try {
            for (SameProduct item : listSameProduct) {
                item.setSelected(false);
            }
            productWithColor = listSameProduct.get(position);
            productWithColor.setSelected(true);

            validateButtonBuy(productWithColor.getQuantity());
            Picasso.get().load(productWithColor.getImageUrl()).fit().centerInside().into(img);
            tvName.setText(String.format("%s | %s", justName, productWithColor.getName()));
            sameProductAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label treats any non-zero quantity as in stock, but the buttons are enabled only for a
     * quantity above zero. Otherwise they are dimmed to 40% opacity and stop responding.
     */
    private void validateButtonBuy(int quantity) {
        try {
            tvQuantity.setText(quantity != 0 ? "Còn hàng" : "Tạm hết hàng");
            tvQuantity.setTextColor(quantity != 0 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.blue_red_inactive));
            if (quantity > 0) {
                lnAddToCart.setAlpha(1f);
                lnAddToCart.setClickable(true);
                lnAddToCart.setFocusable(true);
                btnBuyNow.setAlpha(1f);
                btnBuyNow.setEnabled(true);
            } else {
                lnAddToCart.setAlpha(0.4f);
                lnAddToCart.setClickable(false);
                lnAddToCart.setFocusable(false);
                btnBuyNow.setAlpha(0.4f);
                btnBuyNow.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
