/*
 * Shows scanned devices in a RecyclerView, one MAC address per line, using the platform's
 * single-text row layout. It keeps the list object returned by the presenter's getDevices, so the
 * row count and contents follow whatever that object holds when the RecyclerView asks. Tapping a
 * row passes that device to the view's bind dialog.
 */
package com.belririo.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbed.activity.iview.ISearchBedsView;
import com.belririo.smartbed.persistent.SearchBedsPresenter;

import io.xlink.wifi.sdk.XDevice;

import java.util.List;

/**
 * A row per bed found by the scan, showing its MAC. It starts from the presenter's list, which
 * the scan callback fills.
 */
public class SearchBedAdapter extends RecyclerView.Adapter<SearchBedAdapter.ViewHolder> {
    private Context context;
    private ISearchBedsView view;
    private List<XDevice> beds;

    public SearchBedAdapter(Context context, SearchBedsPresenter presenter, ISearchBedsView view) {
        this.context = context;
        this.view = view;
        this.beds = presenter.getDevices();
    }

    /**
     * Only the reference is replaced; the adapter must be notified afterwards for the RecyclerView
     * to redraw.
     */
    public void setBeds(List<XDevice> beds) {
        this.beds = beds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 holds a single TextView with id android.R.id.text1, which ViewHolder
        // looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The device is captured at each bind, so a recycled holder's listener is replaced with
        // one for its new position.
        final XDevice bed = beds.get(position);
        holder.tv_mac.setText(bed.getMacAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showBindDialog(bed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beds.size();
    }

    /**
     * Caches the text view so that binding does not search the row each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mac;

        ViewHolder(View itemView) {
            super(itemView);
            tv_mac = itemView.findViewById(android.R.id.text1);
        }
    }
}
