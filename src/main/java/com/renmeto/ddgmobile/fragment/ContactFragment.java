/*
 * Lists support contacts fetched from the API and lets the user call, email or copy a contact's
 * phone number. onCreateView creates the permission helper, finds the list, attaches an adapter
 * over listContact, then starts the request, whose success refills that same list. Each row's
 * buttons call back into the fragment through IContactActionListener. makePhoneCall first asks for
 * the CALL_PHONE permission; sendEmail opens an email chooser.
 */
package com.renmeto.ddgmobile.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeto.ddgmobile.CircleTransform;
import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.IContactActionListener;
import com.renmeto.ddgmobile.model.support.Support;
import com.renmeto.ddgmobile.network.CommonService;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactFragment extends Fragment implements IContactActionListener {

    RecyclerView recyclerView;
    /**
     * Created once per view in onCreateView, before any row can ask for a phone call.
     */
    RxPermissions rxPermissions;
    /**
     * The one list instance shared with ContactAdapter. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<Support> listContact = new ArrayList<>();
    ContactAdapter contactAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        rxPermissions = new RxPermissions(this);

        // initView must run before initRcv, which sets the adapter on recyclerView. initRcv must
        // run before getContact so the adapter exists when the response arrives.
        initView(view);
        initRcv();
        getContact();
        return view;
    }

    private void getContact(){
        // Retrofit delivers these callbacks on the Android main thread, so the list and adapter
        // can be touched directly.
        CommonService.getApiService().getSupportList().enqueue(new Callback<List<Support>>() {
            @Override
            public void onResponse(Call<List<Support>> call, Response<List<Support>> response) {
                if(response.isSuccessful() && response.body()!=null){
                    if(response.body().size()>0){
                        try {
                            // Refills the same list instance the adapter holds, which is why
                            // notifyDataSetChanged is enough. An empty, error or failed response
                            // leaves the list unchanged. Each call replaces rather than appends.
                            listContact.clear();
                            listContact.addAll(response.body());
                            contactAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Support>> call, Throwable t) {
                // the list's own context, as the fragment may be detached by now
                Toast.makeText(recyclerView.getContext(), "Có lỗi xảy ra", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A vertical, non-reversed list. The adapter shares listContact and gets this fragment as its
     * action listener.
     */
    private void initRcv(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        contactAdapter = new ContactAdapter(listContact,this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contactAdapter);
    }
    private void initView(View view){
        recyclerView=view.findViewById(R.id.rcvContact);
    }
    public static ContactFragment newInstance() {

        Bundle args = new Bundle();

        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests CALL_PHONE because ACTION_CALL dials at once rather than opening the dialer. onNext
     * receives whether the permission was granted. A refusal does nothing and shows no message. A
     * failure to start the call is caught and reported with a toast.
     */
    @Override
    public void makePhoneCall(String phone) {
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        try {
                            if(granted){
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getActivity(),"Có lỗi xảy ra",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendEmail(String email) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            // The mailto: data limits the chooser to apps that handle email. The address goes in
            // EXTRA_EMAIL as an array, and the subject is fixed.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Yêu cầu hỗ trợ");
            startActivity(Intent.createChooser(emailIntent, "Gửi email bằng..."));
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(),"Có lỗi xảy ra",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner, non-static class, so it can use the fragment's getActivity and getContext for the
     * clipboard and the toast.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Viewholder>{

        List<Support> listContact;
        IContactActionListener iContactActionListener;
        public ContactAdapter(List<Support> listContact, IContactActionListener iContactActionListener) {
            this.listContact = listContact;
            this.iContactActionListener = iContactActionListener;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Viewholder holder, final int position) {
            holder.tvName.setSelected(true);
            holder.tvDes.setSelected(true);
            holder.tvPhone.setSelected(true);
            holder.tvName.setText(listContact.get(position).getName());
            holder.tvDes.setText(listContact.get(position).getDescription());
            holder.tvPhone.setText(listContact.get(position).getPhone());
            Picasso.get()
                    .load(listContact.get(position).getImage())
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.imgAva);
            // Listeners are set again on every bind, so a recycled row never keeps the previous
            // contact's handlers. Each one reads the contact by the position captured at bind
            // time.
            holder.btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iContactActionListener.makePhoneCall(listContact.get(position).getPhone());
                }
            });
            holder.btnMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iContactActionListener.sendEmail(listContact.get(position).getEmail());
                }
            });
            // Copies the phone number with an empty clip label. Returning false leaves the long
            // press unconsumed, so other long-click handling can still run.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", listContact.get(position).getPhone());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Đã sao chép số điện thoại",Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it stays zero until the first successful
            // response.
            return listContact.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            ImageView btnPhone,btnZalo,btnMail,imgAva;
            TextView tvName,tvDes,tvPhone;
            public Viewholder(@NonNull View itemView) {
                super(itemView);
                imgAva = itemView.findViewById(R.id.imgAva);
                tvName = itemView.findViewById(R.id.tvName);
                tvDes = itemView.findViewById(R.id.tvDes);
                tvPhone = itemView.findViewById(R.id.tvPhone);
                btnPhone = itemView.findViewById(R.id.btnPhone);
                btnZalo = itemView.findViewById(R.id.btnZalo);
                btnMail = itemView.findViewById(R.id.btnMail);
            }
        }
    }

}
