/*
 * Turns a JSON array of beds into list rows, one per element. Each row shows the element's name
 * and mac strings and an in-use mark that the presenter decides. Tapping the row passes that JSON
 * object to the presenter's bind dialog, while the rename control passes the presenter's own entry
 * at the same position. Rows therefore rely on beds and presenter.getBeds() staying aligned by
 * index.
 */
package com.belririo.smartbed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.AllBedPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row per bed of the account: its name and MAC, marked when it is the bed in use.
 */
public class AllBedAdapter extends BaseAdapter {
    private Context context;
    private AllBedPresenter presenter;
    /**
     * This array supplies the row count and the text shown; the presenter's list supplies the
     * in-use mark and the rename target.
     */
    private JSONArray beds;

    public AllBedAdapter(Context context, AllBedPresenter presenter, JSONArray beds) {
        this.context = context;
        this.presenter = presenter;
        this.beds = beds;
    }

    /**
     * Only the reference is replaced; notifyDataSetChanged must be called afterwards for the list
     * to redraw.
     */
    public void setBeds(JSONArray beds) {
        this.beds = beds;
    }

    @Override
    public int getCount() {
        // The row count follows the JSON array, not presenter.getBeds().
        return beds.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject yields null when the index is out of range or the element is not an
        // object.
        return beds.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every text, visibility and listener below is set on each
        // call and nothing carries over from a previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allbed, parent, false);
        }
        final JSONObject bed = beds.optJSONObject(position);
        TextView tv_name = convertView.findViewById(R.id.tv_item_allbed_name);
        TextView tv_mac = convertView.findViewById(R.id.tv_item_allbed_mac);
        // optString falls back to its default instead of throwing when a key is absent.
        tv_name.setText(bed.optString("name"));
        tv_mac.setText(bed.optString("mac"));
        // Index 2 here means element 2 of the presenter's list, so that list needs at least
        // position + 1 entries.
        boolean inUse = presenter.isUsing(presenter.getBeds().get(position));
        convertView.findViewById(R.id.tv_item_allbed_inuse).setVisibility(inUse ? View.VISIBLE : View.GONE);
        // The bind dialog receives the JSON object captured for this row, not the presenter's
        // entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showBindDialog(bed);
            }
        });
        convertView.findViewById(R.id.tv_item_allbed_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rename uses the presenter's entry at this row's position, read when the click
                // happens.
                presenter.showChangeDeviceNameDialog(presenter.getBeds().get(position));
            }
        });
        return convertView;
    }
}
