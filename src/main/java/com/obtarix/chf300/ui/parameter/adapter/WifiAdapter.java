/*
 * Shows Wi-Fi network entries with a name, a signal icon chosen from the entry's level, and a
 * connected or unconnected label whose colour follows the connection state. Row taps pass the
 * bound position to an OnItemClickListener set through setOnItemClickListener. While no listener
 * is set, taps do nothing.
 */
package com.obtarix.chf300.ui.parameter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.bean.WifiInfo;

import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHolder> {
    private Context mContext;
    private List<WifiInfo> wifiInfoList;

    public WifiAdapter(Context context, List<WifiInfo> list) {
        mContext = context;
        wifiInfoList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(wifiInfoList.get(position).getName());
        // The icons run in reverse order: levels 1, 2 and 3 pick wifi3, wifi2 and wifi1. Any other
        // level, including 0, uses wifi3 like level 1.
        switch (wifiInfoList.get(position).getSignalStrengthLevel()) {
            case 1:
                holder.ivWifi.setImageResource(R.mipmap.wifi3);
                break;
            case 2:
                holder.ivWifi.setImageResource(R.mipmap.wifi2);
                break;
            case 3:
                holder.ivWifi.setImageResource(R.mipmap.wifi1);
                break;
            default:
                holder.ivWifi.setImageResource(R.mipmap.wifi3);
                break;
        }
        // Each branch sets both the text and the colour, so a recycled row takes on this entry's
        // state.
        if (wifiInfoList.get(position).isConnected()) {
            holder.tvStatus.setText(mContext.getString(R.string.connected));
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_197cd6));
        } else {
            holder.tvStatus.setText(mContext.getString(R.string.unConnected));
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_232323));
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps for the position captured here.
        holder.llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return wifiInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemView;
        private ImageView ivWifi;
        private TextView tvName, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llItemView = itemView.findViewById(R.id.itemView);
            ivWifi = itemView.findViewById(R.id.ivWifi);
            tvName = itemView.findViewById(R.id.tvName);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

    // 需要外部访问，所以需要设置public权限
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 声明自定义的监听接口
    private OnItemClickListener listener;
}
