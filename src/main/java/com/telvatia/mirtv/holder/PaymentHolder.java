/*
 * Caches the views of one payment row, its card image, its text fields and a status button from
 * the fancybuttons library, each looked up once by id in the constructor for later rebinding.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class PaymentHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title;
    public TextView amount;
    public TextView date;
    public TextView status;
    public FancyButton statusButton;

    public PaymentHolder(View v) {
        super(v);
        image = v.findViewById(R.id.img_card);
        title = v.findViewById(R.id.tv_title);
        amount = v.findViewById(R.id.tv_amount);
        date = v.findViewById(R.id.tv_date);
        status = v.findViewById(R.id.tv_status);
        statusButton = v.findViewById(R.id.img_status);
    }
}
