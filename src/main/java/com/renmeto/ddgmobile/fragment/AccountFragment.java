/*
 * Builds the account screen: the stored user's name, a two-column grid of eight menu tiles, a
 * sign-out button and a change-password icon. When the view is created it registers on the default
 * EventBus, fills the tile list, reads the user JSON from the "USER" preferences to fetch this
 * month's order count, and sums cart quantities from the "CART" preferences. The first tile
 * carries the cart count and the second the order count; both are set by list index and redrawn
 * through the shared adapter. Tile taps arrive in onClick by type and open an activity or the IMEI
 * dialog.
 */
package com.renmeto.ddgmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.activity.AgencyReportActivity;
import com.renmeto.ddgmobile.activity.CartActivity;
import com.renmeto.ddgmobile.activity.ChangePassActivity;
import com.renmeto.ddgmobile.activity.CheckWarrantyActivity;
import com.renmeto.ddgmobile.activity.DebtCheckActivity;
import com.renmeto.ddgmobile.activity.ListOrderActivity;
import com.renmeto.ddgmobile.activity.PromoteActivity;
import com.renmeto.ddgmobile.activity.StockReportActivity;
import com.renmeto.ddgmobile.dialog.ConfirmDialog;
import com.renmeto.ddgmobile.dialog.DialogCheckImei;
import com.renmeto.ddgmobile.eventbusEvent.ChangeCartQuantityEvent;
import com.renmeto.ddgmobile.eventbusEvent.LogInOutEvent;
import com.renmeto.ddgmobile.listener.IConfirmDialogListener;
import com.renmeto.ddgmobile.listener.dashboard.IDashboardMenuClickListener;
import com.renmeto.ddgmobile.model.cart.CartListLocalObject;
import com.renmeto.ddgmobile.model.cart.CartSaveLocalObject;
import com.renmeto.ddgmobile.model.dashboard.DashboardModel;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.order.Order;
import com.renmeto.ddgmobile.network.CommonService;
import com.renmeto.ddgmobile.viewbinder.dashboard.DashboardViewbinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment implements IDashboardMenuClickListener {
    RecyclerView rcv;
    Button btnSignOut;
    ImageView imgChangePass;
    TextView tvName;
    /**
     * The same list the adapter receives in initDashboard, so changing a tile's count and calling
     * notifyDataSetChanged is enough to redraw it.
     */
    List<Object> items = new ArrayList<>();
    LoginResponse user;
    /**
     * Built with this fragment as its click listener, which is how tile taps reach onClick(int).
     */
    DashboardViewbinder dashboardViewbinder = new DashboardViewbinder(this);
    MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * Set in onAttach, which runs before onCreateView, so getUserInfo can already read preferences
     * through it.
     */
    Context mcContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Paired with the unregister in onDestroyView. Events can arrive as soon as this runs.
        EventBus.getDefault().register(this);
        // The order matters. initView must find rcv and tvName before initDashboard and
        // getUserInfo use them. initDashboard must fill items before getUserInfo and
        // initItemOnCart cast items.get(0) and items.get(1).
        initView(view);
        initDashboard();
        getUserInfo();
        initItemOnCart();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcContext = context;
    }

    /**
     * Requests orders for the user code from the first of the current month through today, as
     * day-month-year without zero padding. Calendar.MONTH counts from 0, hence the +1: on the 7th
     * of the ninth month of year Y the range is "1-9-Y" to "7-9-Y".
     */
    private void getListOrder(String code){
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH)+1;
        int year = c.get(Calendar.YEAR);
        CommonService.getApiService().getListOrder(code,"1-"+month+"-"+year,date+"-"+month+"-"+year,0)
                .enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                // Only a successful, non-empty body changes the order tile, and it shows how many
                // orders came back. An empty list, an error response or a failure keeps the
                // earlier count, which is 0 after initDashboard.
                if(response.isSuccessful()){
                    if(response.body()!=null){
                        if(response.body().size()>0){
                            ((DashboardModel)items.get(1)).setCount(response.body().size());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {

            }
        });
    }

    /**
     * Recomputes the cart tile by adding every saved line's quantity; for example, lines of 2 and
     * 3 give 5. With no saved cart Gson returns null and the tile keeps its count. Malformed JSON
     * or a missing activity is caught and only printed.
     */
    private void initItemOnCart(){
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("CART", Context.MODE_PRIVATE);
            String listCart = pref.getString("CART_LIST", null);
            Gson gson = new Gson();
            CartListLocalObject cartListLocalObject = gson.fromJson(listCart,CartListLocalObject.class);
            if(cartListLocalObject!=null){
                List<CartSaveLocalObject> listItem = cartListLocalObject.getListItem();
                if(listItem!=null){
                    int totalSum = 0;
                    for(int i=0;i<listItem.size();i++){
                        totalSum += listItem.get(i).getQuantity();
                    }
                    ((DashboardModel)items.get(0)).setCount(totalSum);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tile positions are fixed: index 0 is the cart tile and index 1 the order-list tile, which
     * getListOrder, initItemOnCart and onEvent address by index. Reordering these lines moves the
     * counts onto other tiles. The leading numbers 1 to 8 are the values onClick switches on.
     */
    private void initDashboard(){
        // A view made again for this fragment starts from an empty grid.
        items.clear();
        items.add(new DashboardModel(1,"Mua hàng",R.drawable.selector_cart,0));
        items.add(new DashboardModel(5,"Danh sách đơn hàng",R.drawable.selector_order_list,0));
        items.add(new DashboardModel(3,"Kiểm tra bảo hành",R.drawable.selector_warr_check,0));
        items.add(new DashboardModel(2,"Kiểm tra Imei",R.drawable.selector_imei_check,0));
        items.add(new DashboardModel(4,"Báo giá đại lý",R.drawable.selector_agency_report,0));
        items.add(new DashboardModel(6,"Kiểm tra công nợ",R.drawable.selector_debt,0));
        items.add(new DashboardModel(7,"Chương trình khuyến mại",R.drawable.selector_promote,0));
        items.add(new DashboardModel(8,"Thông báo tồn kho tới ĐĐG",R.drawable.selector_stock_report,0));
        adapter.setItems(items);
        // Registers the binder for DashboardModel before the list is attached, so every item has a
        // binder when rows are first drawn.
        adapter.register(DashboardModel.class, dashboardViewbinder);
        rcv.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        rcv.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the logged-in user saved as JSON. A missing or empty value, which is what signOut
     * leaves behind, skips both the name and the order request. The orders are fetched only when
     * the user has a non-empty code.
     */
    private void getUserInfo(){
        SharedPreferences pref = mcContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
        final String userInFo = pref.getString("USER", null);
        if(userInFo!=null && userInFo.length()>0){
            Gson gson = new Gson();
            user = gson.fromJson(userInFo,LoginResponse.class);
            tvName.setText(user.getName());
            if(user!=null && (user.getCode()!=null&&user.getCode().length()>0)){
                getListOrder(user.getCode());
            }
        }
    }

    /**
     * Sign-out goes through a confirmation dialog in the child fragment manager. A dialog already
     * shown under the same tag is removed first, so repeated taps leave only one. Adding the
     * transaction to the back stack lets Back pop the dialog.
     */
    private void initView(View root){
        rcv = root.findViewById(R.id.rcvDashboard);
        imgChangePass = root.findViewById(R.id.imgChangePass);
        tvName = root.findViewById(R.id.tvName);
        btnSignOut=root.findViewById(R.id.btnSignOut);
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("confirmDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                ConfirmDialog.newInstance("Bạn có muốn đăng xuất không?", new IConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        signOut();
                    }
                }).show(ft, "confirmDialog");
            }
        });
        imgChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ChangePassActivity.class));
            }
        });
    }


    /**
     * Uses the same remove-then-show pattern under its own "dialog" tag, so it does not clash with
     * the sign-out confirmation.
     */
    private void showImeiCheckDialog() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogCheckImei.newInstance("Kiểm tra số Imei").show(ft, "dialog");
    }

    /**
     * Overwrites the stored user, the cart, and the saved phone and password with empty strings
     * rather than removing the keys; getUserInfo treats the empty user as absent. apply updates
     * the in-memory values at once and writes to disk in the background.
     */
    private void signOut(){
        try {
            SharedPreferences userPref = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
            SharedPreferences cartPref = getActivity().getSharedPreferences("CART", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorUser = userPref.edit();
            SharedPreferences.Editor editorCart = cartPref.edit();
            editorUser.putString("USER","");
            editorCart.putString("CART_LIST","");
            editorUser.apply();
            editorCart.apply();
            SharedPreferences loginPref = mcContext.getSharedPreferences("LOGIN_PARAM", Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEdit = loginPref.edit();
            loginEdit.putString("PHONE","");
            loginEdit.putString("PASSWORD","");
            loginEdit.apply();
            EventBus.getDefault().post(new LogInOutEvent(false));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Because this uses the child fragment manager, frContain has to be a container inside
            // this fragment's own view.
            transaction.replace(R.id.frContain, LoginFragment.newInstance());
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static AccountFragment newInstance() {

        Bundle args = new Bundle();

        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a tile type to its screen: 1 cart, 2 IMEI dialog, 3 warranty check, 4 agency report, 5
     * order list, 6 debt check, 7 promotions, 8 stock report. Any other type does nothing.
     */
    @Override
    public void onClick(int type) {
        switch (type){
            case 1:
                Intent intent = new Intent(getActivity(), CartActivity.class);
                startActivity(intent);
                break;
            case 2:
                showImeiCheckDialog();
                break;
            case 3:
                Intent checkWarrantyIntent = new Intent(getActivity(), CheckWarrantyActivity.class);
                startActivity(checkWarrantyIntent);
                break;
            case 4:
                Intent agencyReportIntent = new Intent(getActivity(), AgencyReportActivity.class);
                startActivity(agencyReportIntent);
                break;
            case 5:
                Intent orderListIntent = new Intent(getActivity(), ListOrderActivity.class);
                startActivity(orderListIntent);
                break;
            case 6:
                Intent debtCheckIntent = new Intent(getActivity(), DebtCheckActivity.class);
                startActivity(debtCheckIntent);
                break;
            case 7:
                Intent promoteIntent = new Intent(getActivity(), PromoteActivity.class);
                startActivity(promoteIntent);
                break;
            case 8:
                Intent stockReportActivity = new Intent(getActivity(), StockReportActivity.class);
                startActivity(stockReportActivity);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Without this the bus would keep delivering to a fragment whose views are gone. The next
        // onCreateView would then register the same object twice, which EventBus rejects with an
        // exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the posting thread, the default mode. The event holds the new total, not a change: a
     * quantity of 4 sets the cart tile to 4 whatever it showed before. Errors, such as an event
     * arriving before the tiles exist, are caught and printed.
     */
    @Subscribe
    public void onEvent(ChangeCartQuantityEvent event) {
        try {
            ((DashboardModel)items.get(0)).setCount(event.getQuantity());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
