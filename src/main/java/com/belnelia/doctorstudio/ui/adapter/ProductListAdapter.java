/*
 * A ListView adapter that shows each product's name, description and price with a buy button. Rows
 * are recycled through a ViewHolder kept in the view's tag. Tapping buy opens OrderDetailActivity
 * for that product.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.Suggest;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;

import java.util.List;

/**
 * Description : 产品适配器
 */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private List<Suggest.ProductEntity> productList;

    public ProductListAdapter(Context context, List<Suggest.ProductEntity> list) {
        this.context = context;
        this.productList = list;

    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the product, so callers must index productList
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag. A new row is inflated once, and
        // its child views are looked up and cached.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listview_product, null);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
            holder.textPrice = (TextView) convertView.findViewById(R.id.text_price);
            holder.buttonBuy = (Button) convertView.findViewById(R.id.button_buy);
            convertView.setTag(holder);
        }

        holder.textName.setText(productList.get(position).getProductName());
        holder.textDesc.setText(productList.get(position).getProductDes());
        holder.textPrice.setText(productList.get(position).getProductPrice());

        // The listener is set again on every bind, and the final position it captures means a
        // recycled row always opens the product it now shows.
        holder.buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentOrder = new Intent(context, OrderDetailActivity.class);

                // The product ID is passed as the order code under "DATA", together with type 4
                // (consultation) and status "0", to the order detail screen.
                intentOrder.putExtra("DATA", productList.get(position).getProductID());
                intentOrder.putExtra("type", OrderDetailActivity.TYPE_CONSULTATION);
                intentOrder.putExtra("orderStatus", "0");
                context.startActivity(intentOrder);

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views, so each bind skips the findViewById calls.
     */
    public class ViewHolder {
        TextView textName;
        TextView textDesc;
        TextView textPrice;
        Button buttonBuy;
    }
}
