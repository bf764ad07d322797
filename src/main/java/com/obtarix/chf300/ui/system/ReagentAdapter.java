/*
 * Lists ID chip records as table rows showing title, batch number and expiry date, and reports row
 * taps to an OnItemClickListener. The constructor stores the caller's list reference rather than a
 * copy, and addAllData replaces that list's contents in place.
 */
package com.obtarix.chf300.ui.system;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.util.CommonUtil;

import java.util.List;

public class ReagentAdapter extends RecyclerView.Adapter<ReagentAdapter.ViewHolder> {

    private static final String TAG = "SystemAdapter";
    private Context mContext;
    private List<IDChipInfoN> idChipInfoNList;
    private OnItemClickListener listener;

    public ReagentAdapter(Context mContext, List<IDChipInfoN> idChipInfoNList) {
        this.mContext = mContext;
        this.idChipInfoNList = idChipInfoNList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.system_reagent_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.e("哈哈","二维码："+idChipInfoNList.get(position).new_barCode);
        viewHolder.tvItem.setText(idChipInfoNList.get(position).m_title);
        viewHolder.tvBatchNum.setText(idChipInfoNList.get(position).new_logNo);
        // The year is stored as an offset from 2000, and the parts are not zero-padded: lastYear
        // 25, lastMonth 3 and lastDay 7 show as 2025-3-7.
        viewHolder.tvValidity.setText(String.valueOf(idChipInfoNList.get(position).lastYear + 2000) + "-" + String.valueOf(idChipInfoNList.get(position).lastMonth) + "-" + String.valueOf(idChipInfoNList.get(position).lastDay));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, or this cast throws on click.
                CommonUtil.buzzer((BaseActivity) mContext);
                if (listener != null) {
                    // position is the value captured when the row was bound, and it is passed to
                    // the listener as is.
                    listener.onItemClick(position);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so it must not be null.
        return idChipInfoNList.size();
    }

    public List<IDChipInfoN> getIdChipInfoNList() {
        return idChipInfoNList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tvItem;
        private TextView tvBatchNum;
        private TextView tvValidity;
        /**
         * This private field hides RecyclerView.ViewHolder.itemView, so viewHolder.itemView in
         * onBindViewHolder is the TableRow with id itemView, and only that row gets the click
         * listener.
         */
        private TableRow itemView;

        public ViewHolder(View v) {
            super(v);
            itemView = v.findViewById(R.id.itemView);
            tvItem = v.findViewById(R.id.tvItem);
            tvBatchNum = v.findViewById(R.id.tvBatchNum);
            tvValidity = v.findViewById(R.id.tvValidity);

        }


    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    /**
     * Clears the held list, refills it, then redraws every row.
     */
    public void addAllData(List<IDChipInfoN> idChipInfoNList){
        this.idChipInfoNList.clear();
        this.idChipInfoNList.addAll(idChipInfoNList);
        notifyDataSetChanged();
    }
}
